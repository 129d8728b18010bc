package com.rentebex.solitaire.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase, made from the store's purchase JSON.
 */
public class Purchase {
    private final String sku;

    public Purchase(String json) throws JSONException {
        // Throws JSONException for text that is not JSON or lacks productId.
        sku = new JSONObject(json).getString("productId");
    }

    public String getSku() {
        return sku;
    }
}
