/*
 * Event naming the bottom navigation tab to switch to, which is one of the five Tab values.
 */
package com.raldavan.model.event;

/**
 * 切换底部导航栏事件
 */
public class TabChangeEvent {

    private Tab currentTab;

    /**
     * Stores the tab as given, with no default and no null check.
     */
    public TabChangeEvent(Tab tab) {
        this.currentTab = tab;
    }

    public Tab getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(Tab currentTab) {
        this.currentTab = currentTab;
    }

    public enum Tab {
        /**
         * 主页
         */
        SINGLE,
        /**
         * 书架
         */
        BOOKSHELF,
        /**
         * 书城
         */
        BOOKSTORE,
        /**
         * 购车
         */
        TROLLY,
        /**
         * 设置
         */
        SETTING,
    }
}
