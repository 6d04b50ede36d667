/*
 * Request body that adds one integer status filter to the fields inherited from BaseBean.
 */
package com.raldavan.model;

import com.raldavan.model.beans.serversent.BaseBean;

public class BaseBonusRequestModel extends BaseBean {
    private int statusfilter;

    public int getStatusfilter() {
        return statusfilter;
    }

    public void setStatusfilter(int statusfilter) {
        this.statusfilter = statusfilter;
    }
}
