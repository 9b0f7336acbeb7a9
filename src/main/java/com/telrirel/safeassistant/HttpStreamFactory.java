/*
 * Opens a ContentSource for a task id and URL, given an extra list; this may throw IOException.
 */
package com.telrirel.safeassistant;

import java.io.IOException;
import java.util.List;

public interface HttpStreamFactory {
    ContentSource openDownloadStream(int taskId, String url, List<yb.com.ss.android.socialbase.downloader.g.e> mMd5Bytes) throws IOException;
}
