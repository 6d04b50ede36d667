/*
 * Response carrying a list of order records as its data. The list stays null until set.
 */
package com.raldavan.model;

import java.util.List;

public class OrderRecordResonseModel extends ResponseModel {
    private List<OrderRecordModel> data;

    public List<OrderRecordModel> getData() {
        return data;
    }

    public void setData(List<OrderRecordModel> data) {
        this.data = data;
    }
}
