/*
 * Holds one board and its rules, with the sprites array indexed [col][row]: col counts down the
 * screen and row across. A handler runs logic every 40 ms and draws into an offscreen bitmap,
 * which onDraw copies to the screen. A swap or prop calls release, which empties cells for a short
 * fade. collapse then drops sprites and spawns new ones. Once all has stopped, logic seeks new
 * runs, shuffles a dead board, checks the end and, after a still spell, shows a hint. GameActivity
 * hears of changes through updateInfo and updateProps.
 */
package cn.solrelin.entainment.egyptmystery.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import cn.solrelin.entainment.egyptmystery.activity.GameActivity;
import cn.solrelin.entainment.egyptmystery.entity.LevelEntity;
import cn.solrelin.entainment.egyptmystery.entity.ReleaseEntity;
import cn.solrelin.entainment.egyptmystery.sprite.AnimAchieveSprite;
import cn.solrelin.entainment.egyptmystery.sprite.AnimResultSprite;
import cn.solrelin.entainment.egyptmystery.sprite.AnimTimeUpSprite;
import cn.solrelin.entainment.egyptmystery.sprite.BaoShiSprite;
import cn.solrelin.entainment.egyptmystery.sprite.HelpSprite;
import cn.solrelin.entainment.egyptmystery.sprite.SceneSprite;
import cn.solrelin.entainment.egyptmystery.sprite.Sprite;
import cn.solrelin.entainment.egyptmystery.utils.Const;
import cn.solrelin.entainment.egyptmystery.utils.SoundManager;
import cn.solrelin.entainment.egyptmystery.utils.XiaoApp;

import java.util.ArrayList;
import java.util.Random;

/*
 * 该类的目的：游戏画面与规则——交换、消除、下落、宝藏、道具、提示和胜负
 */
public class GameViewCanvas extends View {
	public static final int FRAME_MS = 40;
	/**
	 * 25 frames a second; the timed modes lose a second each time the frame count reaches a
	 * multiple of it.
	 */
	private static final int FRAMES_PER_SECOND = 1000 / FRAME_MS;
	/** Still frames before the hint shows: 5 seconds. */
	private static final int HINT_FRAMES = 5 * FRAMES_PER_SECOND;
	/**
	 * A released gem fades for 6 x 40 ms = 240 ms before the board collapses.
	 */
	private static final int RELEASE_FRAMES = 6;
	private static final int COLOURS = 6;
	/**
	 * These indices match the application's prop counts and the tags on GameActivity's prop bar.
	 */
	public static final int PROP_HAMMER = 0, PROP_BOMB = 1, PROP_SHUFFLE = 2, PROP_MORE = 3, PROP_COLOUR = 4;

	public GameActivity mAct;
	public Paint mPaint = new Paint();
	public Matrix matrix = new Matrix();
	public float fScale = 1f;
	public boolean bSmall = true;
	public float fStartPosX;
	public float fStartPosY;
	/** [col][row]: 0 empty, 1 held, 2 a sprite is to fall into it. */
	public int[][] iTargets;
	/** Vertical and horizontal counts of cells. */
	public int iColCount;
	public int iRowCount;
	public boolean bReleaseFinished = true;
	/**
	 * Never set true in this class; when it is, the next logic pass clears it and collapses the
	 * board once.
	 */
	public boolean bBaoShiCol;
	public SceneSprite sceneSprite;

	Random random = new Random();
	Sprite[][] sprites;
	/**
	 * Sprites already taken out of the grid, still drawn fading until the release frames run out.
	 */
	private final ArrayList<Sprite> releasing = new ArrayList<Sprite>();
	private int iReleaseFrame;
	Sprite selected;
	private HelpSprite helpSprite;
	boolean bHelp;
	/**
	 * Counts frames while the board is still; any touch, prop or motion resets it.
	 */
	private int iStillFrames;
	private AnimAchieveSprite achieveSprite;
	private AnimTimeUpSprite timeUpSprite;
	private AnimResultSprite resultSprite;

