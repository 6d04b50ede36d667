/*
 * Response that carries the category list in data, initialized to an empty list.
 */
package com.raldavan.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城分类列表返回
 */
public class TypeClassResponseModel extends ResponseModel {

    private List<TypeClassModel> data = new ArrayList<>();

    public List<TypeClassModel> getData() {
        return data;
    }
}
