/*
 * Holds one magazine id for request beans.
 */
package com.raldavan.model.beans.serversent;

/**
 * 包含杂志id的 基本类
 */
public class IMagzine {

    private int magazineid;


    /**
     * Leaves magazineid at 0 until setMagazineid is called.
     */
    public IMagzine() {
    }

    public IMagzine(int magazineid) {
        this.magazineid = magazineid;
    }

    public int getMagazineid() {
        return magazineid;
    }

    public void setMagazineid(int magazineid) {
        this.magazineid = magazineid;
    }
}
