/*
 * Draws one frame corner bitmap at a fixed position; the constructor picks one of eight outer or
 * inner corner bitmaps from the activity by type, and draw paints it unchanged.
 */
package cn.solrelin.entainment.egyptmystery.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import cn.solrelin.entainment.egyptmystery.canvas.GameViewCanvas;

/**
 * 该对象主要功能是 内外层花边
 */

public class CornerSprite {

	//花边的类型
	public enum Type {
		/**
		 * Each constant selects the frame bitmap with the same suffix; those ending in i select
		 * the _inner variants.
		 */
		lt, lb, rt, rb, lti, lbi, rti, rbi
	};

	//花边图片
	Bitmap bmp;
	
	//坐标
	private float left;
	private float top;
	
	/**
	 * 构造函数
	 * @param mCanvas
	 * @param left
	 * @param top
	 * @param type
	 */
	public CornerSprite(GameViewCanvas mCanvas, float left, float top, Type type) {
		this.left = left;
		this.top = top;

		// Position and bitmap are fixed here, since draw only repaints them.
		switch (type) {
		case lt:
			bmp = mCanvas.mAct.bmpFrame_lt;
			break;
		case lb:
			bmp = mCanvas.mAct.bmpFrame_lb;
			break;
		case rt:
			bmp = mCanvas.mAct.bmpFrame_rt;
			break;
		case rb:
			bmp = mCanvas.mAct.bmpFrame_rb;
			break;

		case lti:
			bmp = mCanvas.mAct.bmpFrame_lt_inner;
			break;
		case lbi:
			bmp = mCanvas.mAct.bmpFrame_lb_inner;
			break;
		case rti:
			bmp = mCanvas.mAct.bmpFrame_rt_inner;
			break;
		case rbi:
			bmp = mCanvas.mAct.bmpFrame_rb_inner;
			break;

		default:
			break;
		}
	}

	/**
	 * 绘制精灵对象
	 * 
	 * @param canvas
	 *            - 绘图使用的场景对象
	 */
	public void draw(Canvas canvas) {
		// Painted with no Paint object.
		canvas.drawBitmap(bmp, left, top, null);
	}
}
