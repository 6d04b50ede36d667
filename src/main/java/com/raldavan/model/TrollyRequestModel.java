/*
 * Write-only request body that uploads the cart: the user id, hash and token, plus the list of
 * cart entries.
 */
package com.raldavan.model;

import com.raldavan.model.beans.serversent.BaseBean;

import java.util.List;

/**
 * 上传购物车（整个本地购物车，覆盖服务端）
 */
public class TrollyRequestModel extends BaseBean {

    private int userid;
    private List<TrollyModel> magazines;
    private String userhash;
    private String usertoken;

    public void setUserid(int userid) {
        this.userid = userid;
    }

    /**
     * Stores the caller's list reference, so later changes to that list are seen by this request.
     */
    public void setMagazines(List<TrollyModel> magazines) {
        this.magazines = magazines;
    }

    public void setUserhash(String userhash) {
        this.userhash = userhash;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }
}
