package com.raldavan.model;

/**
 * 注册/绑定返回，只有 status 与 message
 */
public class UserRegistResponseModel extends ResponseModel {
}