	int iMode;
	LevelEntity level;
	int iScore, iStepsLeft, iSecondsLeft;
	/**
	 * Entered counts treasures put on the board and also picks the next one's picture; collected
	 * counts treasures that reached the bottom.
	 */
	int iBaoShiEntered, iBaoShiCollected;
	private int iFrames;
	/** True once a run is to be sought on the settled board. */
	private boolean bCheck;
	boolean bOver;
	boolean bWin;
	/** The prop waiting for a tapped gem, -1 for none. */
	int iProp = -1;

	/**
	 * Frames post to the main looper, so logic, touch handling and drawing all run on the UI
	 * thread and share these fields in turn.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean bRunning;
	/** Each frame is drawn here, then shown by onDraw. */
	private Bitmap buffer;
	private Canvas bufferCanvas;
	/**
	 * One tick advances the rules, draws into the buffer (made on first use at screen size),
	 * requests onDraw, then posts itself again.
	 */
	private final Runnable frame = new Runnable() {
		public void run() {
			logic();
			if (buffer == null) {
				buffer = Bitmap.createBitmap(Const.iScreenWidth, Const.iScreenHeight, Bitmap.Config.ARGB_8888);
				bufferCanvas = new Canvas(buffer);
			}
			// Clearing to 0 makes the buffer transparent, so nothing of the last frame stays.
			buffer.eraseColor(0);
			drawFrame(bufferCanvas);
			invalidate();
			handler.postDelayed(this, FRAME_MS);
		}
	};

	public GameViewCanvas(GameActivity act) {
		super(act);
		mAct = act;
	}

	/** Starts a board of a mode: 0 against steps, 1 against seconds, 2 endless. */
	public void start(int mode, LevelEntity level) {
		iMode = mode;
		this.level = level;
		iColCount = level.cells.length;
		iRowCount = level.cells[0].length;
		// The board is centred; e.g. a 720 px screen with 8 rows of 80 px across leaves (720 -
		// 640) / 2 = 40 px on each side.
		fStartPosX = (Const.iScreenWidth - iRowCount * Const.iBgSpriteWidth) / 2f;
		fStartPosY = (Const.iScreenHeight - iColCount * Const.iBgSpriteHeight) / 2f;
		sceneSprite = new SceneSprite(this, level.cells);
		helpSprite = new HelpSprite(this);
		iTargets = new int[iColCount][iRowCount];
		sprites = new Sprite[iColCount][iRowCount];
		// Every per-board field is reset, so a restarted board carries nothing over from the last
		// one.
		iScore = iFrames = iStillFrames = iBaoShiEntered = iBaoShiCollected = 0;
		iStepsLeft = level.iSteps;
		iSecondsLeft = level.iSeconds;
		bOver = bWin = bHelp = bCheck = false;
		bReleaseFinished = true;
		iProp = -1;
		selected = null;
		releasing.clear();
		achieveSprite = null;
		timeUpSprite = null;
		resultSprite = null;
		// Each playable cell gets a sprite at rest; the shuffle below gives them their colours.
		for (int col = 0; col < iColCount; col++) {
			for (int row = 0; row < iRowCount; row++) {
				if (sceneSprite.isCell(col, row)) {
					settle(new Sprite(this), col, row);
				}
			}
		}
		if (level.iTreasures > 0) {
			// The first treasure waits in the top cell of a column.
			int row, col;
			// Picks a random row and takes its first playable col from the top, retrying while
			// that row has no cell. The treasure replaces the sprite settled there.
			do {
				row = random.nextInt(iRowCount);
				for (col = 0; col < iColCount && !sceneSprite.isCell(col, row); col++) {
				}
			} while (col == iColCount);
			settle(newBaoShi(), col, row);
		}
		shuffle();
		mAct.updateInfo();
	}

	private BaoShiSprite newBaoShi() {
		BaoShiSprite s = new BaoShiSprite(this);
		// Picture ids cycle from 1 to the number of treasure bitmaps; with 3 bitmaps, the fourth
		// treasure gets id 1 again.
		s.setiId(iBaoShiEntered % mAct.bmpBaoShiSprites.length + 1);
		iBaoShiEntered++;
		return s;
	}

	/** Puts a sprite in a cell; it falls there if it stands above it. */
	private void place(Sprite s, int col, int row) {
		sprites[col][row] = s;
		s.iRow = row;
		s.iTargetCol = col;
		// A sprite starting above its cell's top gets 2 and falls; one already at its cell gets 1.
		// E.g. a gem spawned at minus one tile for col 0 gets 2.
		iTargets[col][row] = s.fStartY < col * Const.iBgSpriteHeight ? 2 : 1;
	}

