/*
 * Shows one app in a list row and, when its content view is tapped, logs an analytics event and
 * opens the app's store page. bind fills the texts and icon and sets appId, which the click path
 * and the async icon callback both read. Reused holders may be rebound before an icon fetch
 * completes.
 */
package privetix.derdiedas.otherApps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import privetix.derdiedas.DerDieDasApp;
import privetix.derdiedas.R;
import privetix.utils.android.DistributionUtils;
import privetix.utils.android.otherApps.OtherApp;
import privetix.utils.android.otherApps.OtherAppsProvider;

/**
 * View Holder for each row in other games list.
 */
public class OtherAppsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	private static final String EVENT_CATEGORY_OTHER_APPS      = "other_apps",
								EVENT_ACTION_OTHER_APPS_REDIRECTION  = "redirection";

	private final View content;
	private final ImageView iconThumb;
	private final TextView name,
						   description;

	/**
	 * Set by bind and read at click time and in icon callbacks.
	 */
	private String appId;

	/**
	 * Pixel size requested for fetched icons, read once from resources.
	 */
	private final int thumbSize;

	private final OtherAppsProvider otherAppsProvider;


	public OtherAppsViewHolder(Context context, View v, OtherAppsProvider otherAppsProvider) {
		super(v);

		this.otherAppsProvider = otherAppsProvider;

		content = v.findViewById(R.id.content);
		content.setOnClickListener(this);

		iconThumb = (ImageView) v.findViewById(R.id.iconThumb);
		name = (TextView) v.findViewById(R.id.name);
		description = (TextView) v.findViewById(R.id.description);

		thumbSize = context.getResources().getDimensionPixelSize(R.dimen.activity_other_games_thumb_size);
	}

	@Override
	public void onClick(View v) {
		trackInAnalytics();
		goToGooglePlay(v.getContext().getApplicationContext());
	}

	private void trackInAnalytics(){
		DerDieDasApp.getTracker().send(new HitBuilders.EventBuilder()
				.setCategory(EVENT_CATEGORY_OTHER_APPS)
				.setAction(EVENT_ACTION_OTHER_APPS_REDIRECTION)
				.setLabel(appId)
				.build());
	}

	private void goToGooglePlay(Context context) {
		String url = DistributionUtils.getGooglePlayMarketUrlHttpWithReferrer(appId, null, null);
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Needed because the activity is started from the application context, which is not an
		// activity.
		marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(marketIntent);
	}

	public void bind(OtherApp otherGame) {
		appId = otherGame.getAppId();
		name.setText(otherGame.getName());
		description.setText(otherGame.getDescription());
		// Clears the previous app's icon so a recycled row never shows it while the new one loads,
		// or when the URL is null or empty.
		iconThumb.setImageDrawable(null);

		String iconUrl = otherGame.getIconUrl();
		if (iconUrl != null && !iconUrl.isEmpty()) {
			// Snapshot of the id at fetch time; the callback compares it with the current appId
			// and drops the bitmap if the holder was rebound meanwhile.
			final String fetchedThumbAppId = appId;
			otherAppsProvider.fetchThumbnailAsync(iconUrl, thumbSize, new OtherAppsProvider.Handler() {
				@Override
				public void onSuccess(Object result) {
					if (fetchedThumbAppId.equals(appId)) // rebinding safety
						iconThumb.setImageBitmap((Bitmap) result);
				}

				@Override
				public void onError(String description) {
					// ignore
				}
			});
		}
	}
}
