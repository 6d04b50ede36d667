/*
 * Adds an int racktype to the fields of BaseSynMagzine; it stays 0 until set.
 */
package com.raldavan.model.beans.serversent;

public class GetMagzine extends BaseSynMagzine {

    private int racktype;

    public int getRacktype() {
        return racktype;
    }

    public void setRacktype(int racktype) {
        this.racktype = racktype;
    }
}
