package com.fw.basemodules.util;

import android.os.AsyncTask;

/**
 * Stand-in for the base SDK's AsyncTask.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
