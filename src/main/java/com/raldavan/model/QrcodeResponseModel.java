/*
 * Response that carries the issue items matched by a QR code lookup.
 */
package com.raldavan.model;

import com.raldavan.db.model.ClassContextItemModel;

import java.util.List;

/**
 * 二维码查询返回：data 为空表示未识别
 */
public class QrcodeResponseModel extends ResponseModel {

    /**
     * Unlike the other list responses here, data has no initializer, so getData can return null.
     */
    private List<ClassContextItemModel> data;

    public List<ClassContextItemModel> getData() {
        return data;
    }
}
