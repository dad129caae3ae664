/*
 * A test screen for in-app billing of the ad-removal item and for the ads-disabled preference.
 * onCreate binds the buttons, creates an IabHelper with the app key and starts its setup.
 * Successful setup triggers an inventory query for three SKUs, and the query listener stores the
 * result in mInventory. Until that inventory arrives, every click is ignored. After that, purchase
 * buttons launch a purchase flow for a SKU unless the inventory already owns it, and the flow's
 * result returns through onActivityResult to the helper and then to a listener that only logs. Two
 * other buttons write the ads-disabled flag directly, and onDestroy disposes the helper.
 */
package privetix.derdiedas.act.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import privetix.derdiedas.R;
import privetix.derdiedas.data.PreferenciesHelper;
import privetix.derdiedas.iabUtil.IabHelper;
import privetix.derdiedas.iabUtil.IabResult;
import privetix.derdiedas.iabUtil.Inventory;
import privetix.derdiedas.iabUtil.Purchase;
import privetix.derdiedas.iabUtil.my.AppKeyBuilder;

public class TestRemoveAdsActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = TestRemoveAdsActivity.class.getSimpleName();
    /**
     * The ad-removal item is included in the inventory query, but no button starts a purchase of
     * it.
     */
    private static final String SKU = "ads_disabled";
    private static final String SKU_TEST1 = "test1";
    private static final String SKU_TEST2 = "test2";
    /**
     * The android.test.* SKUs are Google Play's reserved static test products, which answer with a
     * fixed canceled, refunded or unavailable response.
     */
    private static final String SKU_TEST_CANCELED = "android.test.canceled";
    private static final String SKU_TEST_REFUNDED = "android.test.refunded";
    private static final String SKU_TEST_ITEM_UNAVAILABLE = "android.test.item_unavailable";
    /**
     * Request code for the purchase flow; the result comes back through onActivityResult, where
     * the helper gets the first chance to handle it.
     */
    private static final int ACTIVITY_RESULT_PURCHASE = 1234;

    @BindView(R.id.btnBuyTest1)
    Button mBtnBuyTest1;
    @BindView(R.id.btnBuyTest2)
    Button mBtnBuyTest2;
    @BindView(R.id.btnBuyPurchased)
    Button mBtnBuyPurchased;
    @BindView(R.id.btnBuyCanceled)
    Button mBtnBuyCanceled;
    @BindView(R.id.btnBuyRefunded)
    Button mBtnBuyRefunded;
    @BindView(R.id.btnBuyUnavailable)
    Button mBtnBuyUnavailable;
    @BindView(R.id.btnDropPurchase)
    Button mBtnDropPurchase;
    @BindView(R.id.btnSimulatePurchase)
    Button mBtnSimulatePurchase;

    /**
     * Created in onCreate and set to null in onDestroy after dispose.
     */
    IabHelper mHelper;
    /**
     * Stays null until an inventory query succeeds, and onClick uses that null as its "not ready"
     * signal.
     */
    Inventory mInventory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_remove_ads);
        ButterKnife.bind(this);

        assert getSupportActionBar() != null : "support action bar is null";
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mBtnBuyTest1.setOnClickListener(this);
        mBtnBuyTest2.setOnClickListener(this);
        mBtnBuyPurchased.setOnClickListener(this);
        mBtnBuyCanceled.setOnClickListener(this);
        mBtnBuyRefunded.setOnClickListener(this);
        mBtnBuyUnavailable.setOnClickListener(this);
        mBtnDropPurchase.setOnClickListener(this);
        mBtnSimulatePurchase.setOnClickListener(this);

        // Setup is asynchronous and is started in bind, so the helper is not usable for queries
        // when this line returns.
        mHelper = new IabHelper(this, AppKeyBuilder.getKey());

        bind();
    }

    /**
     * The inventory query runs only from the success branch, so a failed setup leaves mInventory
     * null and makes every button inert.
     */
    private void bind() {
        Log.i(TAG, "iab: binding");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.e(TAG, "Problem setting up In-app Billing: " + result);
                } else {
                    Log.d(TAG, "In-app Billing set up: " + result);
                    queryInventory();
                }
            }
        });
    }

    /**
     * Asks for the ad-removal SKU and the two test SKUs with item details, and passes no
     * subscription SKUs (null); the answer arrives in mQueryFinishedListener.
     */
    private void queryInventory() {
        try {
            Log.i(TAG, "quering inventory");

            List<String> itemSkuList = new ArrayList<>();
            itemSkuList.add(SKU);
            itemSkuList.add(SKU_TEST1);
            itemSkuList.add(SKU_TEST2);

            mHelper.queryInventoryAsync(true, itemSkuList, null, mQueryFinishedListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from onClick after the null check, so mInventory is non-null here; an item the
     * inventory already lists as purchased only produces a warning.
     */
    private void purchase(String itemId) {
        try {
            boolean itemIsPurchased = mInventory.hasPurchase(itemId);

            if (itemIsPurchased) {
                Log.w(TAG, "already purchased: " + itemId);
            } else {
                Log.i(TAG, "purchasing: " + itemId);
                mHelper.launchPurchaseFlow(this, itemId, ACTIVITY_RESULT_PURCHASE, mPurchaseFinishedListener, "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs every incoming result at error level, including results for other request codes.
        Log.e(TAG, String.format("onActivityResult, request: %d, result: %d", requestCode, resultCode));

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the billing helper, pass it on to the default handling
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // When the helper handles the result, its outcome is delivered to
            // mPurchaseFinishedListener and not to the superclass.
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Listener that's called when we finish querying the items we own
     */
    IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        // A successful query replaces any earlier inventory, while a failure keeps the previous
        // value, which is null on the first query.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (result.isFailure()) {
                Log.e(TAG, String.format("error quering inventory: %s", result.getMessage()));
            } else {
                mInventory = inventory;
            }
        }
    };

    /**
     * Callback for when a purchase is finished
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        // Only logs; neither a success nor a failure changes mInventory or the ads-disabled
        // preference.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                Log.e(TAG, "Error purchasing: " + result);
            } else {
                // The purchase object is read only on the success branch.
                String sku = purchase.getSku();
                Log.i(TAG, "purchased: " + sku);
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "iab: unbinding");
        // The null check keeps a second onDestroy pass from calling dispose on a cleared helper.
        if (mHelper != null)
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                Log.e(TAG, "iab: error unbiding", e);
            }
        mHelper = null;
    }

    @Override
    public void onClick(View v) {
        // This also disables the two preference buttons, which do not need billing; with a failed
        // setup, no button reacts at all.
        if (mInventory == null) return;

        if (v == mBtnBuyTest1) {
            purchase(SKU_TEST1);
        } else if (v == mBtnBuyTest2) {
            purchase(SKU_TEST2);
        } else if (v == mBtnBuyPurchased) {

        } else if (v == mBtnBuyCanceled) {
            purchase(SKU_TEST_CANCELED);
        } else if (v == mBtnBuyRefunded) {
            purchase(SKU_TEST_REFUNDED);
        } else if (v == mBtnBuyUnavailable) {
            purchase(SKU_TEST_ITEM_UNAVAILABLE);
        } else if (v == mBtnDropPurchase) {
            // Changes the preference directly without billing, so the next screen that reads it
            // sees ads enabled.
            new PreferenciesHelper(this).setAdsDisabled(false);
            Toast.makeText(this, "ads enabled in preferencies", Toast.LENGTH_SHORT).show();
        } else if (v == mBtnSimulatePurchase) {
            // Sets the flag a real purchase would unlock, without contacting billing.
            new PreferenciesHelper(this).setAdsDisabled(true);
            Toast.makeText(this, "ads disabled in preferencies", Toast.LENGTH_SHORT).show();
        }
    }
}
