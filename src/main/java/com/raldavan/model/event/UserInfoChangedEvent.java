package com.raldavan.model.event;

/**
 * 用户信息变化事件
 */
public class UserInfoChangedEvent {
}
