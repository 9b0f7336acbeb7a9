package com.telrirel.safeassistant;

import android.text.TextUtils;

public class ChannelStore {
    public static volatile ChannelStore mInstance;
    public String channel;

    public static ChannelStore getInstance() {
        if (mInstance == null) {
            synchronized (ChannelStore.class) {
                if (mInstance == null) {
                    mInstance = new ChannelStore();
                }
            }
        }
        return mInstance;
    }
    //为空时取DeviceInfo的渠道号
    public String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            channel = DeviceInfo.getChannelId();
        }
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
