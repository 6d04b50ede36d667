/*
 * Verification-code request bean with a user hash, phone number and reason, on top of the device
 * info from BaseBean.
 */
package com.raldavan.model.beans.serversent;

import com.raldavan.util.JsonUtil;

/**
 * 传送验证码 json格式
 */
public class UserVertiCode extends BaseBean {

    private String userhash;
    private String phonenum;
    private String reason;

    public String getPhonenum() {
        return phonenum;
    }

    /**
     * 验证原因
     */
    public String getReason() {
        return reason;
    }

    public String getUserhash() {
        return userhash;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setUserhash(String userhash) {
        this.userhash = userhash;
    }

    /**
     * Same body as BaseBean.toString, so the result is the string form of JsonUtil.toJsonObject
     * for this instance.
     */
    @Override
    public String toString() {
        return JsonUtil.toJsonObject(this).toString();
    }
}
