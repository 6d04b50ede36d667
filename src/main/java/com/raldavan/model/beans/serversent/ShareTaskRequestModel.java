/*
 * Holds one share URL for a share-task request, set through the only setter.
 */
package com.raldavan.model.beans.serversent;

/**
 * 分享任务
 */
public class ShareTaskRequestModel extends BaseBean {

    private String shareurl;

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }
}
