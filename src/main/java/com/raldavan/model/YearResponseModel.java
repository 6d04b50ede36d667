/*
 * Holds a list of YearItemModel entries as the data of a response, and renders itself as JSON
 * through JsonUtil.
 */
package com.raldavan.model;

import com.raldavan.db.model.YearItemModel;
import com.raldavan.util.JsonUtil;

import java.util.List;

public class YearResponseModel extends ResponseModel {

	private List<YearItemModel> data;

	public List<YearItemModel> getData() {
		return data;
	}

	public void setData(List<YearItemModel> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return JsonUtil.toJsonString(this);
	}

}
