/*
 * Response that carries a list of magazine data models in data, initialized to an empty list
 * rather than null.
 */
package com.raldavan.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 杂志数据返回：每本杂志及其最新的期刊
 */
public class MagazineDataResponeModel extends ResponseModel {

    public List<MagazineDataModel> data = new ArrayList<>();

    public List<MagazineDataModel> getData() {
        return data;
    }
}
