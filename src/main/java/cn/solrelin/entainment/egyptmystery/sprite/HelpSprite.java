/*
 * Marks a hint at one edge of a board cell with two copies of the helper bitmap that sway in
 * opposite directions. setPos places the pair at the given cell and direction and builds rotated
 * copies; each draw advances a sine phase along the direction's axis and offsets the two copies by
 * plus and minus that amount. dismiss returns the phases to zero so the next hint starts unmoved.
 */
package cn.solrelin.entainment.egyptmystery.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import cn.solrelin.entainment.egyptmystery.canvas.GameViewCanvas;
import cn.solrelin.entainment.egyptmystery.utils.Const;

/*
 * 该类的目的：当可消除对象的时候的高光行为
 */
public class HelpSprite {

	// 画布对象
	private GameViewCanvas mCanvas;
	/**
	 * Two orientations of the helper bitmap, filled in by setPos for the current direction.
	 */
	private Bitmap bmp[];
	private int iCol;
	private int iRow;
	private int iDir;
	private float left;
	private float top;

	// 实体精灵的宽度
	private int iWidth;
	// 实体精灵的高度
	private int iHeight;

	// 实体精灵的偏移量
	private int iStartOff_X;
	private int iStartOff_Y;

	// 动画参数 -- 水平和垂直方向
	private float fH;
	private float fV;
	private float fThta_H = 0f;
	private float fThta_V = 0f;
	// 东，西，南，北方向标识
	public static final int DIR_LEFT = 1;
	public static final int DIR_RIGHT = 2;
	public static final int DIR_TOP = 3;
	public static final int DIR_DOWN = 4;

	/**
	 * delt is PI / 10, so one full sway cycle takes 20 draw calls.
	 */
	final float PI = 3.1415925f;

	private float delt = PI / 10;

	/**
	 * 构造函数
	 * 
	 * @param canvas
	 */
	public HelpSprite(GameViewCanvas canvas) {
		mCanvas = canvas;

		bmp = new Bitmap[2];

		iWidth = mCanvas.mAct.bmpHelper.getWidth();
		iHeight = mCanvas.mAct.bmpHelper.getHeight();

	}

