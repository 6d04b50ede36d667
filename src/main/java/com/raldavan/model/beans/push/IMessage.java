package com.raldavan.model.beans.push;

/**
 * 推送消息基类：type 为 racknewissue / newbonus / newmagazine / update
 */
public class IMessage {

    private String type;

    public IMessage() {
    }

    public String getType() {
        return type;
    }
}
