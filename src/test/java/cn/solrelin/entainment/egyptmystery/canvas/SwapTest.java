package cn.solrelin.entainment.egyptmystery.canvas;

import cn.solrelin.entainment.egyptmystery.sprite.Sprite;
import java.util.Random;
import org.junit.Test;

/** Swaps, runs, skill gems, the fall that follows, treasures; the hint and the shuffle. */
public class SwapTest extends Play {
	@Test
	public void swapReleasesRunThenFallRefillsAndCascades() {
		start(0, 0);
		paint();
		Sprite a = c.sprites[6][0];
		tap(6, 0);
		tap(6, 1); // no run: nothing moves, no step
		assertSame(a, c.sprites[6][0]);
		assertEquals(20, c.iStepsLeft);
		plant(0, 4, 2, 4, 3, 5, 4); // 0 0 1 on layered line 4, a 0 under the 1
		plant(1, 4, 4);
		plant(3, 3, 2, 3, 3, 4, 1); // 3 3 above the run, a 3 left of it
		Sprite above = c.sprites[3][4];
		tap(5, 4);
		tap(4, 4);
		assertEquals(30, c.iScore);
		assertEquals(19, c.iStepsLeft);
		assertEquals(12 - 3, c.sceneSprite.getLayerCount());
		run(300);
		assertSame(above, c.sprites[4][4]);
		settle();
		assertTrue(c.iScore >= 60); // 3 3 3 fell into line 4
		assertFull();
	}

	@Test
	public void lShapeReleasesBothLinesAndTreasureNeverMatches() {
		start(0, 0);
		Sprite t = moveTreasure(5, 3);
		paint();
		int x = t.iType % 10; // the colour a treasure would match as a gem
		plant(x, 5, 0, 5, 1, 4, 2, 6, 2, 7, 2);
		plant(3, 5, 2);
		tap(4, 2);
		tap(5, 2); // x x x T on line 5, x x x down from (5,2)
		assertEquals(50, c.iScore);
		assertNull(c.sprites[5][2]); // no run of four, no skill gem
		assertSame(t, c.sprites[5][3]);
	}

	@Test
	public void runOfFourLeavesSkillGemAtSwappedCell() {
		start(0, 0);
		moveTreasure(0, 7);
		paint();
		plant(2, 7, 0, 6, 1, 7, 2, 7, 3);
		plant(5, 7, 1);
		tap(6, 1);
		tap(7, 1);
		assertEquals(40, c.iScore);
		assertEquals(12, c.sprites[7][1].iType);
		assertNull(c.sprites[7][2]);
		settle();
		int s = c.iScore;
		prop(0).performClick();
		tap(7, 1);
		assertEquals(s + 150, c.iScore);
	}

	@Test
	public void fallSkipsHolesInItsColumn() {
		start(0, 4); // row 0: holes at 3 and 4
		paint();
		Sprite[] s = new Sprite[8];
		for (int i = 0; i < 8; i++) s[i] = c.sprites[i][0];
		prop(0).performClick();
		tap(7, 0);
		settle();
		assertNotNull(c.sprites[0][0]);
		Sprite[] now = { s[0], s[1], null, null, s[2], s[5], s[6] }; // on lines 1..7
		for (int i = 0; i < 7; i++) assertSame(now[i], c.sprites[i + 1][0]);
	}

	@Test
	public void hintAfterFiveStillSecondsTouchDismisses() {
		start(0, 0);
		run(4900);
		assertFalse(c.bHelp);
		run(200);
		assertTrue(c.bHelp && shows(0xFFFFFF)); // white arrows
		swapHint();
		assertFalse(c.bHelp);
		assertEquals(19, c.iStepsLeft); // it made a run
	}

	@Test
	public void boardWithNoSwapIsShuffled() {
		start(0, 0);
		moveTreasure(6, 7);
		paint();
		c.random = new Random(0); // its first gem, for (0,0), is 0 as painted: still no swap
		prop(0).performClick();
		tap(0, 0);
		settle();
		assertNotNull(c.findHint());
		assertTrue(c.findReleases(null, null).isEmpty());
	}

	@Test
	public void treasureFallsToBottomAndIsCollected() {
		start(0, 0);
		Sprite t = moveTreasure(0, 2);
		paint();
		c.sprites[7][2].iType += 10; // a skill gem under it
		prop(0).performClick();
		tap(7, 2); // takes the column
		run(300);
		assertSame(t, c.sprites[7][2]);
		assertEquals(0, c.iBaoShiCollected);
		assertTrue(until(() -> c.iBaoShiCollected == 1));
		settle();
		assertNull(treasure()); // the level has one
		assertFull();
	}

	@Test
	public void onlyLowestCellCollectsNextFallsInUpToCount() {
		start(0, 2); // two treasures; a hole under (6,1), a cell under (6,2)
		paint();
		Sprite t = moveTreasure(6, 2);
		run(400);
		assertSame(t, c.sprites[6][2]);
		assertEquals(0, c.iBaoShiCollected);
		moveTreasure(6, 1);
		assertTrue(until(() -> c.iBaoShiCollected == 1));
		Sprite n = treasure();
		assertTrue(n != t && n.iRow == 1 && n.fStartY < 0); // above the board
		collect();
		settle();
		assertNull(treasure());
	}
}