	/**
	 * 设置当前精灵实体的X,Y坐标
	 * 
	 * @param iCol
	 * @param iRow
	 */
	public void setPos(int iCol, int iRow, int iDir) {
		// 新的坐标位置不等于之前的坐标位置才进行更新
		if (this.iDir != iDir || this.iCol != iCol || this.iRow != iRow) {
			// Rotated copies are rebuilt only when the cell or direction changes, since
			// rotateBitmap allocates a new bitmap each time.
			this.iCol = iCol;
			this.iRow = iRow;
			this.iDir = iDir;

			// Starts at the cell's top-left corner; iRow sets x and iCol sets y.
			left = mCanvas.fStartPosX + this.iRow * Const.iBgSpriteWidth;
			top = mCanvas.fStartPosY + this.iCol * Const.iBgSpriteHeight;

			switch (iDir) {
			case DIR_LEFT: {
				bmp[0] = mCanvas.mAct.bmpHelper;
				bmp[1] = rotateBitmap(mCanvas.mAct.bmpHelper, 180, false);

				// For a left hint the pair straddles the cell's left edge by half the helper
				// width, bitmap 0 sits just above the cell's mid-line and bitmap 1 iHeight below
				// it.
				left -= iWidth / 2;
				iStartOff_X = 0;
				iStartOff_Y = iHeight;
				top += (Const.iBgSpriteHeight / 2 - iHeight);
			}
				break;

			case DIR_RIGHT: {
				bmp[0] = rotateBitmap(mCanvas.mAct.bmpHelper, 180, false);
				bmp[1] = mCanvas.mAct.bmpHelper;

				iStartOff_X = 0;
				iStartOff_Y = iHeight;
				top += (Const.iBgSpriteHeight / 2 - iHeight);
				// For a right hint the same pair straddles the cell's right edge instead.
				left += (Const.iBgSpriteWidth - iWidth / 2);
			}
				break;

			case DIR_TOP: {
				bmp[0] = rotateBitmap(mCanvas.mAct.bmpHelper, 90, false);
				bmp[1] = rotateBitmap(mCanvas.mAct.bmpHelper, -90, false);

				// Turned 90 degrees, each copy is iHeight wide and iWidth tall, so the second is
				// placed iHeight to the right and both centre on the cell's vertical mid-line.
				iStartOff_X = iHeight;
				iStartOff_Y = 0;
				left += (Const.iBgSpriteWidth / 2 - iHeight);
				top -= iWidth / 2;
			}
				break;

			case DIR_DOWN: {
				bmp[0] = rotateBitmap(mCanvas.mAct.bmpHelper, -90, false);
				bmp[1] = rotateBitmap(mCanvas.mAct.bmpHelper, 90, false);

				iStartOff_X = iHeight;
				iStartOff_Y = 0;
				left += (Const.iBgSpriteWidth / 2 - iHeight);
				// For a down hint the pair straddles the cell's bottom edge by half the rotated
				// height.
				top += (Const.iBgSpriteHeight - iWidth / 2);
			}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 旋转对象的函数
	 * 
	 * @param src
	 * @param degrees
	 * @param isRecycle
	 * @return
	 */
	private Bitmap rotateBitmap(Bitmap src, int degrees, boolean isRecycle) {
		Bitmap dst = src;
		// An angle that is a multiple of 360, such as 0 or 360, returns the source itself with no
		// copy.
		if (0 != degrees % 360) {
			int w = src.getWidth(); // get the width of the original bmp
			int h = src.getHeight(); // get the height of the original bmp
			Matrix m = new Matrix();
			m.setRotate(degrees); // 设置旋转角度
			// Rotates with filtering off; with isRecycle false, as every call here passes, the
			// source is kept.
			dst = Bitmap.createBitmap(src, 0, 0, w, h, m, false); // 新建一个bitmap
																	// 根据旋转角度对原图片进行重绘
			if (isRecycle && dst != src) {
				src.recycle();
			}
			m.reset();
		}
		return dst;
	}

	/**
	 * 重置动画参数
	 */
	public void dismiss() {
		// Zeroing both phases means the next draw starts one step from the rest position.
		fThta_H = 0f;
		fThta_V = 0f;
	}

	/**
	 * 绘制精灵实体
	 * 
	 * @param canvas
	 *            - 绘图场景
	 */
	public void draw(Canvas canvas) {
		// 计算正弦值
		switch (iDir) {
		case DIR_LEFT: {
			// Horizontal hints advance only the horizontal phase and hold the vertical one at
			// zero; vertical hints do the reverse.
			fThta_H += delt;
			fThta_V = 0f;
		}
			break;

		case DIR_RIGHT: {
			fThta_H += delt;
			fThta_V = 0f;
		}
			break;

		case DIR_TOP: {
			fThta_V += delt;
			fThta_H = 0f;
		}
			break;

		case DIR_DOWN: {
			fThta_V += delt;
			fThta_H = 0f;
		}
			break;

		default:
			break;
		}

		// Wrapping keeps the phase within 0 to 2 * PI so the float does not grow without bound.
		if (fThta_H >= 2 * PI) {
			fThta_H %= 2 * PI;
		}

		if (fThta_V >= 2 * PI) {
			fThta_V %= 2 * PI;
		}

		// The offset is at most 3 pixels: after 5 draws the phase is PI / 2 and the offset reaches
		// 3.
		fH = (float) Math.sin(fThta_H) * 3;
		fV = (float) Math.sin(fThta_V) * 3;

		// 绘制精灵实体
		canvas.drawBitmap(bmp[0], left + fH, top + fV, mCanvas.mPaint);
		// Subtracting the offset here while bitmap 0 adds it moves the two copies in opposite
		// directions.
		canvas.drawBitmap(bmp[1], left + iStartOff_X - fH, top + iStartOff_Y
				- fV, mCanvas.mPaint);
	}
}
