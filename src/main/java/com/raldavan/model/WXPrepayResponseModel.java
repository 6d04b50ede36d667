/*
 * Wraps a WXPayModel as the data payload of a response.
 */
package com.raldavan.model;

public class WXPrepayResponseModel extends ResponseModel {

	private WXPayModel data;

	public WXPayModel getData() {
		return data;
	}

	public void setData(WXPayModel data) {
		this.data = data;
	}

}
