/*
 * Billing lifecycle an activity drives: onCreate first, then purchase, forwarding activity
 * results, and onDestroy last; outcomes arrive through PurchaseListener.
 */
package privetix.derdiedas.iabUtil.my;

import android.content.Intent;

public interface IabActivityWrapper {
	interface PurchaseListener {
		void onPurchased();

		void onError();
	}

	void onCreate();

	void purchase();

	/**
	 * Returns true when the result belonged to billing and the activity should not handle it.
	 */
	boolean handleActivityResult(int requestCode, int resultCode, Intent data);

	void onDestroy();
}
