package com.raldavan.model.event;

/**
 * 购物车变化通知事件
 */
public class TrollyChangedEvent extends IChangedEvent{

    private boolean isAdd = false;
    private int issuid;
    private boolean clearAll;

    public TrollyChangedEvent() {
    }

    /**
     * Sets only issuid and isAdd. clearAll and the inherited greater flag stay false unless set
     * separately.
     */
    public TrollyChangedEvent(int issuid, boolean isAdd) {
        this.issuid = issuid;
        this.isAdd = isAdd;
    }

    public int getIssuid() {
        return issuid;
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

    public void setIssuid(int issuid) {
        this.issuid = issuid;
    }
}
