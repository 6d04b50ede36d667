/*
 * Event carrying one EditMode, which moves the download list between editing, confirming the
 * delete and cancelling.
 */
package com.raldavan.model.event;

/**
 * 下载管理中删除事件
 */
public class DownloadEditEvent {


    /**
     * 编辑
     * 确认删除
     * 取消编辑
     */
    public enum EditMode {
        /**
         * 编辑
         */
        DELETE,
        /**
         * 确认删除
         */
        DELETE_CONFIRM,
        /**
         * 取消编辑
         */
        CANCEL
    }

    private EditMode currentMode;

    /**
     * There is no null check here, so listeners calling getCurrentMode get null if null was
     * passed.
     */
    public DownloadEditEvent(EditMode currentMode) {
        this.currentMode = currentMode;
    }

    public EditMode getCurrentMode() {
        return currentMode;
    }

    public void setCurrentMode(EditMode currentMode) {
        this.currentMode = currentMode;
    }
}
