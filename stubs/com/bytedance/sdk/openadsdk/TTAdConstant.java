// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served by any registry: called members only; a load delivers a plain ad.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public static final int VERTICAL = 1;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
