/*
 * Sync event naming what to sync: ALL, TROLLY or LOG.
 */
package com.raldavan.model.event;

/**
 * 同步数据的 事件
 */
public class SynDataEvent {

    public enum Type {
        ALL,
        TROLLY,
        LOG
    }

    /**
     * Stays ALL when the no-arg constructor is used; the other constructor replaces it, even with
     * null.
     */
    private Type currentType = Type.ALL;

    public SynDataEvent() {
    }

    public SynDataEvent(Type currentType) {
        this.currentType = currentType;
    }

    public Type getCurrentType() {
        return currentType;
    }

    public void setCurrentType(Type currentType) {
        this.currentType = currentType;
    }
}
