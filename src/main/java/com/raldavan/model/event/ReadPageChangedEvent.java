/*
 * Event that carries one page number, fixed at construction and read through getPage.
 */
package com.raldavan.model.event;

/**
 * 阅读跳转页事件（目录点击）
 */
public class ReadPageChangedEvent {

    private int page;

    public ReadPageChangedEvent(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
