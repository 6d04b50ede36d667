/*
 * Base for request beans: each instance captures device info when constructed and builds its
 * toString from JsonUtil.toJsonObject applied to itself.
 */
package com.raldavan.model.beans.serversent;

import com.google.gson.JsonObject;
import com.raldavan.config.AppUtils;
import com.raldavan.util.JsonUtil;

/**
 * 默认参数基类
 */
public class BaseBean {

    private JsonObject device;

    /**
     * Device info is read once here, so every subclass gets it without extra calls.
     */
    public BaseBean() {
        device = AppUtils.getDeviceInfoJson();
    }

    /**
     * 获取设备信息
     */
    public JsonObject getDevice() {
        return device;
    }

    /**
     * 设置设备信息
     */
    public void setDevice(JsonObject device) {
        this.device = device;
    }

    @Override
    public String toString() {
        return JsonUtil.toJsonObject(this).toString();
    }

}