	/** Puts a sprite in a cell at once. */
	private void settle(Sprite s, int col, int row) {
		s.iCol = col;
		// Setting the start to the cell's own top makes place mark the cell 1, so nothing falls.
		s.fStartY = col * Const.iBgSpriteHeight;
		place(s, col, row);
	}

	public void resume() {
		// The flag stops a second resume from posting a second frame loop.
		if (!bRunning) {
			bRunning = true;
			handler.postDelayed(frame, FRAME_MS);
		}
	}

	public void pause() {
		bRunning = false;
		handler.removeCallbacks(frame);
	}

	public boolean isReleaseing() {
		return iReleaseFrame > 0;
	}

	public boolean isDropFinished() {
		for (Sprite[] line : sprites) {
			for (Sprite s : line) {
				// A sprite still dropping or still shaking keeps the board unsettled.
				if (s != null && (s.bDropable || !s.bShakeFinished)) {
					return false;
				}
			}
		}
		return true;
	}

	private boolean isSettled() {
		return !isReleaseing() && isDropFinished();
	}

	void logic() {
		if (sprites == null) {
			return;
		}
		iFrames++;
		// Only modes 1 and 2 count down, once every 25 frames, and the count stops at the end of
		// the board.
		if (!bOver && iMode != 0 && iSecondsLeft > 0 && iFrames % FRAMES_PER_SECOND == 0) {
			iSecondsLeft--;
			mAct.updateInfo();
		}
		// When the fade ends, the released sprites are dropped and collapse refills the emptied
		// cells.
		if (iReleaseFrame > 0 && --iReleaseFrame == 0) {
			releasing.clear();
			collapse();
			bReleaseFinished = true;
		}
		ArrayList<Sprite> all = new ArrayList<Sprite>();
		for (Sprite[] line : sprites) {
			for (Sprite s : line) {
				if (s != null) {
					// Treasures last: one looks for the settled bottom after every other sprite has moved.
					all.add(s.bBaoShi ? all.size() : 0, s);
				}
			}
		}
		for (Sprite s : all) {
			s.logic();
		}
		if (bBaoShiCol) {
			bBaoShiCol = false;
			collapse();
		}
		// Everything below needs a still board that has not ended; any motion also restarts the
		// hint wait.
		if (bOver || !isSettled()) {
			iStillFrames = 0;
			return;
		}
		// release and collapse set bCheck. A new run is released at once and returns, so chains go
		// on until a settled board has none; only then is a board with no move shuffled.
		if (bCheck) {
			bCheck = false;
			if (release(findReleases(null, null))) {
				return;
			}
			if (findHint() == null) {
				shuffle();
			}
		}
		checkEnd();
		// After 125 still frames (5 s) the hint shows and stays until the next touch or prop.
		if (!bOver && !bHelp && ++iStillFrames >= HINT_FRAMES) {
			int[] hint = findHint();
			helpSprite.setPos(hint[0], hint[1], hint[2]);
			bHelp = true;
		}
	}

	/** Won, or out of steps or seconds: starts the animation that ends the board. */
	private void checkEnd() {
		// A win needs every layer broken and all of the level's treasures collected; endless never
		// ends this way.
		if (iMode != 2 && sceneSprite.getLayerCount() == 0 && iBaoShiCollected >= level.iTreasures) {
			finish(true);
			achieve(XiaoApp.ACHIEVE_WIN);
			resultSprite = new AnimResultSprite(this, AnimResultSprite.TYPE_WIN);
		} else if (iMode == 0 ? iStepsLeft <= 0 : iSecondsLeft <= 0) {
			if (iMode == 2) {
				XiaoApp app = (XiaoApp) mAct.getApplicationContext();
				finish(iScore > app.getHighestScoreInEndless());
				if (bWin) {
					app.setHighestScoreInEndless(iScore);
				}
				// Endless skips the time-up banner and goes straight to the result.
				startResult();
			} else {
				finish(false);
				timeUpSprite = new AnimTimeUpSprite(this,
						iMode == 0 ? AnimTimeUpSprite.TYPE_STEPUP : AnimTimeUpSprite.TYPE_TIMEUP);
			}
		}
	}

