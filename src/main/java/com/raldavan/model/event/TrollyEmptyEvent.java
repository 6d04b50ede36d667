package com.raldavan.model.event;

/**
 * 购车为空事件
 */
public class TrollyEmptyEvent extends IChangedEvent{
}
