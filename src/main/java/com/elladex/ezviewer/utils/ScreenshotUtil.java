/*
 * Captures still frames from a PlayView's player into JPEG files, either one at a time or in a
 * timed burst, and closes the shared progress dialog when the burst ends.
 */
package com.elladex.ezviewer.utils;

import android.content.Context;

import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.fenrora.airplayer.PlayView;
import com.lanvitia.app.state.StoragePaths;

public class ScreenshotUtil {
	private static final boolean debug = true;
	public static Context mContext;
	private static ScreenshotUtil mScreensUtil = null;
	private static byte[] mByte = new byte[0];

	private ScreenshotUtil(Context context) {
		mContext = context;
	}

	public static ScreenshotUtil getInstance(Context context) {
		synchronized (mByte) {
			if (mScreensUtil == null) {
				mScreensUtil = new ScreenshotUtil(context);
			}
			return mScreensUtil;
		}
	}

	public static String SDKShots(PlayView mPlayView) {
		String path = "";
		boolean ptz = false;
		boolean snatchEx = false;
		path = StoragePaths.getMediaDirByType(Boolean.valueOf(ptz)) + ".jpg";
		KLog.i(debug, KLog.wrapKeyValue("path", path));
		// The capture result is only logged; the path is returned whether or not the capture
		// succeeded.
		snatchEx = mPlayView.mPlayer.CapturePictureEx(path);
		KLog.i(debug, KLog.wrapKeyValue("snatchEx", snatchEx));
		return path;
	}

	public static void screenShots(int num, PlayView mPlayView) {
		int count = 0;
		for (int i = 0; i < num; i++) {

			SDKShots(mPlayView);
			count++;
			// Breaking here skips the pause after the last shot, so num 3 takes three captures
			// with two half-second waits; num 0 or less only dismisses the dialog.
			if (count == num) {
				break;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		DialogUtil.dismissProgressDialog();
	}

}
