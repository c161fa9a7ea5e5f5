/*
 * One floor cell of the board: its pixel position is fixed at construction from the canvas start
 * point and the cell indices, and draw paints the background bitmap for its current type.
 */
package cn.solrelin.entainment.egyptmystery.sprite;

import android.graphics.Canvas;

import cn.solrelin.entainment.egyptmystery.canvas.GameViewCanvas;
import cn.solrelin.entainment.egyptmystery.utils.Const;

/*
 * 实现的目的：地面的每一个格子
 */
public class BgSprite {

	private float left;
	private float top;
	private int iType;
	// 这里调用了外部的类的对象，在这只是调用对象中的公有变量
	GameViewCanvas mCanvas;

	/**
	 * 构造函数
	 * @param mCanvas
	 * @param col
	 * @param row
	 */
	public BgSprite(GameViewCanvas mCanvas, int col, int row) {
		this.mCanvas = mCanvas;

		// row sets x and col sets y.
		left = mCanvas.fStartPosX + Const.iBgSpriteWidth * row;
		top = mCanvas.fStartPosY + Const.iBgSpriteHeight * col;
	}

	/**
	 * 获取当前的类型
	 * 
	 * @return
	 */
	public int getiType() {
		return iType;
	}

	/**
	 * 设置当前的类型
	 * 
	 * @param type
	 */
	public void setiType(int type) {
		this.iType = type;
	}

	/**
	 * 绘制当前精灵对象
	 */
	public void draw(Canvas canvas) {
		// The bitmap index is iType - 1, so only types from 1 up can be drawn.
		canvas.drawBitmap(mCanvas.mAct.bmpBgSprites[iType - 1], left, top, null);
	}

	/**
	 * 销毁当前精灵对象
	 */
	public void destory() {
		// Type 2 drops to 1 and every other type becomes 0.
		iType = (2 == iType) ? 1 : 0;
	}
}
