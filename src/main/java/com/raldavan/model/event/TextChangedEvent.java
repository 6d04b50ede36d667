/*
 * Event that carries one text value, fixed at construction and read through getText.
 */
package com.raldavan.model.event;

/**
 * 登录页用户名输入变化事件
 */
public class TextChangedEvent {

    private String text;

    public TextChangedEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
