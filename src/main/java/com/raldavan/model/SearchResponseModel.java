/*
 * Response whose data is a list of ClassContextItemModel entries, null until setData is called.
 */
package com.raldavan.model;

import com.raldavan.db.model.ClassContextItemModel;

import java.util.List;

public class SearchResponseModel extends ResponseModel {
    private List<ClassContextItemModel> data;

    public List<ClassContextItemModel> getData() {
        return data;
    }

    public void setData(List<ClassContextItemModel> data) {
        this.data = data;
    }
}
