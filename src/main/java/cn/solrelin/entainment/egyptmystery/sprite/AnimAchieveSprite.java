/*
 * Slides the achievement bitmap across the screen at half screen height over 41 draw calls: it
 * enters from the right edge, holds centred, then leaves to the left. On the 41st call it posts
 * message 3003 to the activity handler and raises the flag getFinish reports; the counter returns
 * to 0 but the flag stays set.
 */
package cn.solrelin.entainment.egyptmystery.sprite;

import android.graphics.Canvas;

import cn.solrelin.entainment.egyptmystery.canvas.GameViewCanvas;
import cn.solrelin.entainment.egyptmystery.utils.Const;

/*
 * 该类的目的：主要用于成就的动画展示效果
 */
public class AnimAchieveSprite {

	// 画布类
	private GameViewCanvas mCanvas;
	// 控制计数变量
	private int iCount;
	// 是否完成
	private boolean bFinish;
	// 成就在x轴的坐标
	private float left;
	// 成就在y轴的坐标
	private float top;
	// 宽度
	private int width;
	// 中间位置的坐标
	private int centerx;
	// 固定移动的参数大小
	private float len;

	/**
	 * 构造函数
	 * @param mCanvas
	 */
	public AnimAchieveSprite(GameViewCanvas mCanvas) {
		this.mCanvas = mCanvas;
		iCount = 0;

		left = Const.iScreenWidth;
		top = Const.iScreenHeight / 2;

		width = mCanvas.mAct.bmpAchieve.getWidth();

		centerx = (Const.iScreenWidth - width) / 2;
		// Sized so ten quadratic frames travel 100 * len, half of screen width plus bitmap width:
		// with screen 800 and bitmap 200, len is 5 and frame 10 gives left 800 - 500 = 300, which
		// equals centerx.
		len = (Const.iScreenWidth + width) / 200f;
		
	}

	/**
	 * 是否已经完成
	 * @return
	 */
	public boolean getFinish() {
		return bFinish;
	}

	/**
	 * 方法的目的：通过GameViewCanvas中getNext(Canvas canvas)方法进行绘制
	 * 
	 */
	public void draw(Canvas canvas) {
		// 先画出成就图片
		canvas.drawBitmap(mCanvas.mAct.bmpAchieve, left, top, mCanvas.mPaint);
		// 在增长一次计数
		iCount++;

		setLeft();
		// 设置条件，当当前的时间到达时，则进行重置
		if (iCount >= 41) {
			mCanvas.mAct.mHandler.sendEmptyMessage(3003);	//成就完毕
			bFinish = true;
			iCount = 0;
		}
	}

	/**
	 * 方法的目的：确定左边距
	 */
	private void setLeft() {
		// Frames 1 to 10 ease in, 11 to 30 hold, and 31 onward move left by the same quadratic
		// step.
		if (iCount <= 10) {
			left = Const.iScreenWidth - len * iCount * iCount;
		} else if (iCount <= 30) {
			left = centerx;
		} else {
			left = centerx - len * (iCount - 30) * (iCount - 30);
		}
	}
}
