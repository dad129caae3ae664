/*
 * Stand-in for the billing helper's inventory (privetix.derdiedas.iabUtil.Inventory): what the user
 * owns in the store. The stand-in store sells nothing, so it owns nothing.
 */
package privetix.derdiedas.iabUtil;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }
}