	/**
	 * Clears the selection, the hint and any waiting prop, so no input acts after the end.
	 */
	private void finish(boolean win) {
		bOver = true;
		bWin = win;
		bHelp = false;
		selected = null;
		iProp = -1;
	}

	/** Starts the result animation, a win or not. */
	public void startResult() {
		timeUpSprite = null;
		resultSprite = new AnimResultSprite(this, bWin ? AnimResultSprite.TYPE_WIN : AnimResultSprite.TYPE_LOSE);
	}

	/** A treasure reached the bottom of its column: it leaves the board and counts. */
	public void setBaoShiCollected(int id, int row) {
		// The cell cleared is the one the scene reports as the bottom of that row.
		int col = sceneSprite.getBottomFirst(iColCount - 1, row);
		sprites[col][row] = null;
		iTargets[col][row] = 0;
		iBaoShiCollected++;
		achieve(XiaoApp.ACHIEVE_TREASURE);
		mAct.updateInfo();
	}

	public void achieveFinished() {
		achieveSprite = null;
	}

	private void achieve(int index) {
		// The animation plays only when the application reports the achievement as newly reached.
		if (((XiaoApp) mAct.getApplicationContext()).reachAchieve(index)) {
			achieveSprite = new AnimAchieveSprite(this);
		}
	}

	public int getScore() {
		return iScore;
	}

	public boolean isWin() {
		return bWin;
	}

	public int getStepsLeft() {
		return iStepsLeft;
	}

	public int getSecondsLeft() {
		return iSecondsLeft;
	}

	/**
	 * Returns -1 outside the board or on an empty cell, so runs never cross edges or holes.
	 */
	private int colourAt(int col, int row) {
		if (col < 0 || col >= iColCount || row < 0 || row >= iRowCount || sprites[col][row] == null) {
			return -1;
		}
		return sprites[col][row].getColour();
	}

	/**
	 * Every run of three or more gems of one colour in a line. A run of four or more gets a skill
	 * position: the given cell (the swapped one) when it is in the run, else its middle.
	 */
	ArrayList<ReleaseEntity> findReleases(Sprite a, Sprite b) {
		// dir 0 walks each col across its rows and dir 1 each row down its cols. A run grows while
		// the next colour matches; at a change, or at the end where next is -1, a run of three or
		// more is kept. E.g. colours 2,2,2,2,5 give a run over indices 0 to 3 with its skill at
		// index 4/2 = 2, unless a swapped sprite is in it.
		ArrayList<ReleaseEntity> runs = new ArrayList<ReleaseEntity>();
		for (int dir = 0; dir < 2; dir++) {
			int outer = dir == 0 ? iColCount : iRowCount, inner = dir == 0 ? iRowCount : iColCount;
			for (int i = 0; i < outer; i++) {
				int start = 0;
				for (int j = 1; j <= inner; j++) {
					int colour = dir == 0 ? colourAt(i, start) : colourAt(start, i);
					int next = j == inner ? -1 : (dir == 0 ? colourAt(i, j) : colourAt(j, i));
					if (next == colour && colour >= 0) {
						continue;
					}
					if (colour >= 0 && j - start >= 3) {
						ReleaseEntity run = new ReleaseEntity();
						run.setType(colour);
						for (int k = start; k < j; k++) {
							run.addPos(dir == 0 ? i : k, dir == 0 ? k : i);
						}
						if (j - start >= 4) {
							ReleaseEntity.Pos skill = run.getIndex((j - start) / 2);
							for (int k = 0; k < run.getLen(); k++) {
								Sprite s = sprites[run.getIndex(k).getCol()][run.getIndex(k).getRow()];
								// If both swapped sprites are in the run, the later one in the run
								// takes the skill spot.
								if (s == a || s == b) {
									skill = run.getIndex(k);
								}
							}
							run.setSkillPos(skill.getCol(), skill.getRow());
						}
						runs.add(run);
					}
					start = j;
				}
			}
		}
		return runs;
	}

