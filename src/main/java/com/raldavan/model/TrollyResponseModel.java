/*
 * Response whose data is a list of TrollyModel entries, each carrying one magazine id.
 */
package com.raldavan.model;

import java.util.List;

public class TrollyResponseModel extends ResponseModel {

    private List<TrollyModel> data;

    public List<TrollyModel> getData() {
        return data;
    }

    public void setData(List<TrollyModel> data) {
        this.data = data;
    }
}
