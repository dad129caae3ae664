/*
 * Shows the German Wiktionary entry for one word in a WebView, keeping a progress bar visible
 * until a page finishes loading. On re-creation the word comes from the saved state, and otherwise
 * from the launching intent's extras. It feeds both the mobile URL that is loaded and the desktop
 * URL offered through the share action. A banner ad helper and an in-app purchase wrapper are
 * created in onCreate and driven by the lifecycle callbacks. When ads are disabled or a purchase
 * succeeds, the purchase menu item is dropped and the banner helper is destroyed.
 */
package privetix.derdiedas.act;

import android.content.Intent;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

import privetix.derdiedas.BannerAdHelper;
import privetix.derdiedas.R;
import privetix.derdiedas.data.PreferenciesHelper;
import privetix.derdiedas.iabUtil.my.IabActivityWraperFactory;
import privetix.derdiedas.iabUtil.my.IabActivityWrapper;
import privetix.utils.android.Logger;

public class WiktionaryActivity extends AppCompatActivity {

    /**
     * Callers put the word in the intent extras under this key, and the word is saved under it
     * across re-creation.
     */
    public static final String EXTRA_WORD = "word";

    private static final Logger sLogger = new Logger(WiktionaryActivity.class, false);

    @BindView(R.id.webView)
    WebView mWebView;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.adView)
    AdView mAdView;

    /**
     * Set by loadData before any URL is built; null if the chosen bundle has no value for
     * EXTRA_WORD.
     */
    String word;
    private IabActivityWrapper mIabWrapper;
    private BannerAdHelper mBannerAdHelper;
    private ShareActionProvider mShareActionProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wiktionary);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run before buildUrl below, because both URLs are built from word.
        loadData(savedInstanceState);
        // Because a WebViewClient is set, pages opened from links inside the view also load in it.
        // Each finished page hides the progress bar and shows the web view.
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
        mIabWrapper = buildIabWrapper();
        mIabWrapper.onCreate();
    }


    /**
     * The up arrow enabled in onCreate acts like back, returning to the screen that started this
     * one.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * For word Haus and stored language en, the result ends in
     * index.php?printable=no&title=Haus&uselang=en on the mobile host. If no language is stored,
     * the string resource default is used, and uselang is omitted only when both are null. The
     * word is appended as is.
     */
    protected String buildUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("https://de.m.wiktionary.org/w/index.php?printable=no");
        sb.append("&title=").append(word);
        String uiLang = new PreferenciesHelper(this.getApplicationContext()).getGtranslatleLangTo();
        if (uiLang == null) {
            uiLang = getResources().getString(R.string.pref_granslate_lang_to_default);
        }
        if (uiLang != null) {
            sb.append("&uselang=").append(uiLang);
        }
        final String url = sb.toString();
        sLogger.i(url);
        return url;
    }

    /**
     * Builds the same parameters as buildUrl but on the desktop host, with title as the first
     * query parameter. For Haus and en, the result ends in index.php?title=Haus&uselang=en. This
     * link goes into the share intent rather than being loaded here.
     */
    protected String buildShareableUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("https://de.wiktionary.org/w/index.php");
        sb.append("?title=").append(word);
        String uiLang = new PreferenciesHelper(this.getApplicationContext()).getGtranslatleLangTo();
        if (uiLang == null) {
            uiLang = getResources().getString(R.string.pref_granslate_lang_to_default);
        }
        if (uiLang != null) {
            sb.append("&uselang=").append(uiLang);
        }
        final String url = sb.toString();
        sLogger.i(url);
        return url;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_WORD, word);
    }

    /**
     * A non-null bundle means the activity is being re-created, so the saved word takes precedence
     * over the intent extras.
     */
    private void loadData(Bundle bundle) {
        if (bundle != null) {
            loadDataFromBundle(bundle);
        } else {
            loadDataFromBundle(getIntent().getExtras());
        }
    }

    private void loadDataFromBundle(Bundle bundle) {
        word = bundle.getString(EXTRA_WORD);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_word_definition, menu);
        MenuItem shareMenuItem = menu.findItem(R.id.action_share);
        // The provider is kept for initShareAction, which skips setting the intent when the
        // provider is null.
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareMenuItem);

        initShareAction();
        return true;
    }

    /**
     * Packs the shareable URL as plain text with the word as subject. The provider offers this
     * intent directly to share targets, so choosing one does not pass through
     * onOptionsItemSelected.
     */
    private void initShareAction() {
        final Intent shareIntent = ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setText(buildShareableUrl())
                .setSubject(word)
                .getIntent();
        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(shareIntent);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so once ads are disabled the purchase entry
        // disappears from the next menu shown or invalidated.
        boolean val = super.onPrepareOptionsMenu(menu);
        if (new PreferenciesHelper(this).isAdsDisabled()) {
            menu.removeItem(R.id.action_purchase);
        }
        return val;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;

        switch (item.getItemId()) {
            // Share is served by its action provider, so default handling is enough here.
            case R.id.action_share: {
                ret = super.onOptionsItemSelected(item);
                break;
            }
            case R.id.action_purchase: {
                mIabWrapper.purchase();
                ret = true;
                break;
            }
            case R.id.action_settings: {
                startActivity(new Intent(this, LevelsSettingsActivity.class));
                ret = true;
                break;
            }
            default: {
                ret = super.onOptionsItemSelected(item);
                break;
            }
        }

        return ret;
    }

    @Override
    protected void onPause() {
        mBannerAdHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a state change made while this screen was away takes effect
        // here. The menu is rebuilt without the purchase item, and the banner helper is destroyed
        // instead of resumed.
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

    /**
     * Ties purchase outcomes to this screen: success applies the same ad removal as the
     * ads-disabled path of onResume, while failure only shows a short toast.
     */
    private IabActivityWrapper buildIabWrapper() {
        final IabActivityWrapper.PurchaseListener purchaseListener;
        purchaseListener = new IabActivityWrapper.PurchaseListener() {
            @Override
            public void onPurchased() {
                invalidateOptionsMenu();
                mBannerAdHelper.onDestroy();
            }

            @Override
            public void onError() {
                Toast.makeText(WiktionaryActivity.this, R.string.iab_error, Toast.LENGTH_SHORT).show();
            }
        };

        return IabActivityWraperFactory.build(this, purchaseListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mIabWrapper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
