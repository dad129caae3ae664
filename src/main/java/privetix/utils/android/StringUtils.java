/*
 * Android-aware string helpers on top of the plain Java string utilities. One spells out a
 * duration in seconds using plural resources for hours, minutes and seconds. The other decodes
 * Base64 text and prints the bytes as lowercase hex.
 */
package privetix.utils.android;

import android.content.res.Resources;
import android.util.Base64;

import privetix.utils.R;

/**
 * Some utility methods dealing with android strings, etc.
 */
@SuppressWarnings("WeakerAccess")
public class StringUtils extends privetix.utils.java.StringUtils {

	public static String formatTimeWords(Resources res, int seconds) {
		String lastPhrase;
		// From one hour up all three parts are shown even when zero, so 3725 gives 1 hour, 2
		// minutes, 5 seconds and 3600 gives 1 hour, 0 minutes, 0 seconds.
		if (seconds >= 3600) {
			int hours = seconds / 3600;
			int minutes = (seconds % 3600) / 60;
			int secondsRem = (seconds % 3600) % 60;
			String time1, time2, time3;
			time1 = String.format(res.getQuantityString(R.plurals.utils_time_hours, hours), hours);
			time2 = String.format(res.getQuantityString(R.plurals.utils_time_minutes, minutes), minutes);
			time3 = String.format(res.getQuantityString(R.plurals.utils_time_seconds, secondsRem), secondsRem);
			lastPhrase = String.format("%s, %s, %s", time1, time2, time3);
		} else if (seconds >= 60) {
			int minutes = seconds / 60;
			int secondsRem = seconds % 60;
			String time1, time2;
			time1 = String.format(res.getQuantityString(R.plurals.utils_time_minutes, minutes), minutes);
			time2 = String.format(res.getQuantityString(R.plurals.utils_time_seconds, secondsRem), secondsRem);
			lastPhrase = String.format("%s, %s", time1, time2);
		} else {
			// Values below 60, zero and negative values included, use the seconds plural alone.
			lastPhrase = String.format(res.getQuantityString(R.plurals.utils_time_seconds, seconds), seconds);
		}
		return lastPhrase;
	}

	public static String base64ToHex(String emailHash) {
		byte[] bytes = Base64.decode(emailHash, Base64.DEFAULT);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so the
			// byte 0x0a becomes "10a" and then "0a", keeping two digits per byte.
			sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
		}
		return sb.toString();
	}
}
