package com.raldavan.model;

/**
 * 获取验证码返回，只有 status 与 message
 */
public class VerticodeResponseModel extends ResponseModel {
}
