package com.raldavan.model.event;

/**
 * 消息状态变化事件，用于更新消息状态的显示
 */
public class MsgStateChangeEvent {
}
