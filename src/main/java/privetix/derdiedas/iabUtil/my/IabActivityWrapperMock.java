/*
 * Simulates billing without any store, so purchase flows can be tried on a device. Each purchase
 * succeeds or fails at random, about half the time each: success shows a toast, sets the
 * ads-disabled preference and calls onPurchased, while failure calls onError. onCreate must run
 * first because purchase writes through the preferences it creates. It claims no activity results
 * and has nothing to release.
 */
package privetix.derdiedas.iabUtil.my;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import java.util.Random;

import privetix.derdiedas.data.PreferenciesHelper;

public class IabActivityWrapperMock implements IabActivityWrapper {
	private final Activity mActivity;
	private final PurchaseListener mListener;

	private PreferenciesHelper mPref;

	private final Random mRand = new Random();

	public IabActivityWrapperMock(final Activity activity, final PurchaseListener listener) {
		mActivity = activity;
		mListener = listener;
	}

	@Override
	public void onCreate() {
		mPref = new PreferenciesHelper(mActivity);
	}

	@Override
	public void purchase() {
		// nextBoolean gives true or false with equal chance, so repeated taps mix both outcomes.
		if (mRand.nextBoolean()) {
			final String msg = "purchased";
			Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
			mPref.setAdsDisabled(true);
			if (mListener != null) {
				mListener.onPurchased();
			}
		} else {
			if (mListener != null) {
				mListener.onError();
			}
		}
	}

	@Override
	public boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Returning false leaves every activity result to the activity itself.
		return false;
	}

	@Override
	public void onDestroy() {
	}


}
