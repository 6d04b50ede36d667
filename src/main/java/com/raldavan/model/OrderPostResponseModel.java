/*
 * Response whose data payload is a single OrderItemModel, null until set.
 */
package com.raldavan.model;

public class OrderPostResponseModel extends ResponseModel {

    private OrderItemModel data;

    public OrderItemModel getData() {
        return data;
    }

    public void setData(OrderItemModel data) {
        this.data = data;
    }
}
