package cn.solrelin.entainment.egyptmystery.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import cn.solrelin.entainment.egyptmystery.canvas.GameViewCanvas;
import cn.solrelin.entainment.egyptmystery.utils.Const;

/*
 * 该类的目的：棋盘上的一颗宝石（iType 0-5 普通，10-15 技能，20 起为宝藏）
 */
public class Sprite {
	/** A skill gem's type is its colour plus this. */
	public static final int TYPE_SKILL = 10;
	/** Frames of the shake a landed sprite makes. */
	private static final int SHAKE_FRAMES = 6;

	public GameViewCanvas mCanvas;
	public int iType;
	// col is the vertical index, row the horizontal one
	public int iRow;
	public int iCol;
	// the vertical index the sprite falls to
	public int iTargetCol;
	// the sprite's offset from the board's top, and its shake
	public float fStartY;
	public float fY;
	public boolean bDropable;
	public boolean bShakeFinished = true;
	public boolean bBaoShi;
	private float fSpeed;
	private int iShake;

	public Sprite(GameViewCanvas canvas) {
		mCanvas = canvas;
	}

	/** The gem's colour, -1 for a treasure. */
	public int getColour() {
		return bBaoShi ? -1 : iType % TYPE_SKILL;
	}

	public boolean isSkill() {
		return !bBaoShi && iType >= TYPE_SKILL;
	}

	private Bitmap getBitmap() {
		return isSkill() ? mCanvas.mAct.bmpSkillSprites[iType - TYPE_SKILL] : mCanvas.mAct.bmpSprites[iType];
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(getBitmap(), mCanvas.fStartPosX + iRow * Const.iBgSpriteWidth,
				mCanvas.fStartPosY + fStartY + fY, mCanvas.mPaint);
	}

	/** Draws the selected gem pulsing, with the scale the canvas shares among its sprites. */
	public void drawInSelected(Canvas canvas) {
		mCanvas.fScale += mCanvas.bSmall ? -0.025f : 0.025f;
		if (mCanvas.fScale <= 0.675f || mCanvas.fScale >= 1.0f) {
			mCanvas.bSmall = mCanvas.fScale >= 1.0f;
		}
		float left = mCanvas.fStartPosX + iRow * Const.iBgSpriteWidth;
		float top = mCanvas.fStartPosY + fStartY + fY;
		canvas.save();
		canvas.scale(mCanvas.fScale, mCanvas.fScale, left + Const.iBgSpriteWidth / 2f,
				top + Const.iBgSpriteHeight / 2f);
		canvas.drawBitmap(getBitmap(), left, top, mCanvas.mPaint);
		canvas.restore();
	}

	public void logic() {
		// The canvas marks a cell 2 when a sprite is to fall into it.
		if (mCanvas.iTargets[iTargetCol][iRow] == 2 && fStartY < iTargetCol * Const.iBgSpriteHeight) {
			mCanvas.iTargets[iTargetCol][iRow] = 1;
			bShakeFinished = false;
			bDropable = true;
		}
		if (mCanvas.bReleaseFinished || bDropable) {
			drop();
		}
	}

	/** Falls, faster each frame, to iTargetCol, then settles with a short shake. */
	public void drop() {
		float target = iTargetCol * Const.iBgSpriteHeight;
		if (bDropable) {
			fSpeed += Const.iBgSpriteHeight / 8f;
			fStartY += fSpeed;
			if (fStartY >= target) {
				fStartY = target;
				iCol = iTargetCol;
				bDropable = false;
				fSpeed = 0;
				iShake = 0;
			}
		} else if (!bShakeFinished) {
			iShake++;
			fY = (iShake % 2 == 0 ? -1 : 1) * Const.iBgSpriteHeight / 16f * (SHAKE_FRAMES - iShake) / SHAKE_FRAMES;
			if (iShake >= SHAKE_FRAMES) {
				fY = 0;
				bShakeFinished = true;
			}
		}
	}
}
