package com.telrirel.safeassistant;

import android.view.View;

/**
 * StickyHeaderHost分组吸附效果
 */

public interface StickyHeaderHost {
    /**
     * 吸附模式枚举
     */
    public enum StickyMode
    {
        /**
         * 吸頂
         */
        TOP,
        /**
         * 漂浮在上面
         */
        TOP_FLOAT,
        /**
         * 吸底
         */
        BOTTOM,
        /**
         * 漂浮在下面
         */
        BOTTOM_FLOAT,
        /**
         * 居中
         */
        CENTENT,
        /**
         * 居中，置于背景
         */
        CENTENT_BACKGROUND
    }

    /**
     * 获得当前需要吸附的抬头View
     *
     * @return 需要吸附的View
     */
    View getStickyView();

    /**
     * 布局刷新后，更新抬头信息位移信息
     *
     * @param position    所在位置
     * @param offset      与虚拟位置的偏移量
     * @param offsetValue 实际偏移量(像素)
     */
    void onPageScrolled(int position, float offset, int offsetValue);

    /**
     * 获得分页的虚拟高度
     *
     * @param position 所在位置
     * @return 虚拟位置的高度
     */
    int getHeaderHeight(int position);

    /**
     * 获得当前的偏移量
     *
     * @param position 所在位置
     * @return 当前已经计算好的偏移量
     */
    int getHeaderOffset(int position);

    /**
     * Tells the host which StickyMode placement to apply to the view returned by getStickyView.
     */
    StickyMode getStickyMode();
}
