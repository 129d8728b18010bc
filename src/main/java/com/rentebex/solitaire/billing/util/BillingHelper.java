/*
 * Talks to the store's billing service over an Android service binding. startSetup binds and
 * checks support for API 3, and queryInventoryAsync and launchPurchaseFlow throw BillingException
 * until that has succeeded. Purchase data reaches callers only after an RSA signature check
 * against the app's base64 public key, so unverified items are dropped. A launched purchase is
 * remembered by its request code and listener, and the host activity must pass the store's answer
 * to handleActivityResult.
 */
package com.rentebex.solitaire.billing.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

/**
 * Client of the store's in-app billing service, API version 3.
 */
public class BillingHelper {
    /**
     * OK is the store's success code. ERROR is what this class reports for any failure it detects
     * itself, such as an exception or a failed bind.
     */
    static final int OK = 0, ERROR = 6;

    private final Context context;
    private final String base64PublicKey;
    private IInAppBillingService service;
    /**
     * The request code and listener of the purchase awaiting its activity result. The listener is
     * cleared when that result or a launch failure is reported, so a launch is answered once.
     */
    private int purchaseRequestCode;
    private PurchaseFinishedListener purchaseListener;

    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
        this.base64PublicKey = base64PublicKey;
    }

    /**
     * The listener hears either from onServiceConnected after the support check or, when
     * bindService returns false, at once with ERROR.
     */
    public void startSetup(final SetupFinishedListener listener) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        boolean bound = context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                IInAppBillingService store = IInAppBillingService.Stub.asInterface(binder);
                int response = ERROR;
                try {
                    response = store.isBillingSupported(3, context.getPackageName(), "inapp");
                } catch (Exception e) {
                    // No service answered, or it failed.
                }
                // Only a store that answered OK becomes usable; any other answer leaves later
                // calls failing checkSetup.
                service = response == OK ? store : null;
                listener.onSetupFinished(new BillingResult(response, "Billing setup"));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        }, Context.BIND_AUTO_CREATE);
        // bindService returning false means no matching service could be bound, so no connection
        // callback will follow.
        if (!bound) {
            listener.onSetupFinished(new BillingResult(ERROR, "No billing service"));
        }
    }

    /** Queries on a background thread; answers on the main thread. */
    public void queryInventoryAsync(final InventoryListener listener) throws BillingException {
        // Throws before any work when setup has not succeeded. The inventory is created here so
        // the background and main-thread steps share it.
        checkSetup();
        final Inventory inventory = new Inventory();
        new AsyncTask<Void, Void, BillingResult>() {
            @Override
            protected BillingResult doInBackground(Void... params) {
                try {
                    Bundle owned = service.getPurchases(3, context.getPackageName(), "inapp", null);
                    List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    // A missing data list means nothing is owned. Each entry is paired with the
                    // signature at the same index.
                    for (int i = 0; data != null && i < data.size(); i++) {
                        // Entries whose signature fails, or whose JSON lacks productId, come back
                        // null from verify and are skipped.
                        Purchase purchase = verify(data.get(i), signatures.get(i));
                        if (purchase != null) {
                            inventory.addPurchase(purchase);
                        }
                    }
                    // The store's own code is passed on. An absent RESPONSE_CODE reads as 0, which
                    // counts as success, so an empty reply is a successful query with nothing
                    // owned.
                    return new BillingResult(owned.getInt("RESPONSE_CODE"), "Inventory query");
                } catch (Exception e) {
                    return new BillingResult(ERROR, "Inventory query: " + e);
                }
            }

            @Override
            protected void onPostExecute(BillingResult result) {
                listener.onQueryInventoryFinished(result, inventory);
            }
        }.execute();
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseFinishedListener listener) throws BillingException {
        checkSetup();
        int response = ERROR;
        try {
            Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, "inapp", "");
            response = buy.getInt("RESPONSE_CODE");
            if (response == OK) {
                purchaseRequestCode = requestCode;
                purchaseListener = listener;
                PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
                activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, null, 0, 0, 0);
                return;
            }
        } catch (Exception e) {
            response = ERROR;
        }
        // Any failure clears a listener left by an earlier launch, then reports at once with a
        // null purchase.
        purchaseListener = null;
        listener.onPurchaseFinished(new BillingResult(response, "No purchase screen"), null);
    }

    /**
     * Returns false for results that are not the pending purchase, so the caller can handle them.
     * For example, request code 7 while 1001 is pending gives false and keeps the purchase
     * pending.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        PurchaseFinishedListener listener = purchaseListener;
        if (listener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        purchaseListener = null;
        // A cancelled screen, missing data or a non-OK RESPONSE_CODE gives no purchase; otherwise
        // the returned data and signature must verify. A missing RESPONSE_CODE extra counts as OK.
        Purchase purchase = resultCode != Activity.RESULT_OK || data == null || data.getIntExtra("RESPONSE_CODE", OK) != OK ? null
                : verify(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
        listener.onPurchaseFinished(new BillingResult(purchase == null ? ERROR : OK, "Purchase"), purchase);
        return true;
    }

    private void checkSetup() throws BillingException {
        if (service == null) {
            throw new BillingException();
        }
    }

    /**
     * Returns a Purchase only when the signature verifies the UTF-8 bytes of purchaseData under
     * the X.509-encoded RSA key. Null arguments, bad base64 or JSON without productId end in the
     * catch and give null.
     */
    private Purchase verify(String purchaseData, String signature) {
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
            verifier.update(purchaseData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT)) ? new Purchase(purchaseData) : null;
        } catch (Exception e) {
            // A key, data or signature that can't be read verifies nothing.
            return null;
        }
    }

    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase info);
    }

    public static class BillingException extends Exception {
    }
}
