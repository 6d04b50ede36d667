/*
 * Response that adds a trade number string to the fields inherited from ResponseModel.
 */
package com.raldavan.model;

public class BonusPayResponseModel extends ResponseModel {
    private String tradeno;

    public String getTradeno() {
        return tradeno;
    }

    public void setTradeno(String tradeno) {
        this.tradeno = tradeno;
    }
}
