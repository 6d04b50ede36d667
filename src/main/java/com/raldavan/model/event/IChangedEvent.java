/*
 * Base for change events that holds one flag for an increase (true) or a decrease; it defaults to
 * false.
 */
package com.raldavan.model.event;

/**
 * Description：变化事件基类
 */
public class IChangedEvent {
    //标识改变，增加或减少
    private boolean greater;

    public boolean isGreater() {
        return greater;
    }

    public void setGreater(boolean greater) {
        this.greater = greater;
    }
}
