/*
 * Share channel entry holding a state, a platform name and an icon resource id, all set once in
 * the constructor, with no setters.
 */
package com.raldavan.model;

/**
 * 分享渠道项：state 1 表示该渠道已领取过红包
 */
public class ShareItemModel {

    private int state;
    private String platform;
    private int iconResId;

    /**
     * type and title are accepted but not stored, so the getters expose only state, platform and
     * icon.
     */
    public ShareItemModel(int type, String title, int state, String platform, int iconResId) {
        this.state = state;
        this.platform = platform;
        this.iconResId = iconResId;
    }

    public int getState() {
        return state;
    }

    public String getPlatform() {
        return platform;
    }

    public int getIconResId() {
        return iconResId;
    }
}
