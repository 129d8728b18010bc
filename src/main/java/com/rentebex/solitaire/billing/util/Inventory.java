package com.rentebex.solitaire.billing.util;

import java.util.HashSet;
import java.util.Set;

/**
 * The items owned, as the inventory query found them.
 */
public class Inventory {
    /**
     * A set, so a SKU found several times is held once.
     */
    private final Set<String> skus = new HashSet<String>();

    /**
     * Package-private: only billing.util code fills it.
     */
    void addPurchase(Purchase purchase) {
        skus.add(purchase.getSku());
    }

    public boolean hasPurchase(String sku) {
        return skus.contains(sku);
    }

    /** @return null: the query asks for no details */
    public String getSkuDetails(String sku) {
        return null;
    }
}
