/*
 * Holds one integer hasbonus value that defaults to 0 until set.
 */
package com.raldavan.model;

public class TaskBonusModel {
    private int hasbonus;

    public int getHasbonus() {
        return hasbonus;
    }

    public void setHasbonus(int hasbonus) {
        this.hasbonus = hasbonus;
    }
}
