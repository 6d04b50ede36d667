/*
 * Response body for a share task that inherits the common response fields from ResponseModel and
 * adds a TaskBonusModel payload in data.
 */
package com.raldavan.model.beans.serverback;

import com.raldavan.model.ResponseModel;
import com.raldavan.model.TaskBonusModel;

public class ShareTaskResponseModel extends ResponseModel {

    private TaskBonusModel data; //部分返回值直接是 返回返回值对应的Bean实体,这是一个范例

    /**
     * 获取响应内容实体对象
     */
    public TaskBonusModel getData() {
        return data;
    }

    /**
     * 设置响应内容对象
     */
    public void setData(TaskBonusModel data) {
        this.data = data;
    }
}
