/*
 * Response carrying a single UpgradeModel, null when the payload was never set.
 */
package com.raldavan.model;

public class UpgradeResponseModel extends ResponseModel {
    private UpgradeModel upgrade;

    public UpgradeModel getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(UpgradeModel upgrade) {
        this.upgrade = upgrade;
    }
}
