/*
 * Shows the word-level lists in two swipeable tabs, the most frequent words and the most mistaken
 * words, and keeps the chosen tab across activity recreation. The tabs are rebuilt on every
 * resume, and the stored tab index is reapplied each time. A help dialog appears on resume until
 * the user confirms it once. The options menu leads to other screens, sharing and in-app purchase.
 * The purchase entry is hidden once the ads-disabled preference is set. The billing wrapper is
 * created in onCreate, receives activity results, and is released in onDestroy.
 */
package privetix.derdiedas.act;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import privetix.derdiedas.FrequentWordsLevelsFragment;
import privetix.derdiedas.MistakenWordsLevelsFragment;
import privetix.derdiedas.R;
import privetix.derdiedas.ViewPagerAdapter;
import privetix.derdiedas.data.PreferenciesHelper;
import privetix.derdiedas.iabUtil.my.IabActivityWraperFactory;
import privetix.derdiedas.iabUtil.my.IabActivityWrapper;
import privetix.utils.android.DistributionUtils;
import privetix.utils.android.Logger;

public class LevelsActivity extends AppCompatActivity {
    /**
     * Bundle key for the selected tab index, written in onSaveInstanceState and read back in
     * onCreate.
     */
    public static final String EXTRA_TAB_SELECTED = "tab_selected";
    private static final Logger logger = new Logger(LevelsActivity.class, false);
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    private ShareActionProvider mShareActionProvider;

    /**
     * Index of the selected tab, 0 being the frequent-words tab. It is updated by the tab listener
     * and reapplied by reloadTabs after every rebuild.
     */
    private int mTabSelected = 0;
    /**
     * Set in onCreate; onDestroy, onActivityResult and the purchase menu action all rely on it
     * being non-null.
     */
    private IabActivityWrapper mIabWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logger.d("onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);

        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.actionBar));
        assert getSupportActionBar() != null : "support action bar is null";
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only a recreated activity restores the index; a fresh start keeps tab 0.
        if (savedInstanceState != null) {
            mTabSelected = savedInstanceState.getInt(EXTRA_TAB_SELECTED, 0);
        }
        mIabWrapper = buildIabWrapper();
        mIabWrapper.onCreate();
    }

    @Override
    protected void onResume() {
        logger.d("onResume");
        super.onResume();
        // New fragments and a new adapter are built on every resume, so the tab selection must be
        // reapplied afterwards.
        reloadTabs();
        // Invalidating makes onPrepareOptionsMenu run again, which then drops the purchase item.
        if (new PreferenciesHelper(this).isAdsDisabled()) {
            logger.d("onResume: ads disabled");
            invalidateOptionsMenu();
        } else {
            logger.d("onResume: ads enabled");
        }
        // The dialog is not cancelable here, and only its OK button marks help as read, so it
        // reappears on each resume until OK is pressed.
        if (!new PreferenciesHelper(this).isHelpLevelsRead()) {
            showHelpDialog(false);
        }
    }

    @Override
    protected void onDestroy() {
        mIabWrapper.onDestroy();
        super.onDestroy();
    }

    private void reloadTabs() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        Resources res = getResources();
        adapter.addFrag(new FrequentWordsLevelsFragment(), res.getString(R.string.levels_tabs_title_most_frequent));
        adapter.addFrag(new MistakenWordsLevelsFragment(), res.getString(R.string.levels_tabs_title_most_mistaken));
        // Copied before the pager and tabs are rewired, so the earlier selection can be restored
        // once the new tabs exist.
        int selectedTabBeforeResetting = mTabSelected;
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Subclassing the pager listener keeps tab clicks switching pages while also recording the
        // chosen position for saving.
        mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab); // switches the view pager to the tab's page
                mTabSelected = tab.getPosition();
            }
        });
        // With two tabs added above, the stored index is 0 or 1, so getTabAt finds a tab.
        TabLayout.Tab tab = mTabLayout.getTabAt(selectedTabBeforeResetting);
        tab.select();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_levels, menu);
        MenuItem item = menu.findItem(R.id.action_share);
        // Can be null, which is why initShareAction checks it before setting the intent.
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        initShareAction();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, LevelsSettingsActivity.class));
                break;
            case R.id.action_help:
                showHelpDialog(true);
                break;
            case R.id.action_share:
                // Sharing is carried out by the action provider attached to the item, so the click
                // is passed to the default handling.
                handled = super.onOptionsItemSelected(item);
                break;
            case R.id.action_purchase:
                mIabWrapper.purchase();
                break;
            case R.id.action_search:
                startActivity(new Intent(this, WordSearchActivity.class));
                break;
            case R.id.action_other_apps:
                startActivity(new Intent(this, OtherAppsActivity.class));
                break;
            case R.id.action_about:
                startActivity(new Intent(this, AboutAppActivity.class));
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void initShareAction() {
        // The share text is the app name, a colon, and this store URL; the two null arguments
        // leave the referrer parts unset.
        String url = DistributionUtils.getGooglePlayMarketUrlHttpWithReferrer(getPackageName(), null, null);
        String yourShareText = getResources().getString(R.string.app_name) + ": " + url;
        Intent shareIntent = ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setText(yourShareText)
                .getIntent();
        // Asks the system to open the share target as a separate document rather than inside this
        // activity's task.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(shareIntent);
        }
    }

    /**
     * cancelable is false for the automatic first-run display and true when the user opens help
     * from the menu.
     */
    private void showHelpDialog(boolean cancelable) {
        final Resources res = getResources();
        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append(res.getString(R.string.help_levels_1)).append('\n');
        textBuilder.append(res.getString(R.string.help_levels_2)).append('\n');
        textBuilder.append(res.getString(R.string.help_levels_3)).append('\n');
        textBuilder.append(res.getString(R.string.help_levels_4)).append('\n');
        textBuilder.append(res.getString(R.string.help_levels_5));
        new MaterialDialog.Builder(this)
                .title(R.string.action_help)
                .cancelable(cancelable)
                .positiveText(R.string.btn_ok)
                .content(textBuilder.toString())
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Only the positive button records the help as read; dismissing the
                        // cancelable menu version leaves the flag unchanged.
                        new PreferenciesHelper(LevelsActivity.this).setHelpLevelsRead();
                    }
                })
                .show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same key is read in onCreate to restore the tab after recreation.
        outState.putInt(EXTRA_TAB_SELECTED, mTabSelected);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);
        // Checked on every menu preparation, so a later invalidateOptionsMenu hides the purchase
        // item as soon as the preference says ads are disabled.
        if (new PreferenciesHelper(this).isAdsDisabled()) {
            menu.removeItem(R.id.action_purchase);
        }
        return result;
    }

    private IabActivityWrapper buildIabWrapper() {
        // After a purchase the menu is invalidated so onPrepareOptionsMenu can reconsider the
        // purchase item; billing errors only show a short toast.
        return IabActivityWraperFactory.build(this, new IabActivityWrapper.PurchaseListener() {
            @Override
            public void onPurchased() {
                invalidateOptionsMenu();
            }

            @Override
            public void onError() {
                Toast.makeText(LevelsActivity.this, R.string.iab_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing wrapper gets the result first; only results it does not handle reach the
        // default implementation.
        if (!mIabWrapper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
