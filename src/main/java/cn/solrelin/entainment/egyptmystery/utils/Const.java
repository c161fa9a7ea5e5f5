package cn.solrelin.entainment.egyptmystery.utils;

/**
 * Sizes shared by the screens: the screen, set by MainActivity, and the board's tile, set by the game.
 */
public class Const {
	public static int iScreenWidth;
	public static int iScreenHeight;
	public static float fDensity;
	public static int iBgSpriteWidth;
	public static int iBgSpriteHeight;
}
