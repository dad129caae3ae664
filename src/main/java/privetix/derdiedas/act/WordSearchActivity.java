/*
 * Runs a live word search: every edit of the search field replaces the results list's adapter with
 * a new one built from the field's full current text. On creation the toolbar from the layout
 * becomes the action bar, the field takes focus and the soft keyboard is requested. A banner ad
 * helper and an in-app purchase wrapper are created and driven through the lifecycle. When ads are
 * disabled or a purchase succeeds, the purchase item and the banner are removed.
 */
package privetix.derdiedas.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

import privetix.derdiedas.BannerAdHelper;
import privetix.derdiedas.R;
import privetix.derdiedas.data.PreferenciesHelper;
import privetix.derdiedas.data.wordSearch.WordSearchResultsAdapter;
import privetix.derdiedas.iabUtil.my.IabActivityWraperFactory;
import privetix.derdiedas.iabUtil.my.IabActivityWrapper;
import privetix.utils.android.Logger;

public class WordSearchActivity extends AppCompatActivity {

    private static final Logger logger = new Logger(WordSearchActivity.class, false);

    @BindView(R.id.searchEdit)
    EditText mSearchEdit;

    @BindView(R.id.words)
    RecyclerView mList;

    @BindView(R.id.toolbar)
    Toolbar mActionBar;

    @BindView(R.id.adView)
    AdView mAdView;

    private IabActivityWrapper mIabWrapper;
    private BannerAdHelper mBannerAdHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_search);
        ButterKnife.bind(this);
        // Has to come before the getSupportActionBar calls below, which then act on this toolbar.
        setSupportActionBar(mActionBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mList.setLayoutManager(new LinearLayoutManager(this));
        // SHOW_IMPLICIT is only a request and the keyboard may stay hidden; the field already
        // holds focus when the request is made.
        mSearchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mSearchEdit, InputMethodManager.SHOW_IMPLICIT);

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only the final text matters, so the other two callbacks stay empty; each keystroke,
            // paste or deletion triggers a fresh search.
            @Override
            public void afterTextChanged(Editable s) {
                reloadResults();
            }
        });
        mIabWrapper = buildIabWrapper();
        mIabWrapper.onCreate();
        mBannerAdHelper = new BannerAdHelper(mAdView);
        mBannerAdHelper.onCreate();
    }

    /**
     * A new adapter is built on every change rather than updating the existing one. An empty field
     * passes an empty string, not null.
     */
    private void reloadResults() {
        final String searchString = mSearchEdit.getText().toString();
        mList.setAdapter(new WordSearchResultsAdapter(this, searchString));
    }

    @Override
    protected void onPause() {
        mBannerAdHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, so a state change made while this screen was away takes effect
        // here. The menu is rebuilt without the purchase item, and the banner helper is destroyed
        // rather than resumed.
        if (new PreferenciesHelper(this).isAdsDisabled()) {
            logger.d("onResume: ads disabled");
            invalidateOptionsMenu();
            mBannerAdHelper.onDestroy();
        } else {
            logger.d("onResume: ads enabled");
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_word_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            // Share falls through to the default handling, the same as the default branch.
            case R.id.action_share: {
                ret = super.onOptionsItemSelected(item);
                break;
            }
            case R.id.action_purchase: {
                mIabWrapper.purchase();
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
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean val = super.onPrepareOptionsMenu(menu);
        // Runs on every menu preparation, so after invalidateOptionsMenu the purchase entry is
        // gone once ads are disabled.
        if (new PreferenciesHelper(this).isAdsDisabled()) {
            menu.removeItem(R.id.action_purchase);
        }
        return val;
    }

    private IabActivityWrapper buildIabWrapper() {
        final IabActivityWrapper.PurchaseListener purchaseListener;
        // Success mirrors the ads-disabled path of onResume, while failure only shows a short
        // toast.
        purchaseListener = new IabActivityWrapper.PurchaseListener() {
            @Override
            public void onPurchased() {
                invalidateOptionsMenu();
                mBannerAdHelper.onDestroy();
            }

            @Override
            public void onError() {
                Toast.makeText(WordSearchActivity.this, R.string.iab_error, Toast.LENGTH_SHORT).show();
            }
        };
        return IabActivityWraperFactory.build(this, purchaseListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that the purchase wrapper claims stop here; all others reach the default
        // handling.
        if (!mIabWrapper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
