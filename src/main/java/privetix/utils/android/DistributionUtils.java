package privetix.utils.android;

import android.net.Uri;

/**
 * Addresses of apps in the store they are distributed through.
 */
public class DistributionUtils {

	private static final String GOOGLE_PLAY_URL_HTTP = "https://play.google.com/store/apps/details?id=";

	/**
	 * @param source utm_source of the referrer, or null
	 * @param medium utm_medium of the referrer, or null
	 * @return web address of the app's Google Play page, with the referrer when a source or medium is given
	 */
	public static String getGooglePlayMarketUrlHttpWithReferrer(String appId, String source, String medium) {
		StringBuilder url = new StringBuilder(GOOGLE_PLAY_URL_HTTP).append(appId);
		if (source != null || medium != null) {
			StringBuilder referrer = new StringBuilder();
			if (source != null) {
				referrer.append("utm_source=").append(source);
			}
			if (medium != null) {
				referrer.append(referrer.length() > 0 ? "&" : "").append("utm_medium=").append(medium);
			}
			url.append("&referrer=").append(Uri.encode(referrer.toString()));
		}
		return url.toString();
	}
}
