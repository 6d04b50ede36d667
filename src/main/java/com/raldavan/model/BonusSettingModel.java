/*
 * Groups lookup lists of DictionItemModel entries for bonus status, bonus type and source
 * platform, plus one service-package string. Unlike the Parcelable models here, it is a plain
 * holder with no base class.
 */
package com.raldavan.model;

import java.util.List;

public class BonusSettingModel {
    /**
     * All four fields start as null. A caller must check a list for null before iterating it if it
     * was never set.
     */
    private List<DictionItemModel> bonusstatus;
    private List<DictionItemModel> bonustype;
    private List<DictionItemModel> platform_src;
    private String servicepackage;

    public List<DictionItemModel> getBonusstatus() {
        return bonusstatus;
    }

    public List<DictionItemModel> getBonustype() {
        return bonustype;
    }

    public List<DictionItemModel> getPlatform_src() {
        return platform_src;
    }

    public String getServicepackage() {
        return servicepackage;
    }

    public void setBonusstatus(List<DictionItemModel> bonusstatus) {
        this.bonusstatus = bonusstatus;
    }

    public void setBonustype(List<DictionItemModel> bonustype) {
        this.bonustype = bonustype;
    }

    public void setPlatform_src(List<DictionItemModel> platform_src) {
        this.platform_src = platform_src;
    }

    public void setServicepackage(String servicepackage) {
        this.servicepackage = servicepackage;
    }
}
