package com.raldavan.model.event;

/**
 * 新消息事件
 */
public class NewMsgEvent {

    private String message;

    public NewMsgEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
