/*
 * Change event naming one magazine id, with the inherited greater flag telling an add from a
 * remove; the no-arg constructor leaves the id 0.
 */
package com.raldavan.model.event;

/**
 * 分类和列表间的联动(杂志的增加删除)
 */

public class MagTypeChangedEvent extends IChangedEvent{

    private int magzineid;


    public MagTypeChangedEvent() {
    }

    public MagTypeChangedEvent(int magzineid) {
        this.magzineid = magzineid;
    }

    public int getMagzineid() {
        return magzineid;
    }

    public void setMagzineid(int magzineid) {
        this.magzineid = magzineid;
    }
}
