/*
 * Login response whose data holds the user returned by the server.
 */
package com.raldavan.model;

/**
 * 登录返回：data 为用户信息
 */
public class UserLoginResponseModel extends ResponseModel {

    private UserModel data;

    public UserModel getData() {
        return data;
    }
}
