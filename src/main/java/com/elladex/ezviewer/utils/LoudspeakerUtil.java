/*
 * Switches audio to in-call mode on the speakerphone at full voice-call volume, and later restores
 * the saved volume and normal mode. A single shared instance is created under a lock and keeps the
 * context from the first getInstance call. OpenSpeaker must run before CloseSpeaker so that the
 * saved volume has a real value.
 */
package com.elladex.ezviewer.utils;

import android.content.Context;
import android.media.AudioManager;

public class LoudspeakerUtil {
	private static final boolean debug = true;
	public static Context mContext;
	private static LoudspeakerUtil mLoudspeakerUtil = null;
	private static byte[] mByte = new byte[0];
	private static int currVolume = 0;

	private LoudspeakerUtil(Context context) {
		mContext = context;
	}

	public static LoudspeakerUtil getInstance(Context context) {
		synchronized (mByte) {
			if (mLoudspeakerUtil == null) {
				mLoudspeakerUtil = new LoudspeakerUtil(context);
			}
			return mLoudspeakerUtil;
		}
	}

	public void OpenSpeaker() {
		try {

			AudioManager audioManager = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);

			audioManager.setMode(AudioManager.MODE_IN_CALL);

			// Saved on every call so that CloseSpeaker can put the voice-call volume back.
			currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(true);
				// Flag 0 changes the volume without showing the system volume UI.
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
						audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
						0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void CloseSpeaker() {
		try {
			AudioManager audioManager = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);

			if (audioManager != null) {

				if (audioManager.isSpeakerphoneOn()) {
					audioManager.setSpeakerphoneOn(false);
					audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume, 0);
				}
				// Normal mode is restored even when the speaker was already off.
				audioManager.setMode(AudioManager.MODE_NORMAL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
