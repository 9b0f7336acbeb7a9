// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served by any registry: called members only; a load delivers a plain ad.
package com.bytedance.msdk.api;

public class AdSlot {

    public int adStyleType;
    public int bannerSize;
    public int imageWidth;
    public int imageHeight;
    public TTVideoOption videoOption;
    public String userId;
    public String mediaExtra;
    public int orientation;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setAdStyleType(int type) {
            slot.adStyleType = type;
            return this;
        }

        public Builder setBannerSize(int size) {
            slot.bannerSize = size;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setTTVideoOption(TTVideoOption option) {
            slot.videoOption = option;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setMediaExtra(String extra) {
            slot.mediaExtra = extra;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
