/*
 * Resets static flags that outlive a Robolectric test, the sent-login flag and the running flag.
 * It makes AsyncTask background work run on the calling thread and binds the store's billing
 * intent to the in-process Store, so billing setup succeeds. All of this happens before
 * super.onCreate, so that call already sees it.
 */
package com.rentebex.solitaire;

import android.content.Intent;

import com.android.vending.billing.IInAppBillingService;
import com.google.common.util.concurrent.MoreExecutors;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as a new process on a device with the store; background tasks run at once.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(LoginTrackingActivity.class, "isSentLogin", false);
        UnityPlayerActivity.mIsRunning = false;
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
        Shadows.shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                null, new IInAppBillingService.Store(this));
        super.onCreate();
    }
}
