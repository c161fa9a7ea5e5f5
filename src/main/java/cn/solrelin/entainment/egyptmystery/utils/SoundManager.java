/*
 * A single shared instance holds a SoundPool for short clips and one MediaPlayer for background
 * music. loadResouse must run before playGameSound plays anything, since the pool stays null until
 * then. The music player is tagged with the id it was started for, so a repeat request resumes it
 * and pauseBgSound only acts on a matching id.
 */
package cn.solrelin.entainment.egyptmystery.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import cn.solrelin.entainment.egyptmystery.R;

/**
 * Plays the game's sounds: short clips by id (15 the button click, 1 a release) and the looping
 * background music (0 the menu music). Nothing plays while the music flag is off.
 */
public class SoundManager {
	private static SoundManager instance;
	private SoundPool soundPool;
	private final SparseIntArray sounds = new SparseIntArray();
	private MediaPlayer bgPlayer;
	private int iBgId = -1;

	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	/** Loads the clips in res/raw. */
	public void loadResouse(Context context) {
		// Loading again releases the previous pool and its samples before a new pool is built.
		if (soundPool != null) {
			soundPool.release();
		}
		// At most four clips can play at the same time.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		sounds.put(15, soundPool.load(context, R.raw.click, 1));
		sounds.put(1, soundPool.load(context, R.raw.release, 1));
	}

	private boolean isMusicOn(Context context) {
		return ((XiaoApp) context.getApplicationContext()).getMusicFlag();
	}

	public void playGameSound(Context context, int id) {
		if (soundPool != null && isMusicOn(context)) {
			// sounds.get returns 0 for an id never loaded.
			soundPool.play(sounds.get(id), 1f, 1f, 0, 0, 1f);
		}
	}

	public void playBgSound(Context context, int id) {
		if (!isMusicOn(context)) {
			return;
		}
		// A new player is made only when there is none or another id is asked for; the same id
		// keeps a paused player so it resumes where it stopped.
		if (bgPlayer == null || iBgId != id) {
			stopBgSound();
			bgPlayer = MediaPlayer.create(context.getApplicationContext(), R.raw.bg_menu);
			// MediaPlayer.create returns null when it fails; the id stays -1, so the next call
			// tries again.
			if (bgPlayer == null) {
				return;
			}
			bgPlayer.setLooping(true);
			iBgId = id;
		}
		// A player already playing is left alone rather than restarted.
		if (!bgPlayer.isPlaying()) {
			bgPlayer.start();
		}
	}

	public void pauseBgSound(int id) {
		if (bgPlayer != null && iBgId == id && bgPlayer.isPlaying()) {
			bgPlayer.pause();
		}
	}

	private void stopBgSound() {
		if (bgPlayer != null) {
			bgPlayer.release();
			bgPlayer = null;
			// Resetting the id makes the next playBgSound create a fresh player.
			iBgId = -1;
		}
	}

	public void stopAllSound() {
		stopBgSound();
		if (soundPool != null) {
			// Pauses every clip now playing while keeping the loaded samples.
			soundPool.autoPause();
		}
	}
}
