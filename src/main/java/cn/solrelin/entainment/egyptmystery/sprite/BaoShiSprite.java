/*
 * A gem on the board, built on Sprite and marked with bBaoShi. Each frame, logic starts a drop
 * when the canvas's shared target grid flags its cell, runs the inherited drop, and once the gem
 * rests at the bottom-most place of its column while no drop or release is running, marks itself
 * collected and reports its id and row to the canvas. After that draw stops painting it;
 * drawInSelected pulses it through a scale held on the canvas.
 */
package cn.solrelin.entainment.egyptmystery.sprite;

import android.graphics.Canvas;

import cn.solrelin.entainment.egyptmystery.canvas.GameViewCanvas;
import cn.solrelin.entainment.egyptmystery.utils.Const;

/*
 * 该类的目的：用于创建宝石，并处理更多情形下的宝石操作
 */
public class BaoShiSprite extends Sprite {

	// 宝石的唯一标识
	private int iId;
	// 标识当前宝石是否以及被收集
	private boolean bCollected = false;
	// 显示的x轴坐标
	private float left;
	// 显示的y轴坐标
	private float top;

	/**
	 * 构造函数
	 * 
	 * @param canvas
	 */
	public BaoShiSprite(GameViewCanvas canvas) {
		super(canvas);
		bBaoShi = true;
	}

	/**
	 * 获取当前宝石的唯一标识
	 * 
	 * @return
	 */
	public int getiId() {
		return iId;
	}

	/**
	 * 设置当前宝石的唯一标识
	 * 
	 * @param index
	 */
	public void setiId(int index) {
		this.iId = index;
		// Maps the id to a sprite type: id 1 gives type 20, id 2 gives 21.
		iType = 20 + index - 1;
	}

	/**
	 * 获取当前的宝石是否已经被收集
	 * 
	 * @return
	 */
	public boolean getCollected() {
		return bCollected;
	}

	/**
	 * 画出未被收集的宝石
	 * 
	 * @param canvas
	 */
	@Override
	public void draw(Canvas canvas) {
		// iRow sets the horizontal position and the vertical one comes from fStartY plus the
		// current fall offset fY.
		left = mCanvas.fStartPosX + iRow * Const.iBgSpriteWidth;
		top = mCanvas.fStartPosY + fStartY + fY;
		if (!bCollected) {
			// The bitmap index is iId - 1, so ids start at 1.
			canvas.drawBitmap(mCanvas.mAct.bmpBaoShiSprites[iId - 1], left,
					top, null);
		}
	}

	/**
	 * 当宝石处于选定状态
	 * 
	 * @param canvas
	 */
	@Override
	public void drawInSelected(Canvas canvas) {
		if (mCanvas.bSmall) {
			// The shared scale swings between about 0.675 and 1.0 in steps of 0.025 per call,
			// flipping bSmall at each end.
			mCanvas.fScale -= 0.025f;
			if (mCanvas.fScale <= 0.675f) {
				mCanvas.bSmall = false;
			}
		} else {
			mCanvas.fScale += 0.025f;
			if (mCanvas.fScale >= 1.0f) {
				mCanvas.bSmall = true;
			}
		}

		left = mCanvas.fStartPosX + iRow * Const.iBgSpriteWidth;
		top = mCanvas.fStartPosY + fStartY + fY;
		mCanvas.matrix.preTranslate(left, top);
		mCanvas.matrix.postScale(mCanvas.fScale, mCanvas.fScale, left
				+ Const.iBgSpriteWidth / 2, top + Const.iBgSpriteHeight / 2);
		canvas.drawBitmap(mCanvas.mAct.bmpBaoShiSprites[iId - 1],
				mCanvas.matrix, mCanvas.mPaint);

		// The matrix is shared through the canvas, so it is cleared after use; otherwise
		// translation and scale would pile up on the next call.
		mCanvas.matrix.reset();
	}

	/**
	 * Changing the target flag from 2 to 1 consumes it, so a drop starts once per flag; collection
	 * is then checked every frame but can happen only once, since bCollected stays true.
	 */
	@Override
	public void logic() {
		// 目标位置标记为待下落且宝石尚未到达时，开始下落
		if (mCanvas.iTargets[iTargetCol][iRow] == 2
				&& fStartY < iTargetCol * Const.iBgSpriteHeight) {
			// 重置标识
			mCanvas.iTargets[iTargetCol][iRow] = 1;
			// 设置为没有震动完成
			bShakeFinished = false;
			// 设置为可落
			bDropable = true;
		}

		// 处理下落更新
		if (mCanvas.bReleaseFinished || bDropable) {
			// 执行更新
			drop();
		}

		// 宝石落到该列最底部且下落和消除都已结束时，视为已被收集
		if (!bCollected
				&& mCanvas.sceneSprite.getBottomFirst(mCanvas.iColCount - 1,
						iRow) == iCol && !bDropable && mCanvas.isDropFinished()
				&& !mCanvas.isReleaseing()) {
			bCollected = true;
			mCanvas.bBaoShiCol = true;
			mCanvas.setBaoShiCollected(iId, iRow);
		}
	}
}
