package cn.solrelin.entainment.egyptmystery.canvas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;
import cn.solrelin.entainment.egyptmystery.R;
import cn.solrelin.entainment.egyptmystery.activity.*;
import cn.solrelin.entainment.egyptmystery.entity.ReleaseEntity;
import cn.solrelin.entainment.egyptmystery.sprite.*;
import cn.solrelin.entainment.egyptmystery.utils.*;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.Assert;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import static org.robolectric.Shadows.shadowOf;

/** Plays as a user would, taps on the board as the clock runs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Play extends Assert {
	MainActivity main;
	ModeActivity modes;
	GameActivity game;
	GameViewCanvas c;
	XiaoApp app = (XiaoApp) RuntimeEnvironment.getApplication();

	static <T extends Activity> T open(Class<T> k, Intent i) {
		return Robolectric.buildActivity(k, i).setup().get();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Main menu, Start, then a mode (unlocked first) at a level. */
	void start(int mode, int level) {
		if (mode > 0) app.unlockMode(mode);
		app.setLevel(mode, level);
		main = open(MainActivity.class, null);
		main.findViewById(R.id.btn_play).performClick();
		Intent i = next(main);
		assertEquals(ModeActivity.class.getName(), i.getComponent().getClassName());
		modes = open(ModeActivity.class, i);
		modes.findViewById(new int[] { R.id.btn_mode0, R.id.btn_mode1, R.id.btn_mode2 }[mode]).performClick();
		i = next(modes);
		assertEquals(mode, i.getIntExtra(GameActivity.EXTRA_MODE, -1));
		game = open(GameActivity.class, i);
		c = game.mCanvas;
		c.random = new Random(1);
		game.findViewById(R.id.btn_result_next).performClick(); // play on: the same board every run
	}

	String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	View prop(int i) {
		return ((ViewGroup) game.findViewById(R.id.ll_props)).getChildAt(i);
	}

	CharSequence count(int i) {
		return ((TextView) ((ViewGroup) prop(i)).getChildAt(1)).getText();
	}

	void run(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs frames until it holds, 10 s at most. */
	boolean until(BooleanSupplier b) {
		for (int i = 0; i < 250 && !b.getAsBoolean(); i++) run(40);
		return b.getAsBoolean();
	}

	void settle() {
		assertTrue(until(() -> c.isDropFinished() && !c.isReleaseing()));
	}

	void tap(int col, int row) {
		c.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, c.fStartPosX + (row + .5f) * Const.iBgSpriteWidth,
				c.fStartPosY + (col + .5f) * Const.iBgSpriteHeight, 0));
	}

	/** Makes the hinted swap. */
	void swapHint() {
		int[] h = c.findHint();
		tap(h[0], h[1]);
		tap(h[0] + (h[2] == HelpSprite.DIR_DOWN ? 1 : 0), h[1] + (h[2] == HelpSprite.DIR_RIGHT ? 1 : 0));
	}

	/** Gem types (col + 2 row) % 6: no run, and no swap makes one. */
	void paint() {
		for (Sprite[] line : c.sprites)
			for (Sprite s : line)
				if (s != null && !s.bBaoShi) s.iType = (s.iTargetCol + 2 * s.iRow) % 6;
	}

	/** Sets the type of cells given as col, row pairs. */
	void plant(int type, int... cells) {
		for (int i = 0; i < cells.length; i += 2) c.sprites[cells[i]][cells[i + 1]].iType = type;
	}

	void assertFull() {
		for (Sprite[] line : c.sprites)
			for (Sprite s : line) assertNotNull(s);
	}

	void put(Sprite s, int col, int row) {
		c.sprites[col][row] = s;
		s.iCol = s.iTargetCol = col;
		s.iRow = row;
		s.fStartY = col * Const.iBgSpriteHeight;
	}

	/** Swaps the treasure with the gem in a cell. */
	Sprite moveTreasure(int col, int row) {
		Sprite t = treasure();
		put(c.sprites[col][row], t.iTargetCol, t.iRow);
		put(t, col, row);
		return t;
	}

	Sprite treasure() {
		for (Sprite[] line : c.sprites)
			for (Sprite s : line)
				if (s != null && s.bBaoShi) return s;
		return null;
	}

	/** Brings the treasure to the lowest cell of its column, where it is collected. */
	void collect() {
		int n = c.iBaoShiCollected, row = treasure().iRow;
		moveTreasure(c.sceneSprite.getBottomFirst(7, row), row);
		assertTrue(until(() -> c.iBaoShiCollected > n));
	}

	/** The game's own release on layered cells until none is left. */
	void clearLayers() {
		while (c.sceneSprite.getLayerCount() > 0) {
			ReleaseEntity e = new ReleaseEntity();
			for (int i = 0; i < 64; i++)
				if (c.level.cells[i / 8][i % 8] > 0) e.addPos(i / 8, i % 8);
			c.release(new ArrayList<>(List.of(e)));
			settle();
		}
	}

	/** Meets the goal: no layer left, every treasure collected. */
	void win() {
		clearLayers();
		while (c.iBaoShiCollected < c.level.iTreasures) collect();
		assertTrue(until(() -> c.bOver) && c.bWin);
	}

	static Bitmap draw(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/** Whether the board shows a pixel of this colour. */
	boolean shows(int rgb) {
		Bitmap b = draw(c);
		int w = b.getWidth(), px[] = new int[w * b.getHeight()];
		b.getPixels(px, 0, w, 0, 0, w, b.getHeight());
		return Arrays.stream(px).anyMatch(p -> p == (0xFF000000 | rgb));
	}

	boolean await(int rgb) {
		return until(() -> shows(rgb));
	}
}
