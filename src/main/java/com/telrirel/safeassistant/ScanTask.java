/*
 * Background task that reads scan results and drops those with an empty SSID or the SSID from
 * PasswordConnector.getSsid. It keeps only the strongest result for each remaining SSID and turns
 * each kept result into DialogData holding the SSID, capabilities and signal level. After the task
 * runs, the list goes to the callback given to the constructor, if that callback is non-null.
 */
package com.telrirel.safeassistant;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanTask extends BaseAsyncTask {
    public List<DialogData> scanResults = new ArrayList<>();

    public ScanCallback listener;

    @Override
    public Void doInBackground(Void... params) {
        List<ScanResult> results = PasswordConnector.getScanResults();

        List<ScanResult> filteredResults = new ArrayList<>();
        Map<String, ScanResult> resultMap = new HashMap<>();
        for (ScanResult scanResult : results) {
            // Both loops check for cancellation on every item and return early, which can leave
            // scanResults partly filled.
            if (isCancelled()) return null;

            String ssid = scanResult.SSID;
            if (TextUtils.isEmpty(ssid) || ssid.equals(PasswordConnector.getSsid())) continue;

            if (resultMap.containsKey(ssid)) {
                ScanResult _scanResult = resultMap.get(ssid);
                // A duplicate no stronger than the result stored so far for this SSID is skipped. A
                // stronger one takes that result's place in the list.
                if (_scanResult.level >= scanResult.level) continue;

                // The stronger result goes to the end of the list. For example, levels of -70 and
                // then -60 for one SSID leave only the -60 entry, placed after any SSIDs first
                // seen in between.
                filteredResults.remove(_scanResult);
                filteredResults.add(scanResult);
                resultMap.put(ssid, scanResult);
            } else {
                resultMap.put(ssid, scanResult);
                filteredResults.add(scanResult);
            }
        }

        for (ScanResult scanResult : filteredResults) {
            if (isCancelled()) return null;

            DialogData data = new DialogData();
            data.setSsid(scanResult.SSID);
            data.setSecurity(scanResult.capabilities);
            data.setSignalLevel(scanResult.level);
            scanResults.add(data);
        }

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (listener != null) {
            listener.onScanResults(scanResults);
        }
    }

    public interface ScanCallback {
        void onScanResults(List<DialogData> list);
    }

    public ScanTask(ScanCallback callback) {
        listener = callback;
    }
}
