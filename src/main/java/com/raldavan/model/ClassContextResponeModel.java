/*
 * Response that carries a list of issue items in data.
 */
package com.raldavan.model;

import com.raldavan.db.model.ClassContextItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 期刊列表返回：data 为空列表表示没有更多页
 */
public class ClassContextResponeModel extends ResponseModel {

    /**
     * Starts as an empty list, so getData returns an empty list rather than null when nothing
     * replaces it.
     */
    public List<ClassContextItemModel> data = new ArrayList<>();

    public List<ClassContextItemModel> getData() {
        return data;
    }
}
