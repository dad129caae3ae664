/*
 * Shows a grid of other apps whose list is fetched asynchronously, with a progress bar while
 * loading and a retry button on failure. The fetched list is cached in otherGames, and onResume
 * decides between redrawing it and fetching again. A purchase wrapper sells ad removal. When ads
 * are disabled, the purchase menu item is removed and the banner is torn down.
 */
package privetix.derdiedas.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

import java.util.List;

import privetix.derdiedas.BannerAdHelper;
import privetix.derdiedas.R;
import privetix.derdiedas.data.PreferenciesHelper;
import privetix.derdiedas.iabUtil.my.IabActivityWraperFactory;
import privetix.derdiedas.iabUtil.my.IabActivityWrapper;
import privetix.derdiedas.otherApps.OtherAppsAdapter;
import privetix.derdiedas.otherApps.OtherAppsViewHolder;
import privetix.utils.android.Logger;
import privetix.utils.android.otherApps.AppsCategory;
import privetix.utils.android.otherApps.OtherApp;
import privetix.utils.android.otherApps.OtherAppsProvider;

public class OtherAppsActivity extends AppCompatActivity implements View.OnClickListener {
    private static final Logger logger = new Logger(OtherAppsActivity.class, false);
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.appsRv)
    RecyclerView appsList;
    @BindView(R.id.btnRetry)
    Button btnRetry;
    @BindView(R.id.adView)
    AdView mAdView;

    private BannerAdHelper mBannerAdHelper;
    private final OtherAppsProvider otherAppsProvider = new OtherAppsProvider(this);
    /**
     * Stays null until a fetch succeeds. While it is null, every onResume starts a new fetch.
     */
    private List<OtherApp> otherGames = null;
    private IabActivityWrapper mIabWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_apps);
        // Must run after setContentView and before any bound field is used. Otherwise btnRetry and
        // the other views are still null.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btnRetry.setOnClickListener(this);
        OtherAppsProvider.initLogger(false);
        initGameList();
        mIabWrapper = buildIabWrapper();
        mIabWrapper.onCreate();

        // Created only after binding because it takes the bound mAdView.
        mBannerAdHelper = new BannerAdHelper(mAdView);
        mBannerAdHelper.onCreate();
    }

    private void initGameList() {
        // improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        appsList.setHasFixedSize(true);
        // The column count is read from a resource, so the grid width is set outside this code.
        int columns = getResources().getInteger(R.integer.activity_other_games_columns);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, columns, GridLayoutManager.VERTICAL, false);
        appsList.setLayoutManager(layoutManager);
    }

    private void fetchGamesData() {
        // Only the progress bar is shown while the request runs. The success callback reveals the
        // list, and the error callback reveals the retry button.
        progressBar.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.INVISIBLE);
        appsList.setVisibility(View.INVISIBLE);
        otherAppsProvider.fetchAppListAsync(this.getApplicationContext().getPackageName(), AppsCategory.ALL, true, new OtherAppsProvider.Handler() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to a list of OtherApp. Caching it lets a later onResume
                // rebuild the adapter without a new request.
                otherGames = (List<OtherApp>) result;
                progressBar.setVisibility(View.INVISIBLE);
                appsList.setVisibility(View.VISIBLE);
                populateGameList();
            }

            @Override
            public void onError(String description) {
                // otherGames is left unchanged here, so if it is still null the next resume or a
                // retry tap requests the list again.
                progressBar.setVisibility(View.INVISIBLE);
                btnRetry.setVisibility(View.VISIBLE);
                Toast.makeText(OtherAppsActivity.this, R.string.activity_other_games_toast_error_fetching_list, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void populateGameList() {
        // A fresh adapter is built from the cached list on each call.
        RecyclerView.Adapter<OtherAppsViewHolder> adapter = new OtherAppsAdapter(this, otherGames, otherAppsProvider);
        appsList.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        logger.v("onPause");
        mBannerAdHelper.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        logger.v("onDestroy");
        mBannerAdHelper.onDestroy();
        // Stops the requests opened by fetchGamesData while the activity is being destroyed.
        otherAppsProvider.cancelAllConnections();
        mIabWrapper.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        logger.v("onResume");
        super.onResume();
        if (new PreferenciesHelper(this).isAdsDisabled()) {
            invalidateOptionsMenu();
        }
        // When the user returns from another screen after a successful load, otherGames is set.
        // The list is then refilled from the cache and no request is made.
        if (otherGames != null) {
            populateGameList();
        } else {
            fetchGamesData();
        }
        // The preference is read again here. When ads are off, the menu is redrawn so
        // onPrepareOptionsMenu drops the purchase item, and the banner is destroyed instead of
        // resumed.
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
    public void onClick(View v) {
        // Only btnRetry is registered with this listener, so any other view is ignored.
        if (v == btnRetry) {
            fetchGamesData();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_other_apps, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The purchase item counts as handled. Every other item goes to the superclass, which
        // decides for itself.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_purchase:
                mIabWrapper.purchase();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);
        // This runs each time invalidateOptionsMenu is called, so the purchase item vanishes as
        // soon as ads are marked disabled.
        if (new PreferenciesHelper(this).isAdsDisabled()) {
            menu.removeItem(R.id.action_purchase);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase wrapper sees the result first. Only results it does not claim reach the
        // superclass.
        if (!mIabWrapper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private IabActivityWrapper buildIabWrapper() {
        return IabActivityWraperFactory.build(this, new IabActivityWrapper.PurchaseListener() {
            @Override
            public void onPurchased() {
                // Redrawing the menu makes onPrepareOptionsMenu check the preference again, and
                // the banner is torn down right away.
                invalidateOptionsMenu();
                mBannerAdHelper.onDestroy();
            }

            @Override
            public void onError() {
                Toast.makeText(OtherAppsActivity.this, R.string.iab_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
