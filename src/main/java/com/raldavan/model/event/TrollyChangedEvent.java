/*
 * Cart change event for one magazine: magazineId names it, isAdd tells an add from a remove,
 * clearAll marks the whole cart cleared, and the inherited greater flag rides along.
 */
package com.raldavan.model.event;

/**
 * 购物车变化通知事件
 */
public class TrollyChangedEvent extends IChangedEvent{

    /**
     * Starts false, so an event built with the no-arg constructor reads as a removal until
     * setIsAdd is called.
     */
    private boolean isAdd = false;
    private int magazineId;
    /**
     * Defaults to false and has no constructor parameter, so setClearAll is the only way to set
     * it.
     */
    private boolean clearAll;

    public TrollyChangedEvent() {
    }

    /**
     * Sets only magazineId and isAdd. clearAll and the inherited greater flag stay false unless set
     * separately.
     */
    public TrollyChangedEvent(int magazineId, boolean isAdd) {
        this.magazineId = magazineId;
        this.isAdd = isAdd;
    }

    public int getMagazineId() {
        return magazineId;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public boolean isClearAll() {
        return clearAll;
    }

    public void setClearAll(boolean clearAll) {
        this.clearAll = clearAll;
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public void setMagazineId(int magazineId) {
        this.magazineId = magazineId;
    }
}
