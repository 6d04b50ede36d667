/*
 * Response holding a list of BonusModel records.
 */
package com.raldavan.model;

import java.util.ArrayList;
import java.util.List;

public class BonusResponseModel extends ResponseModel {
    /**
     * Starts as an empty list, so getData returns null only after setData(null).
     */
    private List<BonusModel> data=new ArrayList<>();

    public List<BonusModel> getData() {
        return data;
    }

    public void setData(List<BonusModel> data) {
        this.data = data;
    }
}
