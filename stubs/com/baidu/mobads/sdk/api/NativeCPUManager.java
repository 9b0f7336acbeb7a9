// Stand-in for the Baidu news-feed (CPU) SDK (com.baidu.mobads.sdk.api), not served by any registry:
// a load for a channel answers, on the main thread, one page of plain news items (title, source, a
// solid placeholder image); with no active network it answers an error instead.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NativeCPUManager {
    public static final int PAGE_SIZE = 10;
    public static final int ERROR_NO_NETWORK = 1;

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String msg, int errorCode);
    }

    public final Context context;
    public final String appSid;
    public final CPUAdListener listener;

    public NativeCPUManager(Context context, String appSid, CPUAdListener listener) {
        this.context = context.getApplicationContext();
        this.appSid = appSid;
        this.listener = listener;
    }

    public void loadAd(final int pageIndex, final int channelId, boolean showAd) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        final boolean online = info != null && info.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!online) {
                    listener.onAdError("network unavailable", ERROR_NO_NETWORK);
                    return;
                }
                String image = placeholderImage();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                List<IBasicCPUData> items = new ArrayList<>();
                for (int i = 0; i < PAGE_SIZE; i++) {
                    int number = (pageIndex - 1) * PAGE_SIZE + i + 1;
                    String time = format.format(new Date(System.currentTimeMillis() - number * 5 * 60_000L));
                    items.add(new NewsItem("Channel " + channelId + " news " + number, "Source " + channelId,
                            time, image, "mobads-cpu://content/" + channelId + "/" + number));
                }
                listener.onAdLoaded(items);
            }
        });
    }

    /** A solid grey PNG in the cache directory, written once. */
    public String placeholderImage() {
        File file = new File(context.getCacheDir(), "cpu_placeholder.png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.LTGRAY);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                return "";
            }
        }
        return file.getAbsolutePath();
    }

    public static class NewsItem implements IBasicCPUData {
        public final String title, author, updateTime, thumbUrl, url;

        public NewsItem(String title, String author, String updateTime, String thumbUrl, String url) {
            this.title = title;
            this.author = author;
            this.updateTime = updateTime;
            this.thumbUrl = thumbUrl;
            this.url = url;
        }

        public String getType() { return "news"; }

        public String getTitle() { return title; }

        public String getAuthor() { return author; }

        public String getBrandName() { return ""; }

        public String getUpdateTime() { return updateTime; }

        public int getPlayCounts() { return 0; }

        public String getThumbUrl() { return thumbUrl; }

        public List<String> getImageUrls() { return Collections.emptyList(); }

        public List<String> getSmallImageUrls() { return Collections.emptyList(); }

        /** Opens the item's page. */
        public void handleClick(View view) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        }
    }
}
