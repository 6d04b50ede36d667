/*
 * Bonus request that adds only a mobile number to the fields of BaseBonusRequestModel.
 */
package com.raldavan.model;

/**
 * 按手机号获取红包
 */
public class PhoneBonusRequstModel extends BaseBonusRequestModel {

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
