/*
 * A process-wide sound singleton. One MediaPlayer plays background music from an asset path, a URL
 * or bytes written to a file, and a SoundPool plays short effects loaded from assets and cached by
 * path in soundMap. Each music load resets the player, sets the source and prepares it, then goes
 * through play(playKey), which stops, sets looping and starts via playHelper. isPrepared is the
 * shared flag that tells playHelper whether prepare must run again before start: stop clears it
 * and onCompletion sets it. The volume setters keep the value in memory and also save it as a
 * string in the "OptionPref" preferences.
 */
package com.quabevex.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.quabevex.lang.XPool;
import com.quabevex.platform.android.Global;
import com.quabevex.system.GLog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.net.URL;
import java.util.HashMap;

public final class HSoundManager extends XPool implements MediaPlayer.OnCompletionListener {

	private static HSoundManager INSTANCE = null;

	/**
	 * These are the keys play accepts and getCurrentState returns. With any other key, play stops
	 * and returns without starting.
	 */
	public final int STOP = 0;
	public final int PLAY = 1;
	public final int LOOP = 2;

	private String[] STATE_MSG = {
		"[STOP]: ",
		"[PLAY]: ",
		"[LOOP]: ",
		"[ADD]: ",
		"[REMOVE]: "
	};

	//BGM用MediaPlayer・効果音用SoundPool
	private MediaPlayer player = null;
	private SoundPool sndPool = null;

	//フラグ
	boolean isPrepared = false;

	//音量
	private float SoundVolume = (float) 0.17;
	private float BGMVolume = (float) 1.0;

	//保持用HashMap
	HashMap<String, Integer> soundMap;

	public void BGMloadPlay(String path) {
		BGMloadPlay(path, PLAY);
	}

	public void BGMloadLoop(String path) {
		BGMloadPlay(path, LOOP);
	}

	public void BGMloadPlay(URL url) {
		BGMloadPlay(url, PLAY);
	}

	public void BGMloadLoop(URL url) {
		BGMloadPlay(url, LOOP);
	}

	public void BGMloadPlay(byte[] data, String fileName) {
		BGMloadPlay(data, fileName, PLAY);
	}

	public void BGMloadLoop(byte[] data, String fileName) {
		BGMloadPlay(data, fileName, LOOP);
	}

	public void SoundPlay(int soundId) {
		SoundPlay(soundId, (float) 1.0);
	}

	/**
	 * Both channels get SoundVolume times volume, with priority 0, no loop and rate 1.0. At the
	 * default 0.17 and a volume of 0.5, each side plays at 0.085.
	 */
	public void SoundPlay(int soundId, float volume) {
		//Android用音量設定（0～1.0）
		sndPool.play(soundId, SoundVolume * volume, SoundVolume * volume, 0, 0, 1.0f);
	}

	/**
	 * Doesn't stop first: playHelper returns at once while playing, so calling this or loop during
	 * playback only changes looping.
	 */
	public void play() {
		player.setLooping(false);
		playHelper();
	}

	public void loop() {
		player.setLooping(true);
		playHelper();

	}

	public void pause() {
		player.pause();
	}

	/**
	 * Calls start() again. After stop() it prepares the player first.
	 */
	public void resume() {
		playHelper();
	}

