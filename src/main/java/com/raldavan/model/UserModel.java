/*
 * Holds user profile data in public fields with no accessors; userid is an int and every other
 * field is a string.
 */
package com.raldavan.model;

/**
 * 用户信息：登录返回与修改资料时提交
 */
public class UserModel {

    public int userid;
    public String username;
    public String phonenum;
    public String nick;
    public String nickname;
    public String userhash;
    public String age;
    public String email;
    public String level;
    public String assets;
    public String sex;
}
