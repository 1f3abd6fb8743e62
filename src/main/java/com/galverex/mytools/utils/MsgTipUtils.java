/*
 * Plays the notification sound, vibrates, or both, depending on the audio and vibration switches.
 * The switches are read from the app's settings on every call, so changes take effect at once.
 */
package com.galverex.mytools.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.prinotro.www.PrinoTroApp;

/**
 * 新消息提示: 按设置里的声音和振动开关响铃或振动
 */
public class MsgTipUtils {

	public static void check_MsgTip(Context context) {
		if (PrinoTroApp.getInstance().getSetupInfo().isAudio()) {
			Ringtone ringtone = RingtoneManager.getRingtone(context,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			// getRingtone can return null when no default notification sound resolves; in that
			// case the sound is skipped.
			if (ringtone != null) {
				ringtone.play();
			}
		}
		if (PrinoTroApp.getInstance().getSetupInfo().isVibration()) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				// A single 300 ms pulse; the app needs the VIBRATE permission.
				vibrator.vibrate(300);
			}
		}
	}
}