	public void setBGMVolume(float volume) {
		BGMVolume = volume;
		player.setVolume(volume, volume);

		// commit writes the value synchronously before returning.
		SharedPreferences mPref = Global.gameContext.getSharedPreferences("OptionPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor edtPref = mPref.edit();
		edtPref.putString("BGMVolume", String.valueOf(volume));
		edtPref.commit();

		GLog.info("BGM Volume is " + volume, this);

	}

	public void setEffVolume(float volume) {
		SoundVolume = volume;

		SharedPreferences mPref = Global.gameContext.getSharedPreferences("OptionPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor edtPref = mPref.edit();
		edtPref.putString("EffVolume", String.valueOf(volume));
		edtPref.commit();

		GLog.info("EFF Volume is " + volume, this);

	}

	public float getEffVolume() {

		return SoundVolume;
	}

	public float getBGMVolume() {

		return BGMVolume;
	}

	/**
	 * reset returns the player to idle from any state, so setDataSource is legal here. Any failure
	 * stops playback and is rethrown unchecked with the path.
	 */
	private void BGMloadPlay(String location, int playKey) {
		try {
			player.reset();
			AssetFileDescriptor afd = Global.AssetMgr.openFd(location);
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.prepare();
			// play calls stop, but after reset the player isn't playing, so this flag survives and
			// playHelper starts without preparing a second time.
			isPrepared = true;
			//ファイルが末端に達した際のリスナー
			player.setOnCompletionListener(this);
			play(playKey);

		} catch (Exception e) {
			e.printStackTrace();
			stop();
			throw new RuntimeException("Couldn't load music '" + location + "'");

		}
	}

	private void BGMloadPlay(URL url, int playKey) {
		try {
			player.reset();
			player.setDataSource(url.toExternalForm());
			// prepare is synchronous, so for a network URL the caller waits until enough data has
			// buffered.
			player.prepare();
			isPrepared = true;
			//ファイルが末端に達した際のリスナー
			player.setOnCompletionListener(this);
			play(playKey);
		} catch (Exception e) {
			e.printStackTrace();
			stop();
			throw new RuntimeException("Couldn't load music");
		}

	}

	/**
	 * The bytes overwrite the file at the given path, which is then reopened and handed to the
	 * player by descriptor. Unlike the other two loaders, a failure here only stops playback and
	 * is not rethrown.
	 */
	private void BGMloadPlay(byte[] bgm, String directory, int playKey) {
		try {
			player.reset();
			FileOutputStream rawmp3out = new FileOutputStream(directory);
			rawmp3out.write(bgm);
			rawmp3out.close();
			FileInputStream rawmp3file = new FileInputStream(directory);
			player.setDataSource(rawmp3file.getFD());
			rawmp3file.close();
			player.prepare();
			isPrepared = true;
			//ファイルが末端に達した際のリスナー
			player.setOnCompletionListener(this);
			play(playKey);
		} catch (Exception e) {
			e.printStackTrace();
			stop();
		}
	}

	/**
	 * Returns the cached id for a path already loaded, so each path is loaded at most once.
	 * Otherwise it loads the asset with priority 0 and caches the new id.
	 */
	public int SoundLoad(String location) {
		try {
			int newid = 0;
			if (soundMap.containsKey(location)) {
				newid = soundMap.get(location);
			} else {
				AssetFileDescriptor afd = Global.AssetMgr.openFd(location);
				newid = sndPool.load(afd, 0);
				afd.close();
				soundMap.put(location, newid);
			}
			return newid;
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + location + "'");
		}
	}

	public void SoundUnload(int sound) {
		sndPool.unload(sound);
		// Removes the first map entry whose value equals the boxed id, so that path loads afresh
		// next time.
		soundMap.values().remove(sound);
	}

	private synchronized void play(int playKey) {
		stop();
		if (playKey == PLAY) {
			player.setLooping(false);
		} else if (playKey == LOOP) {
			player.setLooping(true);
		} else {
			return;
		}
		playHelper();
	}

	/**
	 * A paused player isn't playing, so pausing keeps it prepared and resume continues it.
	 */
	public void stop() {
		if (player.isPlaying()) {
			player.stop();
			synchronized (this) {
				isPrepared = false;
			}
		}

	}

	private void playHelper() {

		if (player.isPlaying()) return;
		try {
			synchronized (this) {
				if (!isPrepared) {
					// After MediaPlayer.stop, the player must be prepared again before start. A
					// failure here is printed and swallowed, which leaves isPrepared false and the
					// music silent.
					player.prepare();
					isPrepared = true;
				}
				player.start();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getCurrentState() {
		// STOP also covers a paused or completed player.
		return player.isPlaying() ? (player.isLooping() ? LOOP : PLAY) : STOP;
	}

	private void printErrMsg(int key, String location) {
		GLog.err(STATE_MSG[key] + "Fail!! - " + location, this);
	}

	private Object readResolve() throws ObjectStreamException {
		return HSoundManager.getInstance();
	}

	/**
	 * Releases both players and clears INSTANCE, so the next getInstance builds fresh ones.
	 */
	public synchronized boolean destroy() {
		sndPool.release();

		if (player.isPlaying()) player.stop();
		player.release();
		player = null;
		INSTANCE = null;
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		synchronized (this) {
			// A completed player can start again without being prepared.
			isPrepared = true;
		}
	}

	/**
	 * Built on the first call. The constructor needs Global.gActivity, and the loaders need
	 * Global.AssetMgr.
	 */
	public static HSoundManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new HSoundManager();
		}
		return INSTANCE;
	}

	private HSoundManager() {
		super("HSoundMgr");
		player = new MediaPlayer();

		// Allows up to 30 simultaneous effect streams on the music stream, with quality 0.
		sndPool = new SoundPool(30, AudioManager.STREAM_MUSIC, 0);
		soundMap = new HashMap<String, Integer>();
		// The device volume keys then adjust STREAM_MUSIC while this activity is in front.
		Global.gActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
}
