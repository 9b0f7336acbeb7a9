/*
 * Reads every line of the cached log file and parses each one as JSON into a single array. The
 * array text is encrypted with DesCrypto and posted with app id, time and type headers. The
 * writer's handles are closed first so the read sees all flushed lines. The file is deleted once
 * packAndSend returns, and the HTTP callbacks take no action on the result.
 */
package com.telrirel.safeassistant;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUploader {
    /**
     * Created on the first getInstance call, under the class lock.
     */
    public static LogUploader instance;

    public static LogUploader getInstance() {
        if (instance == null) {
            synchronized (LogUploader.class) {
                if (instance == null) {
                    instance = new LogUploader();
                }
            }
        }
        return instance;
    }

    public void uploadCachedLogs(Context context)
    {
        final List<String> logLines = new ArrayList<>();
        BufferedReader bufferedReader = null;
        try {
            // Must run first: the writer keeps the file open, and dropping its handles makes the
            // next appendLine open a new file after the deletion.
            LogFileWriter.getInstance().closeQuietly();
            String logFilePath = LogFileWriter.getInstance().getLogFilePath(context);
            File file = new File(logFilePath);
            if (file.exists())
            {
                FileReader fileReader = new FileReader(logFilePath);
                bufferedReader = new BufferedReader(fileReader);
                String tempString;
                while ((tempString = bufferedReader.readLine()) != null) {
                    logLines.add(tempString);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // A missing or empty file leaves everything as it was, including the saved timestamp, so
        // the next uploadIfDue past the hour tries again.
        if (!logLines.isEmpty())
        {
            packAndSend(logLines);
            // Deletion follows packAndSend whatever its outcome, so lines that failed to parse are
            // not kept for a later round.
            LogFileWriter.getInstance().deleteLogFile(context);
        }
    }

    /**
     * Posts the encrypted text to ValueHolder.logUploadUrl with three headers, the last a fixed
     * "type" entry. The success and error callbacks do nothing, so a failed post is not retried.
     */
    public final void sendLogs(String logsJson) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(EncryptedStrings.decrypt(""), DeviceInfo.getAppId());
        headers.put(EncryptedStrings.decrypt(""), String.valueOf(System.currentTimeMillis()));
        headers.put("type", "");

        HttpClient.getInstance().post(ValueHolder.logUploadUrl, null, headers, logsJson, new ResultCallback() {
            @Override
            public void onResult(String result) {
            }

            @Override
            public void onError(AdException error) {
            }
        });
    }

    /**
     * A single line that is not valid JSON stops the whole batch before encryption, so nothing is
     * sent and no timestamp is saved. Otherwise the timestamp is saved before sending, which
     * restarts the hourly window even if the post later fails.
     */
    public void packAndSend(List<String> logList) {
        JSONArray logArray = new JSONArray();
        try {
            for (String logJson : logList) {
                JSONObject logObject = new JSONObject(logJson);
                logArray.put(logObject);
            }
            String encryptedLogs = DesCrypto.encrypt(logArray.toString());
            TimestampStore2.getInstance().saveCurrentTimestamp();
            sendLogs(encryptedLogs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
