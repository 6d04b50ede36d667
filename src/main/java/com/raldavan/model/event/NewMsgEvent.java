/*
 * Event type with no fields or getters, so a receiver learns only that it was posted.
 */
package com.raldavan.model.event;

/**
 * 新消息事件
 */
public class NewMsgEvent {

    public NewMsgEvent(String message) {
    }
}
