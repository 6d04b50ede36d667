/*
 * Handles the initApp result in the startup chain. It picks the next step from the stored class
 * context and the app type.
 */
package com.raldavan.components;

import com.raldavan.business.Callbacks;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;

class InitAppCallback implements Callbacks.ErrorMessageCallback {

    final SyncCallback parent;

    InitAppCallback(SyncCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(String message) {
        // Same rule as SyncCallback: failure finishes init with false.
        //进入主页面
        parent.manager.onInitFinished(false);
    }

    @Override
    public void onErrorMessage(String message) {
        // Only single or QR-code apps fetch magazine data, and only when no context is stored or
        // the stored one belongs to another magazine. Every other case goes straight to
        // loadPayInfo. Example: stored magazine 5 and app magazine 5 skip the fetch.
        if (AppPrefs.classContext == null) {
            //没有匹配项,就往下继续走.
            if (AppUtils.isSingleOrQrcodeType()) {
                //扫码看UTL 类型的
                parent.manager.loadUserData();
            } else {
                parent.manager.loadPayInfo();
            }
        } else {
            if (AppUtils.isSingleOrQrcodeType()) {
                if (AppPrefs.classContext.getMagazineid() == AppUtils.getMagazineId()) {
                    parent.manager.loadPayInfo();
                } else {
                    parent.manager.loadUserData();
                }
            } else {
                parent.manager.loadPayInfo();
            }
        }

    }
}
