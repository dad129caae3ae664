/*
 * Shows the app's about screen: the version name, a mailto link, attribution and privacy-policy
 * links, a store button, and an options menu with share and purchase items. onCreate binds the
 * views, fills in their text and creates the in-app billing wrapper, which is then tied to
 * onDestroy and onActivityResult. onPrepareOptionsMenu removes the purchase item whenever
 * preferences report ads disabled. onResume and the purchase callback call invalidateOptionsMenu
 * so that check runs again.
 */
package privetix.derdiedas.act;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import privetix.derdiedas.R;
import privetix.derdiedas.data.PreferenciesHelper;
import privetix.derdiedas.iabUtil.my.IabActivityWraperFactory;
import privetix.derdiedas.iabUtil.my.IabActivityWrapper;
import privetix.utils.android.DistributionUtils;
import privetix.utils.android.Logger;

public class AboutAppActivity extends AppCompatActivity implements View.OnClickListener{

	private static final Logger sLogger = new Logger(AboutAppActivity.class, false);

	/**
	 * Set in onCreateOptionsMenu and null until the menu exists, which is why initShareAction
	 * checks it before use.
	 */
	private ShareActionProvider mShareActionProvider;

	@BindView(R.id.version)
	TextView						mVersion;
	@BindView(R.id.authorEmail)
	TextView						mAuthorEmail;
	@BindView(R.id.icons8Hyperlink)
	TextView						mIcons8Hyperlink;

	@BindView(R.id.freesounds_org)
	TextView						mFreesoundOrg;

	@BindView(R.id.privacyPolicy)
	TextView						mPrivacyPolicy;


	@BindView(R.id.btnGooglePlay)
	ImageView                       mBtnGooglePlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_app);

		// Must run before any of the bound fields are touched, because they stay null until bound.
		ButterKnife.bind(this);

		mBtnGooglePlay.setOnClickListener(this);

		inflateViews();

		// Created here and released in onDestroy; onActivityResult and the purchase item both
		// dereference it, so it has to be set before any menu action can reach it.
		mIabWrapper = buildIabWrapper();
		mIabWrapper.onCreate();
	}

	private void inflateViews(){
		try {
			// If the package lookup fails, the version view keeps whatever text the layout gave
			// it.
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			mVersion.setText(versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}

		String email = getString(R.string.activity_about_app_author_email);
		// Builds a mailto anchor whose subject is the app name; LinkMovementMethod below makes the
		// anchor tappable rather than just styled text.
		String emailLink = "<a href=\"mailto:" + email + "?subject=" + getString(R.string.app_name) + "\" >" + email + "</a>";
		mAuthorEmail.setText(Html.fromHtml(emailLink));
		mAuthorEmail.setMovementMethod(LinkMovementMethod.getInstance());

		String icons8Link = "<a href=\"https://icons8.com\">Icon pack by Icons8</a>";
		mIcons8Hyperlink.setText(Html.fromHtml(icons8Link));
		mIcons8Hyperlink.setMovementMethod(LinkMovementMethod.getInstance());

		String freesoundOrgText = getResources().getString(R.string.activity_about_app_resources_freesound_org);
		mFreesoundOrg.setText(Html.fromHtml(freesoundOrgText));
		mFreesoundOrg.setMovementMethod(LinkMovementMethod.getInstance());

		String privacyPolicyText = getResources().getString(R.string.activity_about_app_privacy_policy_url);
		mPrivacyPolicy.setText(Html.fromHtml(privacyPolicyText));
		mPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void initShareAction(){
		// The share text is the app name, a colon and the web store URL, so any app that accepts
		// plain text can take it.
		final String url = DistributionUtils.getGooglePlayMarketUrlHttpWithReferrer(this.getPackageName(), null, null);

		String yourShareText = getResources().getString(R.string.app_name)
				+ ": "
				+ url;

		Intent shareIntent = ShareCompat.IntentBuilder
				.from(this)
				.setType("text/plain")
				.setText(yourShareText)
				.getIntent();
		if(mShareActionProvider != null)
			mShareActionProvider.setShareIntent(shareIntent);
	}

	@Override
	public void onClick(View v) {
		// Tries the store app's market: URI first; if no activity can handle it, the same intent
		// is retried with the http store URL.
		if (v == mBtnGooglePlay) {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			final String appId = this.getApplicationContext().getPackageName();
			final String marketUrl = "market://details?id=" + appId;
			intent.setData(Uri.parse(marketUrl));
			try {
				this.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// no store app: the store's web page
				intent.setData(Uri.parse(DistributionUtils.getGooglePlayMarketUrlHttpWithReferrer(appId, null, null)));
				this.startActivity(intent);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Invalidating makes onPrepareOptionsMenu run again, and that is where the purchase item
		// is removed when ads are disabled.
		if (new PreferenciesHelper(this).isAdsDisabled()){
			sLogger.d("onResume: ads disabled");
			invalidateOptionsMenu();
		} else {
			sLogger.d("onResume: ads enabled");
		}
	}


	@Override
	protected void onDestroy() {
		// The wrapper is released before super.onDestroy, mirroring its creation in onCreate.
		mIabWrapper.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_about_app, menu);

		MenuItem shareMenuItem = menu.findItem(R.id.action_share);
		mShareActionProvider = (ShareActionProvider)
				MenuItemCompat.getActionProvider(shareMenuItem);
		// Called after the provider lookup, since initShareAction only attaches the intent when a
		// provider was found.
		initShareAction();

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()){
			// The share item is served by its action provider, so it gets the default handling.
			case R.id.action_share:
				result = super.onOptionsItemSelected(item);
				break;
			case R.id.action_purchase:
				// Starts the billing flow; its outcome comes back through the listener passed in
				// buildIabWrapper.
				mIabWrapper.purchase();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean result = super.onPrepareOptionsMenu(menu);
		PreferenciesHelper preferenciesHelper = new PreferenciesHelper(this);
		if(preferenciesHelper.isAdsDisabled()){
			menu.removeItem(R.id.action_purchase);
		}
		return result;
	}


	//
	//				IAB SECTION
	////////////////////////////////////////////////////////////////
	private IabActivityWrapper mIabWrapper;

	private IabActivityWrapper buildIabWrapper(){
		// onPurchased invalidates the menu so onPrepareOptionsMenu can drop the purchase item,
		// while onError only shows a short toast.
		return IabActivityWraperFactory.build(this, new IabActivityWrapper.PurchaseListener(){
			@Override
			public void onPurchased() {
				invalidateOptionsMenu();
			}

			@Override
			public void onError() {
				Toast.makeText(AboutAppActivity.this, R.string.iab_error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// The billing wrapper sees every activity result first; only results it reports as
		// unhandled are passed to super.
		if (!mIabWrapper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
