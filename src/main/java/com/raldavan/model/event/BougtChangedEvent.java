/*
 * Event carrying an int array of magazine ids; the no-arg constructor leaves it null.
 */
package com.raldavan.model.event;

/**
 * 合集更新
 */
public class BougtChangedEvent {

    private int[] magzineIds;

    public BougtChangedEvent() {
    }

    /**
     * Keeps the caller's array by reference, so later edits to it show through.
     */
    public BougtChangedEvent(int[] magzineIds) {
        this.magzineIds = magzineIds;
    }

    public int[] getMagzineIds() {
        return magzineIds;
    }

    public void setMagzineIds(int[] magzineIds) {
        this.magzineIds = magzineIds;
    }
}
