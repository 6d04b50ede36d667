/*
 * Holds a single magazine id, which is 0 until set. It is a plain holder and is not Parcelable.
 */
package com.raldavan.model;

public class TrollyModel {
    private int magazineid;

    public int getMagazineid() {
        return magazineid;
    }

    public void setMagazineid(int magazineid) {
        this.magazineid = magazineid;
    }
}
