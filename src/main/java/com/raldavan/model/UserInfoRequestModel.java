/*
 * Request that wraps one UserModel and renders itself as JSON text.
 */
package com.raldavan.model;

import com.raldavan.model.beans.serversent.BaseBean;
import com.raldavan.util.JsonUtil;

public class UserInfoRequestModel extends BaseBean {
    private UserModel userinfo;

    public UserModel getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserModel userinfo) {
        this.userinfo = userinfo;
    }

    @Override
    public String toString(){
        // Yields JsonUtil's JSON form instead of a debug string, so any code that prints or sends
        // this object gets that text.
        return JsonUtil.toJsonObject(this).toString();
    }
}
