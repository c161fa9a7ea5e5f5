/*
 * Drops the win or lose bitmap, chosen by type, from the top of the screen over 41 draw calls: it
 * falls to half screen height, holds, then keeps falling. On the 41st call it posts message 3001
 * to the activity handler and sets the flag getFinish returns.
 */
package cn.solrelin.entainment.egyptmystery.sprite;

import android.graphics.Canvas;

import cn.solrelin.entainment.egyptmystery.canvas.GameViewCanvas;
import cn.solrelin.entainment.egyptmystery.utils.Const;

/**
 * 游戏成败动画的Sprite对象
 */
public class AnimResultSprite {

	// 赢的结果标识
	public static final int TYPE_WIN = 2001;
	// 输的结果标识
	public static final int TYPE_LOSE = 2002;

	// 画布对象类
	private GameViewCanvas mCanvas;

	private int iCount;

	private float left;
	private float top;
	// 用于标识是输还是赢
	private int type;
	// 动画完成的标识
	private boolean bFinish;
	// 固定移动的长度
	private float len;

	/**
	 * 构造函数
	 * 
	 * @param canvas
	 * @param type
	 */
	public AnimResultSprite(GameViewCanvas canvas, int type) {
		this.mCanvas = canvas;
		this.type = type;

		iCount = 0;

		// Both types are centred using the win bitmap's width.
		left = (Const.iScreenWidth - mCanvas.mAct.bmpWin.getWidth()) / 2;
		// Ten quadratic frames fall 100 * len, half the screen height: a screen height of 1000
		// gives len 5, and frame 10 puts top at 500, matching the hold position.
		len = (Const.iScreenHeight) / 200f;
	}

	/**
	 * 提供给其他类用于标识动画的完成标识
	 * 
	 * @return
	 */
	public boolean getFinish() {
		return bFinish;
	}

	/**
	 * 结果的动画展示
	 * 
	 * @param canvas
	 */
	public void draw(Canvas canvas) {
		// 根据不同的类型显示不同的图片
		if (TYPE_WIN == type) {
			canvas.drawBitmap(mCanvas.mAct.bmpWin, left, top, mCanvas.mPaint);
		} else {
			canvas.drawBitmap(mCanvas.mAct.bmpLose, left, top, mCanvas.mPaint);
		}
		iCount++;

		setTop();
		// 当经历的时间到达41的时候发送消息
		if (iCount >= 41) {
			mCanvas.mAct.mHandler.sendEmptyMessage(3001); // 发送Message
			bFinish = true;
			iCount = 0;
		}
	}

	private void setTop() {
		// top starts at 0, so the first draw paints at the top edge before any move.
		if (iCount <= 10) {
			top = len * iCount * iCount;
		} else if (iCount <= 30) {
			top = Const.iScreenHeight / 2;
		} else {
			top = Const.iScreenHeight / 2 + len * (iCount - 30) * (iCount - 30);
		}
	}
}