	/**
	 * Releases the cells of the runs (and, for a skill gem among them, its whole row and column):
	 * 10 points a gem, the layer under each breaks, and a run of four or more leaves a skill gem.
	 */
	boolean release(ArrayList<ReleaseEntity> runs) {
		// marked stops a cell from being counted twice where runs cross or a skill's lines
		// overlap.
		boolean[][] marked = new boolean[iColCount][iRowCount];
		ArrayList<int[]> queue = new ArrayList<int[]>();
		for (ReleaseEntity run : runs) {
			for (int i = 0; i < run.getLen(); i++) {
				queue.add(new int[] { run.getIndex(i).getCol(), run.getIndex(i).getRow() });
			}
		}
		// The queue grows while it is read: a skill gem adds its whole row and col, and any skill
		// reached there adds its own lines in turn.
		for (int q = 0; q < queue.size(); q++) {
			int col = queue.get(q)[0], row = queue.get(q)[1];
			Sprite s = sprites[col][row];
			// Treasures are never released, and empty cells are skipped.
			if (s == null || s.bBaoShi || marked[col][row]) {
				continue;
			}
			marked[col][row] = true;
			releasing.add(s);
			if (s.isSkill()) {
				for (int c = 0; c < iColCount; c++) {
					queue.add(new int[] { c, row });
				}
				for (int r = 0; r < iRowCount; r++) {
					queue.add(new int[] { col, r });
				}
			}
		}
		// False when nothing was taken, which propOn uses to leave the prop unspent.
		if (releasing.isEmpty()) {
			return false;
		}
		for (Sprite s : releasing) {
			sprites[s.iTargetCol][s.iRow] = null;
			iTargets[s.iTargetCol][s.iRow] = 0;
			sceneSprite.breakLayer(s.iTargetCol, s.iRow);
		}
		// 10 points per released sprite: a plain run of three scores 30, and cells added by a
		// skill add more.
		iScore += 10 * releasing.size();
		for (ReleaseEntity run : runs) {
			ReleaseEntity.Pos pos = run.getSkillPos();
			// A skill gem goes only into a cell this release emptied; its type is the skill base
			// plus the run's colour.
			if (pos != null && sprites[pos.getCol()][pos.getRow()] == null) {
				Sprite skill = new Sprite(this);
				skill.iType = Sprite.TYPE_SKILL + run.getType();
				settle(skill, pos.getCol(), pos.getRow());
			}
		}
		iReleaseFrame = RELEASE_FRAMES;
		bReleaseFinished = false;
		bCheck = true;
		selected = null;
		SoundManager.getInstance().playGameSound(mAct, 1);
		// The application decides whether this endless achievement at 5000 points is new.
		if (iMode == 2 && iScore >= 5000) {
			achieve(XiaoApp.ACHIEVE_ENDLESS);
		}
		mAct.updateInfo();
		return true;
	}

	/** What stands above falls to the lowest free cells, and new gems fall in from above. */
	private void collapse() {
		// Only one treasure is on the board at a time; a new one enters only when none is present
		// and the level still has more.
		boolean baoShiOnBoard = false;
		for (Sprite[] line : sprites) {
			for (Sprite s : line) {
				baoShiOnBoard |= s != null && s.bBaoShi;
			}
		}
		// Each row value is a vertical line on screen. Its sprites are gathered bottom first and
		// put back bottom up over playable cells only, so they keep their order and pass over
		// gaps.
		for (int row = 0; row < iRowCount; row++) {
			ArrayList<Sprite> column = new ArrayList<Sprite>();
			for (int col = iColCount - 1; col >= 0; col--) {
				if (sprites[col][row] != null) {
					column.add(sprites[col][row]);
					sprites[col][row] = null;
					iTargets[col][row] = 0;
				}
			}
			int k = 0, spawned = 0;
			for (int col = iColCount - 1; col >= 0; col--) {
				if (!sceneSprite.isCell(col, row)) {
					continue;
				}
				Sprite s;
				if (k < column.size()) {
					s = column.get(k++);
				} else {
					if (!baoShiOnBoard && iBaoShiEntered < level.iTreasures) {
						s = newBaoShi();
						baoShiOnBoard = true;
					} else {
						s = new Sprite(this);
						s.iType = random.nextInt(COLOURS);
					}
					// New sprites stack above the board one tile apart, the first at minus one
					// tile and the next at minus two, so they fall in order.
					s.fStartY = -(++spawned) * Const.iBgSpriteHeight;
				}
				place(s, col, row);
			}
		}
		bCheck = true;
	}

