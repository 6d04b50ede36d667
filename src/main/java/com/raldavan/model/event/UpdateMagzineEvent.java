/*
 * Event carrying an int array of magazine ids, held by reference and null until set.
 */
package com.raldavan.model.event;

/**
 * 更新杂志事件
 */
public class UpdateMagzineEvent {

    private int[] magzineid;

    public int[] getMagzineid() {
        return magzineid;
    }

    public void setMagzineid(int[] magzineid) {
        this.magzineid = magzineid;
    }
}
