/*
 * Provides the bookshelf tab titles and a fixed list of share channels, each a map with a display
 * name under "platform_name" and a drawable resource id under "icon_id", filled once in the static
 * block.
 */
package com.raldavan.config;

import com.raldavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 书架的分页标题与红包分享的渠道.
 */
public final class ShareChannels {

    /**
     * 书架的分页: 已购, 最近阅读, 下载
     */
    public static final String[] TAB_NAMES = {"已购", "最近阅读", "下载"};

    /**
     * 分享渠道,顺序为 朋友圈, 新浪微博, QQ空间, 短信.
     * 键 "platform_name" 为名称, "icon_id" 为图标的资源id.
     */
    public static final List<Map<String, Object>> shareChannels = new ArrayList<Map<String, Object>>();

    static {
        // Insertion order is list order: index 0 is 微信朋友圈 and index 3 is 短信, so position-based
        // lookups follow these lines.
        addChannel("微信朋友圈", R.drawable.share_weixin_circle);
        addChannel("新浪微博", R.drawable.share_sina);
        addChannel("QQ空间", R.drawable.share_qzone);
        addChannel("短信", R.drawable.share_sms);
    }

    private ShareChannels() {
    }

    private static void addChannel(String name, int iconId) {
        Map<String, Object> channel = new HashMap<String, Object>();
        channel.put("platform_name", name);
        channel.put("icon_id", iconId);
        shareChannels.add(channel);
    }
}
