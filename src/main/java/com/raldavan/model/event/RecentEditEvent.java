package com.raldavan.model.event;

/**
 * 书架状态的变更  需要
 * 打开刷新按钮
 * 刷新
 * 关闭刷新按钮
 */
public class RecentEditEvent {
}
