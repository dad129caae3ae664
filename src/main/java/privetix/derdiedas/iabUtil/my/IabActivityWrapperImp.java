/*
 * Runs the in-app purchase of one item that turns off ads and records success in preferences.
 * onCreate starts the store helper only when ads are not yet disabled. A successful setup queries
 * the inventory, whose result is cached; if the item is already owned, ads are disabled and the
 * listener is told. purchase depends on that cached inventory. The purchase result returns through
 * handleActivityResult, which the activity must forward, and ends in onIabPurchaseFinished. The
 * helper is dropped once the item is owned.
 */
package privetix.derdiedas.iabUtil.my;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import privetix.derdiedas.data.PreferenciesHelper;
import privetix.derdiedas.iabUtil.IabHelper;
import privetix.derdiedas.iabUtil.IabResult;
import privetix.derdiedas.iabUtil.Inventory;
import privetix.derdiedas.iabUtil.Purchase;
import privetix.utils.android.Logger;

public class IabActivityWrapperImp implements IabActivityWrapper,
		IabHelper.OnIabSetupFinishedListener, IabHelper.QueryInventoryFinishedListener, IabHelper.OnIabPurchaseFinishedListener {
	private static final String SKU_TEST_CANCELED = "android.test.canceled";
	private static final String SKU_TEST_ITEM_UNAVAILABLE = "android.test.item_unavailable";
	private static final String SKU_TEST_REFUNDED = "android.test.refunded";
	private static final String SKU = "ads_disabled";
	private static final Logger logger = new Logger(IabActivityWrapperImp.class, false);
	/**
	 * Request code that links the returned activity result to the purchase flow.
	 */
	private static final int ACTIVITY_RESULT_PURCHASE = 666;
	private final PurchaseListener mListener;
	private final Activity mActivity;

	/**
	 * Null when ads were already disabled at creation, after the item is found owned, or after
	 * onDestroy.
	 */
	private IabHelper mHelper;
	private PreferenciesHelper mPref;
	/**
	 * Null until the inventory query succeeds; purchase reports an error while it is null.
	 */
	private Inventory mInventory;

	public IabActivityWrapperImp(final Activity activity, final PurchaseListener listener) {
		mActivity = activity;
		mListener = listener;
	}

	@Override
	public void onCreate() {
		mPref = new PreferenciesHelper(mActivity);
		// With ads already disabled no helper is created, so no query runs and a later purchase
		// calls onError.
		if (!mPref.isAdsDisabled()) {
			mHelper = new IabHelper(mActivity, AppKeyBuilder.getKey());
			logger.i("iab: binding");
			mHelper.startSetup(this);
		}
	}

	@Override
	public void onIabSetupFinished(final IabResult result) {
		// A failed setup is only logged, so the inventory stays null.
		if (!result.isSuccess()) {
			logger.e("Problem setting up In-app Billing: " + result);
		} else {
			logger.d("In-app Billing set up: " + result);
			queryInventory();
		}
	}

	// asynchronously queries the inventory for the sku
	private void queryInventory() {
		try {
			logger.i("quering inventory");
			List<String> itemSkuList = new ArrayList<>();
			itemSkuList.add(SKU);

			// Asks for item details along with ownership for the single item, and the answer
			// arrives in onQueryInventoryFinished.
			mHelper.queryInventoryAsync(true, itemSkuList, null, this);
		} catch (IabHelper.IabAsyncInProgressException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onQueryInventoryFinished(final IabResult result, final Inventory inventory) {
		if (result.isFailure()) {
			logger.e("error quering inventory: " + result.getMessage());
		} else {
			mInventory = inventory;
			boolean purchased = inventory.hasPurchase(SKU);
			if (purchased) {
				logger.i("already purchased: " + SKU);
				mPref.setAdsDisabled(true);
				if (mListener != null) {
					mListener.onPurchased();
				}
			}
		}
	}

	@Override
	public void purchase() {
		purchase(SKU);
	}

	private void purchase(final String sku) {
		// Also covers a purchase made before the inventory arrives or when setup failed.
		if (mInventory != null) {
			try {
				final boolean purchased = mInventory.hasPurchase(sku);
				// The item is found already owned here, so the preference is set without calling
				// the listener.
				if (purchased) {
					logger.w("already purchased: " + sku);
					mPref.setAdsDisabled(true);
					mHelper = null;
				} else {
					logger.i("purchasing: " + sku);
					final String extraData = "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ";
					// The request code routes the store's activity result back through
					// handleActivityResult into onIabPurchaseFinished.
					mHelper.launchPurchaseFlow(mActivity, sku, ACTIVITY_RESULT_PURCHASE,
							this, extraData);
				}
			} catch (final IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
			}
		} else {
			if (mListener != null) {
				mListener.onError();
			}
		}
	}

	@Override
	public void onIabPurchaseFinished(final IabResult result, final Purchase purchase) {
		// Failures, including a user cancel, are only logged, and the listener hears nothing.
		if (result.isFailure()) {
			logger.e("Error purchasing: " + result);
		} else {
			final String sku = purchase.getSku();
			logger.i("purchased: " + sku);
			mPref.setAdsDisabled(true);
			mHelper = null;

			if (mListener != null) {
				mListener.onPurchased();
			}
		}
	}

	@Override
	public boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
		logger.e(String.format("onActivityResult, request: %d, result: %d", requestCode, resultCode));
		// Without a helper, results carrying the purchase request code are still claimed, so the
		// activity does not treat them as its own.
		if (mHelper == null) {
			return requestCode == ACTIVITY_RESULT_PURCHASE;
		} else if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
			logger.d("onActivityResult handled by IABUtil.");
			return true;
		} else if (requestCode == ACTIVITY_RESULT_PURCHASE) {
			logger.d("onActivityResult handled by IabActivityWrapperImp.");
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		logger.i("iab: unbinding");
		// Dispose runs only for a live helper; clearing it afterwards marks billing as shut down
		// for later calls.
		if (mHelper != null) {
			try {
				mHelper.dispose();
			} catch (final IabHelper.IabAsyncInProgressException e) {
				logger.e("iab: error unbiding", e);
			}
		}
		mHelper = null;
	}
}
