package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the store's billing interface, its Stub and the store, in this process: billing
 * supported, nothing owned, and a purchase screen that tests answer unpaid.
 */
public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String token)
            throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {

        public static IInAppBillingService asInterface(IBinder binder) {
            return (IInAppBillingService) binder;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    class Store extends Stub {
        private final Context context;

        public Store(Context context) {
            this.context = context;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return 0;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            Intent screen = new Intent("com.android.vending.billing.PURCHASE");
            Bundle answer = new Bundle();
            // The real store also puts RESPONSE_CODE in this bundle; without it, BillingHelper
            // reads 0.
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, 0));
            return answer;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
            // Empty, where the store sends RESPONSE_CODE and item lists; this reads as 0 with
            // nothing owned.
            return new Bundle();
        }
    }
}
