/*
 * Drops the time-up or step-up bitmap, chosen by type, from the top edge over 41 draw calls: it
 * falls to half screen height, holds for frames 11 to 30, then falls further. On the 41st call it
 * posts message 3002 to the activity handler and sets the flag getFinish returns.
 */
package cn.solrelin.entainment.egyptmystery.sprite;

import android.graphics.Canvas;

import cn.solrelin.entainment.egyptmystery.canvas.GameViewCanvas;
import cn.solrelin.entainment.egyptmystery.utils.Const;

/*
 * 该类的目的：表示超步，或者超时的动画展示效果
 */
public class AnimTimeUpSprite {

	// 超时的标识变量
	public final static int TYPE_TIMEUP = 1001;
	// 超步的标识变量
	public final static int TYPE_STEPUP = 1002;

	// 画布类
	private GameViewCanvas mCanvas;
	// 控制变量
	private int iCount;
	// 完成标识
	private boolean bFinish;
	// X轴的边距
	private float left;
	// Y轴的边距
	private float top;
	// 当前的类型
	private int type;

	private float len;

	public AnimTimeUpSprite(GameViewCanvas canvas, int type) {
		mCanvas = canvas;
		this.type = type;
		// Both types are centred using the time-up bitmap's width.
		left = (Const.iScreenWidth - mCanvas.mAct.bmpTimeUp.getWidth()) / 2; // 设置左边距
		// Ten quadratic frames cover 100 * len, half the screen height, so frame 10 lands exactly
		// on the hold position.
		len = (Const.iScreenHeight / 200f);
	}

	/**
	 * 表示是否已经完成
	 * 
	 * @return
	 */
	public boolean getFinish() {
		return bFinish;
	}

	/**
	 * 通过GameViewCanvas中getNext(Canvas canvas)方法进行绘制
	 * 
	 * @param canvas
	 */
	public void draw(Canvas canvas) {
		if (TYPE_TIMEUP == type) {
			// Drawn with no Paint, unlike the other two animation sprites.
			canvas.drawBitmap(mCanvas.mAct.bmpTimeUp, left, top, null);
		} else {
			canvas.drawBitmap(mCanvas.mAct.bmpStepUp, left, top, null);
		}
		iCount++;

		setTop();
		if (iCount >= 41) {
			mCanvas.mAct.mHandler.sendEmptyMessage(3002);
			bFinish = true;
			iCount = 0;
		}
	}

	private void setTop() {
		if (iCount <= 10) {
			top = len * iCount * iCount;
		} else if (iCount <= 30) {
			top = Const.iScreenHeight / 2;
		} else {
			top = Const.iScreenHeight / 2 + len * (iCount - 30) * (iCount - 30);
		}
	}

}