	/** Mixes the gems until the board has no run and has a swap that makes one. */
	void shuffle() {
		// Repeats until no run stands and a move exists. Skill gems stay skills with a new colour,
		// and treasures keep their type.
		do {
			for (Sprite[] line : sprites) {
				for (Sprite s : line) {
					if (s != null && !s.bBaoShi) {
						s.iType = (s.isSkill() ? Sprite.TYPE_SKILL : 0) + random.nextInt(COLOURS);
					}
				}
			}
		} while (!findReleases(null, null).isEmpty() || findHint() == null);
	}

	/** A swap that makes a run: {col, row, direction toward the other cell}, or null. */
	int[] findHint() {
		// Tries each cell with its neighbour across (row + 1) and its neighbour below (col + 1),
		// and returns the first swap that makes a run.
		for (int col = 0; col < iColCount; col++) {
			for (int row = 0; row < iRowCount; row++) {
				if (makesRun(col, row, col, row + 1)) {
					return new int[] { col, row, HelpSprite.DIR_RIGHT };
				}
				if (makesRun(col, row, col + 1, row)) {
					return new int[] { col, row, HelpSprite.DIR_DOWN };
				}
			}
		}
		return null;
	}

	private boolean makesRun(int c1, int r1, int c2, int r2) {
		if (colourAt(c1, r1) < 0 && colourAt(c2, r2) < 0 || c2 >= iColCount || r2 >= iRowCount
				|| sprites[c1][r1] == null || sprites[c2][r2] == null) {
			return false;
		}
		// The swap is made in place and undone, so the board is unchanged on return.
		swapCells(c1, r1, c2, r2);
		boolean run = runAt(c1, r1) || runAt(c2, r2);
		swapCells(c1, r1, c2, r2);
		return run;
	}

	private void swapCells(int c1, int r1, int c2, int r2) {
		Sprite s = sprites[c1][r1];
		sprites[c1][r1] = sprites[c2][r2];
		sprites[c2][r2] = s;
	}

	private boolean runAt(int col, int row) {
		int colour = colourAt(col, row);
		if (colour < 0) {
			return false;
		}
		// h counts along the row index and v along the col index; either reaching 3 is a run.
		int h = 1, v = 1;
		for (int r = row - 1; colourAt(col, r) == colour; r--) h++;
		for (int r = row + 1; colourAt(col, r) == colour; r++) h++;
		for (int c = col - 1; colourAt(c, row) == colour; c--) v++;
		for (int c = col + 1; colourAt(c, row) == colour; c++) v++;
		return h >= 3 || v >= 3;
	}

	/** Swaps two side neighbours if that makes a run, costing a step; else nothing moves. */
	private void trySwap(Sprite a, Sprite b) {
		// A swap that makes no run is refused and costs no step.
		int col = a.iTargetCol, row = a.iRow;
		if (!makesRun(col, row, b.iTargetCol, b.iRow)) {
			return;
		}
		// Both sprites go straight into each other's cells; the runs are then sought with them as
		// preferred skill spots.
		settle(a, b.iTargetCol, b.iRow);
		settle(b, col, row);
		iStepsLeft--;
		release(findReleases(a, b));
	}

	/** A prop tapped in the bar: shuffle and more time act at once, the others wait for a gem. */
	public void useProp(int index) {
		// Props act only on a still board that has not ended.
		if (bOver || !isSettled()) {
			return;
		}
		bHelp = false;
		iStillFrames = 0;
		if (index == PROP_SHUFFLE) {
			shuffle();
		} else if (index == PROP_MORE) {
			if (iMode == 0) {
				// More gives 5 steps in mode 0 and 15 seconds in the other modes.
				iStepsLeft += 5;
			} else {
				iSecondsLeft += 15;
			}
		} else {
			// Hammer, bomb and colour wait for the next tapped gem to call propOn; no count is
			// taken yet.
			iProp = index;
			return;
		}
		propUsed(index);
	}

	private void propUsed(int index) {
		((XiaoApp) mAct.getApplicationContext()).useProp(index);
		iProp = -1;
		mAct.updateInfo();
		mAct.updateProps();
	}

