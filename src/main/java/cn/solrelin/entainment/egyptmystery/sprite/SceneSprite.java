/*
 * Builds a level's scene from its cell grid: a layer sprite for each cell with layers, and border
 * corner pieces found once in the constructor by looking at each cell's neighbours. isCell is the
 * single test for "is there a cell here", with anything off the grid counting as open, so the
 * outer edge of the board gets a border too. breakLayer and getLayerCount keep the layer sprites
 * and the remaining layer total in step, and draw paints cells, then layers, then corners.
 */
package cn.solrelin.entainment.egyptmystery.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.solrelin.entainment.egyptmystery.canvas.GameViewCanvas;
import cn.solrelin.entainment.egyptmystery.utils.Const;

import java.util.ArrayList;

/*
 * 该类的目的：一关的场景——格子（可有空洞）、格子下的地层和棋盘的内外花边
 */
public class SceneSprite {
	/** A cell value of the level: no cell. 0 is a bare cell, 1 and 2 the layers under it. */
	public static final int CELL_HOLE = -1;

	private final GameViewCanvas mCanvas;
	private final int[][] cells;
	private final BgSprite[][] bgSprites;
	private final ArrayList<CornerSprite> corners = new ArrayList<CornerSprite>();
	private final Paint cellPaint = new Paint();

	public SceneSprite(GameViewCanvas canvas, int[][] cells) {
		mCanvas = canvas;
		this.cells = cells;
		cellPaint.setColor(0xFF37474F);
		// Same shape as cells, taking every row's length from the first row.
		bgSprites = new BgSprite[cells.length][cells[0].length];
		// A corner piece is a quarter tile and sticks out by this much past the cell on its open
		// side.
		int s = Const.iBgSpriteWidth / 4;
		for (int col = 0; col < cells.length; col++) {
			for (int row = 0; row < cells[0].length; row++) {
				if (!isCell(col, row)) {
					continue;
				}
				// Only cells with layers get a layer sprite, typed with the layer count; bare
				// cells stay null.
				if (cells[col][row] > 0) {
					bgSprites[col][row] = new BgSprite(canvas, col, row);
					bgSprites[col][row].setiType(cells[col][row]);
				}
				// Each corner of the cell: outer where both sides are open, inner where only the
				// diagonal is.
				for (int dv = -1; dv <= 1; dv += 2) {
					for (int dh = -1; dh <= 1; dh += 2) {
						boolean v = isCell(col + dv, row), h = isCell(col, row + dh);
						CornerSprite.Type type;
						if (!v && !h) {
							type = dv < 0 ? (dh < 0 ? CornerSprite.Type.lt : CornerSprite.Type.rt)
									: (dh < 0 ? CornerSprite.Type.lb : CornerSprite.Type.rb);
						} else if (v && h && !isCell(col + dv, row + dh)) {
							type = dv < 0 ? (dh < 0 ? CornerSprite.Type.rbi : CornerSprite.Type.lbi)
									: (dh < 0 ? CornerSprite.Type.rti : CornerSprite.Type.lti);
						} else {
							continue;
						}
						// On the right side the piece starts at the cell's right edge; on the left
						// side it starts s before the left edge. For horizontal index 3 and dh -1:
						// left = fStartPosX + 3 * width - s.
						float left = canvas.fStartPosX + (row + (dh > 0 ? 1 : 0)) * Const.iBgSpriteWidth - (dh < 0 ? s : 0);
						// The vertical position follows the same rule, using the bottom edge below
						// and s above the top edge.
						float top = canvas.fStartPosY + (col + (dv > 0 ? 1 : 0)) * Const.iBgSpriteHeight - (dv < 0 ? s : 0);
						corners.add(new CornerSprite(canvas, left, top, type));
					}
				}
			}
		}
	}

	public boolean isCell(int col, int row) {
		// Bounds are checked first, so off-grid positions count as holes and the edge of the array
		// gets outer corners.
		return col >= 0 && col < cells.length && row >= 0 && row < cells[0].length && cells[col][row] != CELL_HOLE;
	}

	/** Breaks one layer under a cell. */
	public void breakLayer(int col, int row) {
		// After destory, a sprite whose type reads 0 is taken out of the grid so draw and
		// getLayerCount skip it; a cell with no layer sprite is left alone.
		BgSprite bg = bgSprites[col][row];
		if (bg != null) {
			bg.destory();
			if (bg.getiType() == 0) {
				bgSprites[col][row] = null;
			}
		}
	}

	/** The layers left on the board. */
	public int getLayerCount() {
		int count = 0;
		for (BgSprite[] line : bgSprites) {
			for (BgSprite bg : line) {
				// Sums layer counts, so one cell with two layers adds 2.
				count += bg == null ? 0 : bg.getiType();
			}
		}
		return count;
	}

	/** The lowest cell of horizontal index row at or above vertical index col, -1 if none. */
	public int getBottomFirst(int col, int row) {
		// Scans upward from col toward 0 and returns the first real cell, so holes are skipped:
		// with col 4 a hole and col 3 a cell, the result is 3.
		for (int c = col; c >= 0; c--) {
			if (isCell(c, row)) {
				return c;
			}
		}
		return -1;
	}

	public void draw(Canvas canvas) {
		for (int col = 0; col < cells.length; col++) {
			for (int row = 0; row < cells[0].length; row++) {
				if (isCell(col, row)) {
					float left = mCanvas.fStartPosX + row * Const.iBgSpriteWidth;
					float top = mCanvas.fStartPosY + col * Const.iBgSpriteHeight;
					// Cell squares are painted even where no layer sprite is present.
					canvas.drawRect(left, top, left + Const.iBgSpriteWidth, top + Const.iBgSpriteHeight, cellPaint);
				}
				if (bgSprites[col][row] != null) {
					bgSprites[col][row].draw(canvas);
				}
			}
		}
		// Corners are painted last so they lie over the cells they border.
		for (CornerSprite corner : corners) {
			corner.draw(canvas);
		}
	}
}
