/*
 * Builds the billing wrapper an activity uses, always the store-backed implementation rather than
 * the simulated one.
 */
package privetix.derdiedas.iabUtil.my;

import android.app.Activity;

public class IabActivityWraperFactory {
	public static IabActivityWrapper build(final Activity activity,
	                                       final IabActivityWrapper.PurchaseListener listener) {
		return new IabActivityWrapperImp(activity, listener);
	}
}