	private void propOn(Sprite target) {
		ReleaseEntity cells = new ReleaseEntity();
		for (int col = 0; col < iColCount; col++) {
			for (int row = 0; row < iRowCount; row++) {
				// Hammer hits the tapped gem, bomb the 3 x 3 block around it within the board, and
				// colour every gem of its colour.
				boolean hit = iProp == PROP_HAMMER ? sprites[col][row] == target
						: iProp == PROP_BOMB ? Math.abs(col - target.iTargetCol) <= 1 && Math.abs(row - target.iRow) <= 1
						: colourAt(col, row) == target.getColour();
				if (hit) {
					cells.addPos(col, row);
				}
			}
		}
		ArrayList<ReleaseEntity> runs = new ArrayList<ReleaseEntity>();
		runs.add(cells);
		// release leaves iProp alone; if nothing is released, the prop stays waiting so the next
		// tap tries again.
		int prop = iProp;
		if (release(runs)) {
			propUsed(prop);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the down event acts, but every touch is consumed.
		if (event.getAction() != MotionEvent.ACTION_DOWN || sprites == null) {
			return true;
		}
		iStillFrames = 0;
		if (bHelp) {
			bHelp = false;
			helpSprite.dismiss();
		}
		// x picks the row and y the col, to match [col][row]; e.g. x = 200 with the board at 40 px
		// and 80 px tiles gives row 2.
		int row = (int) Math.floor((event.getX() - fStartPosX) / Const.iBgSpriteWidth);
		int col = (int) Math.floor((event.getY() - fStartPosY) / Const.iBgSpriteHeight);
		if (bOver || !isSettled() || col < 0 || col >= iColCount || row < 0 || row >= iRowCount
				|| sprites[col][row] == null) {
			return true;
		}
		Sprite s = sprites[col][row];
		// With a prop waiting, a tap on a gem uses it and a tap on a treasure does nothing.
		if (iProp >= 0) {
			if (!s.bBaoShi) {
				propOn(s);
			}
		} else if (selected == null || selected == s) {
			// The first tap selects a sprite, and a second tap on it clears the selection.
			selected = selected == null ? s : null;
		} else if (Math.abs(selected.iTargetCol - col) + Math.abs(selected.iRow - row) == 1) {
			// A side neighbour is swapped; a tap elsewhere only moves the selection.
			Sprite a = selected;
			selected = null;
			trySwap(a, s);
		} else {
			selected = s;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (buffer != null) {
			canvas.drawBitmap(buffer, 0, 0, null);
		}
	}

	private void drawFrame(Canvas canvas) {
		sceneSprite.draw(canvas);
		canvas.save();
		// Sprites are clipped to the board, so those still falling above it stay hidden.
		canvas.clipRect(fStartPosX, fStartPosY, fStartPosX + iRowCount * Const.iBgSpriteWidth,
				fStartPosY + iColCount * Const.iBgSpriteHeight);
		for (Sprite[] line : sprites) {
			for (Sprite s : line) {
				if (s == selected && s != null) {
					s.drawInSelected(canvas);
				} else if (s != null) {
					s.draw(canvas);
				}
			}
		}
		// mPaint's alpha follows the release frames left: at 6 of 6 it is 255, at 3 of 6 it is
		// 127.
		mPaint.setAlpha(255 * iReleaseFrame / RELEASE_FRAMES);
		for (Sprite s : releasing) {
			s.draw(canvas);
		}
		mPaint.setAlpha(255);
		canvas.restore();
		if (bHelp) {
			helpSprite.draw(canvas);
		}
		getNext(canvas);
	}

	/** Draws and advances the running animation: the achievement first, then the time-up, then the result. */
	public void getNext(Canvas canvas) {
		// One animation draws per frame; a later one waits until the earlier one is finished or
		// gone.
		if (achieveSprite != null && !achieveSprite.getFinish()) {
			achieveSprite.draw(canvas);
		} else if (timeUpSprite != null && !timeUpSprite.getFinish()) {
			timeUpSprite.draw(canvas);
		} else if (resultSprite != null && !resultSprite.getFinish()) {
			resultSprite.draw(canvas);
		}
	}
}
