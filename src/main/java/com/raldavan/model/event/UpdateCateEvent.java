/*
 * Event carrying a category index to refresh, plus the inherited greater flag; the no-arg
 * constructor leaves the index 0.
 */
package com.raldavan.model.event;

/**
 * 更新杂志类别
 */
public class UpdateCateEvent extends IChangedEvent{

    private int cateIndex;

    public UpdateCateEvent() {
    }

    public UpdateCateEvent(int cateIndex) {
        this.cateIndex = cateIndex;
    }

    public int getCateIndex() {
        return cateIndex;
    }

    public void setCateIndex(int cateIndex) {
        this.cateIndex = cateIndex;
    }
}
