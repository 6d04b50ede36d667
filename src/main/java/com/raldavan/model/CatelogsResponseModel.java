/*
 * Response whose payload is a list of catalog items from the database model package. The list is
 * null until set.
 */
package com.raldavan.model;

import com.raldavan.db.model.CatalogItemModel;

import java.util.List;

public class CatelogsResponseModel extends ResponseModel {
    private List<CatalogItemModel> data;

    public List<CatalogItemModel> getData() {
        return data;
    }

    public void setData(List<CatalogItemModel> data) {
        this.data = data;
    }
}
