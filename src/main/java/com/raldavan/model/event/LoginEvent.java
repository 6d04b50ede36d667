/*
 * Event that carries one flag: true for a login, false for a logout.
 */
package com.raldavan.model.event;

/**
 * 登录/退出登录事件
 */
public class LoginEvent {

    private boolean login;

    public LoginEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
