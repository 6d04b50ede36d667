/*
 * Event with one flag telling listeners whether to leave edit mode; it defaults to false.
 */
package com.raldavan.model.event;

/**
 * 切入中心，退出编辑状态
 */
public class ExitEditModeEvent {


    // 退出编辑模式
    private boolean isExit;

    public boolean isExit() {
        return isExit;
    }

    public void setIsExit(boolean isExit) {
        this.isExit = isExit;
    }
}
