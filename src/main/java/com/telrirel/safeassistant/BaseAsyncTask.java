package com.telrirel.safeassistant;

import android.os.AsyncTask;

/**
 * Base of the app's background jobs: no parameters, no progress values, no result; subclasses
 * do their work in doInBackground and report in onPostExecute.
 */
public abstract class BaseAsyncTask extends AsyncTask<Void, Void, Void> {
}
