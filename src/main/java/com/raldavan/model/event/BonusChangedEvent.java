package com.raldavan.model.event;

/**
 * Description：积分变化事件
 */
public class BonusChangedEvent extends IChangedEvent{
}
