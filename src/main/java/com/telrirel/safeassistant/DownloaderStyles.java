/*
 * Holds a style resource ID from the ad SDK's R class for a translucent downloader dialog,
 * resolved once when the class is first loaded.
 */
package com.telrirel.safeassistant;

public final class DownloaderStyles {
    /**
     * Copied from R.style.ttdownloader_translucent_dialog during class initialization; it is
     * public and not final, so other code can overwrite it.
     */
    public static int translucentDialogStyle;

    static {
        int appdownloader_style_detail_download_progress_bar = com.bytedance.sdk.openadsdk.adhost.R.style.appdownloader_style_detail_download_progress_bar;
        int appdownloader_style_notification_text = com.bytedance.sdk.openadsdk.adhost.R.style.appdownloader_style_notification_text;
        int appdownloader_style_notification_title = com.bytedance.sdk.openadsdk.adhost.R.style.appdownloader_style_notification_title;
        int appdownloader_style_progress_bar = com.bytedance.sdk.openadsdk.adhost.R.style.appdownloader_style_progress_bar;
        int appdownloader_style_progress_bar_new = com.bytedance.sdk.openadsdk.adhost.R.style.appdownloader_style_progress_bar_new;
        translucentDialogStyle = com.bytedance.sdk.openadsdk.adhost.R.style.ttdownloader_translucent_dialog;
    }
}
