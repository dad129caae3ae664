/*
 * Stand-in for the Play in-app billing helper (privetix.derdiedas.iabUtil.IabHelper, from Google's
 * TrivialDrive sample), which talks to the Play Store's billing service: there is no store here.
 * Setup and the inventory query succeed, on the main thread as the real ones report; the inventory
 * holds no purchase and every purchase flow fails with "billing unavailable": the app stays unpaid.
 */
package privetix.derdiedas.iabUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Keeps the real helper's order of calls (setup before any query or purchase, one async operation
 * at a time) but ignores the context, key, SKU lists, activity, request code and extra data that
 * the real helper uses to reach the store.
 */
public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mSetupDone = false;
    private boolean mDisposed = false;
    private String mAsyncOperation = null;

    public IabHelper(Context context, String base64PublicKey) {
        if (base64PublicKey == null) {
            throw new IllegalArgumentException("public key is null");
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        if (mSetupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDisposed) {
                    return;
                }
                mSetupDone = true;
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAsyncOperation = null;
                if (!mDisposed) {
                    listener.onQueryInventoryFinished(
                            new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory());
                }
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        mAsyncOperation = null;
        // Unlike the real helper, which opens the store's purchase screen, this reports the
        // failure at once on the calling thread; the busy flag is cleared first so later calls are
        // not refused.
        listener.onIabPurchaseFinished(
                new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing unavailable: cannot buy " + sku), null);
    }

    /** No purchase flow starts an activity here, so no result is ever the helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() throws IabAsyncInProgressException {
        if (mAsyncOperation != null) {
            throw new IabAsyncInProgressException("Can't dispose because an async operation (" + mAsyncOperation
                    + ") is in progress.");
        }
        mSetupDone = false;
        mDisposed = true;
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
    }
}
