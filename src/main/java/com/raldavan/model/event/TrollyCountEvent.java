/*
 * Event that carries one cart item count, fixed at construction and read through getCount.
 */
package com.raldavan.model.event;

/**
 * 购物车数量事件
 */
public class TrollyCountEvent {

    private int count;

    public TrollyCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
