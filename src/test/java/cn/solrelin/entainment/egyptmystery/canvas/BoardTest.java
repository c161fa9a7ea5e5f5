/*
 * These tests run through the mode screen and the game board using Play's helpers, with the
 * board's Random seeded so boards repeat. They check that locked modes only toast, and what the
 * header shows for a level. Drawing is checked by rendering the game window to a bitmap, saving it
 * as target/board.png and sampling pixels inside chosen cells. They also check that each prop
 * changes score, cells or steps as expected and lowers its count, and that a prop at zero and the
 * shop button both start ShopActivity with the "game" extra set to 1.
 */
package cn.solrelin.entainment.egyptmystery.canvas;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import cn.solrelin.entainment.egyptmystery.R;
import cn.solrelin.entainment.egyptmystery.activity.ShopActivity;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The mode screen; the game screen: its board as drawn, its props and shop button. */
public class BoardTest extends Play {
	@Test
	public void startOpensModesAndModeZeroShowsItsLevel() {
		// Level index 1 is shown as "Level 2".
		start(0, 1);
		for (int id : new int[] { R.id.btn_mode1, R.id.btn_mode2 }) {
			modes.findViewById(id).performClick();
			// A locked mode starts nothing and only toasts.
			assertNull(next(modes));
			assertEquals(modes.getString(R.string.mode_locked), ShadowToast.getTextOfLatestToast());
		}
		assertEquals("Level 2", text(R.id.tv_level));
		assertEquals("Score 0", text(R.id.tv_score));
		assertEquals("Steps 22", text(R.id.tv_left));
		assertNull(c.sprites[7][0]); // level 2: holes in the corners, 16 layers
		assertEquals(16, c.sceneSprite.getLayerCount());
		// At the start no run is ready to release, but some swap would make one.
		assertTrue(c.findReleases(null, null).isEmpty());
		assertNotNull(c.findHint());
		for (int i = 0; i < 5; i++) assertEquals("2", count(i));
		// The sixth child of the prop bar is the shop button, not a prop.
		assertEquals(R.id.btn_game_shop, prop(5).getId());
	}

	@Test
	public void boardDrawsEachPlaceholderInItsColour() throws Exception {
		start(0, 2); // holes, one and two layers
		paint();
		moveTreasure(2, 7);
		run(100);
		Bitmap b = draw(game.getWindow().getDecorView());
		// FileOutputStream needs the target directory to exist.
		try (FileOutputStream out = new FileOutputStream("target/board.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		int[] l = new int[2];
		// The bitmap covers the whole window, so the canvas's position in the window is added to
		// each sample point.
		c.getLocationInWindow(l);
		int t = cn.solrelin.entainment.egyptmystery.utils.Const.iBgSpriteWidth;
		// {col, row, pixel offset in the cell (0: its centre), colour}
		int[][] at = { { 4, 1, 0, 0xE53935 }, { 3, 2, 0, 0xFB8C00 }, { 4, 2, 0, 0xFDD835 }, { 3, 3, 0, 0x43A047 },
				{ 4, 3, 0, 0x1E88E5 }, { 3, 1, 0, 0x8E24AA }, { 2, 7, 0, 0xFF80AB }, // gems 0..5, treasure
				{ 2, 2, 1, 0xA1887F }, { 3, 3, 1, 0x5D4037 }, { 3, 0, 1, 0x37474F }, // one, two, no layer
				{ 0, 0, 0, 0x1B1B1B }, { 0, 2, -2, 0xFFC400 }, { 1, 2, -2, 0xFFF59D } }; // hole; outer, inner corner
		for (int[] p : at) {
			// Offset 0 means the cell's centre, t/2. Any other offset is counted from the cell's
			// top-left corner, so -2 falls two pixels up and left of it.
			int o = p[2] == 0 ? t / 2 : p[2];
			// x comes from p[1] and y from p[0], so {2, 7, ...} is sampled 7 cells across and 2
			// down. The mask drops alpha before comparing.
			assertEquals(p[3], b.getPixel(l[0] + (int) c.fStartPosX + p[1] * t + o, l[1] + (int) c.fStartPosY + p[0] * t + o) & 0xFFFFFF);
		}
	}

	/**
	 * This counts the sprites of a colour still on the board, skipping empty cells.
	 */
	int gems(int colour) {
		int n = 0;
		for (var line : c.sprites)
			for (var s : line) n += s != null && s.getColour() == colour ? 1 : 0;
		return n;
	}

	@Test
	public void eachPropDoesItsJobAndItsCountFalls() {
		start(0, 0);
		// Moving the treasure to a corner keeps it out of the cells the props clear.
		moveTreasure(0, 7);
		paint();
		prop(0).performClick();
		tap(6, 1);
		assertEquals(10, c.iScore);
		assertNull(c.sprites[6][1]);
		settle();
		int s = c.iScore;
		prop(1).performClick();
		tap(4, 3);
		assertEquals(s + 90, c.iScore);
		for (int i = 0; i < 9; i++) assertNull(c.sprites[3 + i / 3][2 + i % 3]);
		settle();
		paint(); // no swap makes a run
		prop(2).performClick();
		assertNotNull(c.findHint());
		assertTrue(c.findReleases(null, null).isEmpty());
		prop(3).performClick();
		assertEquals(25, c.iStepsLeft);
		int colour = c.sprites[5][5].getColour(), n = gems(colour);
		s = c.iScore;
		prop(4).performClick();
		tap(5, 5);
		assertEquals(s + 10 * n, c.iScore);
		assertEquals(0, gems(colour));
		for (int i = 0; i < 5; i++) {
			assertEquals(1, app.getPropCount(i));
			assertEquals("1", count(i));
		}
	}

	@Test
	public void propAtZeroAndShopButtonOpenTheShopPropsPage() {
		start(0, 0);
		app.useProp(1);
		app.useProp(1);
		for (View v : new View[] { prop(1), game.findViewById(R.id.btn_game_shop) }) {
			v.performClick();
			Intent i = next(game);
			assertEquals(ShopActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(1, i.getIntExtra("game", 0));
		}
		// No prop is left selected after tapping an empty one.
		assertEquals(-1, c.iProp);
	}
}
