package privetix.utils.android.ads;

import com.google.android.gms.ads.AdRequest;

/**
 * The ad request every banner, interstitial and video of the app asks with.
 */
public class AdRequestBuilder {

	public static AdRequest build() {
		return new AdRequest.Builder().build();
	}
}
