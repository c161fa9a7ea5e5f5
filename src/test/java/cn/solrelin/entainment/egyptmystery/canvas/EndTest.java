/*
 * These tests cover how a board ends and what it earns, judged by which banner colour appears in
 * the drawn canvas and by when the result panel shows. They cover steps running out, seconds
 * running out, a win with its coins and next level, and a win on the last step. Finishing a mode's
 * last board unlocks the next mode. In endless mode, a new high score is kept only when the old
 * one is beaten, and each achievement pays coins and shows its banner only once.
 */
package cn.solrelin.entainment.egyptmystery.canvas;

import android.view.View;
import android.widget.TextView;
import cn.solrelin.entainment.egyptmystery.R;
import cn.solrelin.entainment.egyptmystery.activity.MainActivity;
import org.junit.Test;
import static cn.solrelin.entainment.egyptmystery.utils.XiaoApp.*;

/** How a board ends, the result and the progress it makes; achievements. */
public class EndTest extends Play {
	/**
	 * These are the RGB fills searched for in the rendered board by shows and await, one per
	 * banner named.
	 */
	static final int STEPUP = 0x00838F, TIMEUP = 0xEF6C00, LOSE = 0xC62828, WIN = 0x2E7D32, ACHIEVE = 0x7E57C2;

	boolean result() {
		return game.findViewById(R.id.ll_result).getVisibility() == View.VISIBLE;
	}

	@Test
	public void stepsOutShowStepUpThenLoseThenResult() {
		start(0, 0);
		c.iStepsLeft = 1;
		swapHint();
		assertTrue(await(STEPUP));
		assertFalse(shows(TIMEUP) || result());
		assertTrue(await(LOSE));
		run(2000);
		assertTrue(result());
		assertEquals("Game over", text(R.id.tv_result_title));
		// Both values stay zero: no coins are earned and no level is gained.
		assertEquals(0, app.getTotalCoin() + app.getLevel(0));
	}

	@Test
	public void secondsRunningOutShowTimeUp() {
		// Mode 1 counts seconds instead of steps.
		start(1, 0);
		int s = c.iSecondsLeft;
		prop(3).performClick(); // more time: 15 seconds in this mode
		assertEquals(s + 15, c.iSecondsLeft);
		c.iSecondsLeft = 1;
		assertTrue(await(TIMEUP));
		assertFalse(shows(STEPUP) || c.bWin);
	}

	@Test
	public void goalMetShowsWinThenResultWithCoinsAndNextLevel() {
		start(0, 0);
		assertFalse(app.isPropUnlocked(2));
		clearLayers();
		assertFalse(c.bOver); // the treasure is still on the board
		collect();
		assertTrue(await(WIN));
		int coins = app.getTotalCoin();
		run(2000);
		assertTrue(result());
		assertEquals("You win!", text(R.id.tv_result_title));
		assertEquals(coins + c.iScore / 100, app.getTotalCoin());
		assertEquals("Coins: +" + c.iScore / 100, text(R.id.tv_result_coin));
		assertEquals(1, app.getLevel(0));
		assertTrue(app.isPropUnlocked(2));
		game.findViewById(R.id.btn_result_next).performClick(); // play on
		assertEquals("Level 2", text(R.id.tv_level));
		game.findViewById(R.id.btn_result_back).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void winOnTheLastStepBeatsStepsRunningOut() {
		start(0, 0);
		clearLayers();
		moveTreasure(6, 3);
		paint();
		plant(0, 7, 2, 7, 3, 6, 4);
		plant(2, 7, 4);
		c.iStepsLeft = 1;
		tap(6, 4);
		tap(7, 4); // the treasure falls to the bottom as 0 0 0 goes
		run(1500);
		assertTrue(c.bWin);
	}

	@Test
	public void lastBoardWinUnlocksNextModeAndStays() {
		// Winning the last board, level 4, of mode 0 and then mode 1 unlocks the next mode while
		// the saved level stays 4.
		for (int m = 0; m < 2; m++) {
			start(m, 4);
			assertFalse(app.isModeUnlocked(m + 1));
			assertEquals(View.VISIBLE, main.findViewById(R.id.imgvrankinglock).getVisibility());
			win();
			assertTrue(until(this::result));
			assertTrue(app.isModeUnlocked(m + 1));
			assertEquals(4, app.getLevel(m));
		}
		// Once mode 2 is unlocked, a newly built menu hides the ranking lock.
		assertEquals(View.GONE, open(MainActivity.class, null).findViewById(R.id.imgvrankinglock).getVisibility());
	}

	@Test
	public void endlessEndsAtTimeUpAndOnlyAHigherScoreBecomesHighScore() {
		// The first round sets the high score and counts as a win. In the second round the score
		// is set equal to that high score after the hammer's 10 points, so the ending is not a win
		// and the high score stays equal.
		for (int k = 0; k < 2; k++) {
			start(2, 0);
			prop(0).performClick();
			tap(3, 3);
			if (k == 1) c.iScore = app.getHighestScoreInEndless(); // not above it
			c.iSecondsLeft = 1;
			assertTrue(until(this::result) && c.bWin == (k == 0) && c.iScore >= 10);
			assertEquals(c.iScore, app.getHighestScoreInEndless());
		}
		// The ranking popup shows the last endless score.
		main.findViewById(R.id.btn_ranking).performClick();
		assertEquals("" + c.iScore, ((TextView) main.findViewById(R.id.tv_encode_score)).getText());
	}

	@Test
	public void achievementsReachedOnceWithBanner() {
		start(0, 2); // two treasures
		collect();
		assertEquals(1, app.getAchieveState(ACHIEVE_TREASURE));
		assertEquals(100, app.getTotalCoin());
		assertTrue(await(ACHIEVE));
		run(2000);
		collect(); // the second: no coins, no banner
		run(400);
		assertFalse(shows(ACHIEVE));
		assertEquals(100, app.getTotalCoin());
		win();
		assertEquals(1, app.getAchieveState(ACHIEVE_WIN));
		assertEquals(200, app.getTotalCoin());
		assertTrue(await(ACHIEVE));
		start(2, 0);
		c.iScore = 4990;
		int coins = app.getTotalCoin();
		prop(0).performClick();
		tap(3, 3);
		assertEquals(1, app.getAchieveState(ACHIEVE_ENDLESS));
		assertEquals(coins + 200, app.getTotalCoin());
		assertTrue(await(ACHIEVE));
	}
}
