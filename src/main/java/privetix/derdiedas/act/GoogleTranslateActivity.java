package privetix.derdiedas.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import privetix.derdiedas.BannerAdHelper;
import privetix.derdiedas.R;
import privetix.derdiedas.data.PreferenciesHelper;
import privetix.derdiedas.iabUtil.my.IabActivityWraperFactory;
import privetix.derdiedas.iabUtil.my.IabActivityWrapper;
import privetix.utils.android.Logger;

/**
 * Google Translate's page translating a word from German into the translation language.
 */
public class GoogleTranslateActivity extends AppCompatActivity {

    public static final String EXTRA_WORD = "word";

    private static final Logger sLogger = new Logger(GoogleTranslateActivity.class, false);

    WebView mWebView;
    ProgressBar mProgressBar;
    AdView mAdView;

    private String word;
    private IabActivityWrapper mIabWrapper;
    private BannerAdHelper mBannerAdHelper;
    private ShareActionProvider mShareActionProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wiktionary);
        mWebView = (WebView) findViewById(R.id.webView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mAdView = (AdView) findViewById(R.id.adView);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        word = (savedInstanceState != null ? savedInstanceState : getIntent().getExtras()).getString(EXTRA_WORD);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.INVISIBLE);
                mWebView.setVisibility(View.VISIBLE);
            }
        });
        mWebView.loadUrl(buildUrl());
        mBannerAdHelper = new BannerAdHelper(mAdView);
        mBannerAdHelper.onCreate();
        mIabWrapper = IabActivityWraperFactory.build(this, new IabActivityWrapper.PurchaseListener() {
            @Override
            public void onPurchased() {
                invalidateOptionsMenu();
                mBannerAdHelper.onDestroy();
            }

            @Override
            public void onError() {
                Toast.makeText(GoogleTranslateActivity.this, R.string.iab_error, Toast.LENGTH_SHORT).show();
            }
        });
        mIabWrapper.onCreate();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private String buildUrl() {
        String langTo = new PreferenciesHelper(this.getApplicationContext()).getGtranslatleLangTo();
        if (langTo == null) {
            langTo = getResources().getString(R.string.pref_granslate_lang_to_default);
        }
        final String url = "https://translate.google.com/?sl=de&tl=" + langTo
                + "&text=" + Uri.encode(word) + "&op=translate";
        sLogger.i(url);
        return url;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_WORD, word);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_word_definition, menu);
        MenuItem shareMenuItem = menu.findItem(R.id.action_share);
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareMenuItem);
        final Intent shareIntent = ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setText(buildUrl())
                .setSubject(word)
                .getIntent();
        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(shareIntent);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean val = super.onPrepareOptionsMenu(menu);
        if (new PreferenciesHelper(this).isAdsDisabled()) {
            menu.removeItem(R.id.action_purchase);
        }
        return val;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_purchase:
                mIabWrapper.purchase();
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, LevelsSettingsActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        mBannerAdHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (new PreferenciesHelper(this).isAdsDisabled()) {
            sLogger.d("onResume: ads disabled");
            invalidateOptionsMenu();
            mBannerAdHelper.onDestroy();
        } else {
            sLogger.d("onResume: ads enabled");
            mBannerAdHelper.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        mBannerAdHelper.onDestroy();
        mIabWrapper.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mIabWrapper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
