/*
 * Top-level holder whose only content is the server model, read through getServer.
 */
package com.raldavan.model.beans.init;

/**
 * 服务器列表（server.json）
 */
public class SuperInitModel {

    private ServerModel server;

    public ServerModel getServer() {
        return server;
    }
}
