/*
 * Response that carries bonus settings in data, on top of the status and message from
 * ResponseModel.
 */
package com.raldavan.model;

/**
 * 红包设置返回
 */
public class BonusSettingResponseModel extends ResponseModel {

    private BonusSettingModel data;

    public BonusSettingModel getData() {
        return data;
    }
}
