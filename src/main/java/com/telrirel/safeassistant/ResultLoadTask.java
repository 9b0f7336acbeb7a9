/*
 * Loads per-package traffic in the background, but only when SystemInfo reports a SIM. It then
 * reports through ResultCallback: onResult for a non-empty list, and onError with a message
 * otherwise.
 */
package com.telrirel.safeassistant;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ResultLoadTask extends BaseAsyncTask {

    public Context context;
    public List<PackageTraffic> results;
    public ResultCallback callback;
    public String errorMessage;

    public ResultLoadTask(Context context, ResultCallback callback) {
        // Keeping only the application context means the task does not hold on to a shorter-lived
        // Context passed by the caller.
        this.context = context.getApplicationContext();
        this.results = new ArrayList<>();
        this.callback = callback;
    }

    @Override
    public Void doInBackground(Void... voids) {
        if (SystemInfo.hasSim(context)) {
            // The task passes itself to the loader. A null or empty result is treated as failure
            // in onPostExecute.
            results = FileUtils.loadPackageTraffic(context, this);
        } else {
            errorMessage = context.getString(R.string.fq);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (results != null && !results.isEmpty()) {
            if (callback != null) {
                callback.onResult(results);
            }
        } else {
            // The no-SIM message set in doInBackground wins. Only a null or empty list with no
            // earlier message falls back to the generic string.
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = context.getString(R.string.fr);
            }
            if (callback != null) {
                callback.onError(errorMessage);
            }
        }
    }

    public interface ResultCallback {
        void onResult(List<PackageTraffic> data);

        void onError(String message);
    }
}
