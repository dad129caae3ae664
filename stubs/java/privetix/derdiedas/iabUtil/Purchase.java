/*
 * Stand-in for the billing helper's purchase (privetix.derdiedas.iabUtil.Purchase): the bought item.
 */
package privetix.derdiedas.iabUtil;

public class Purchase {

    private final String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
