/*
 * Plain stand-in for the Beego sign-in client (outside code that cannot be had here).
 * It contacts no server: its admin service knows only the tokens listed in beego-tokens.properties.
 */
package com.obveren.beego.client;

import com.obveren.beego.api.BeegoAdminService;

public class BeegoClient {

    private static final BeegoClient instance = new BeegoClient();

    private final BeegoAdminService beegoAdminService = new BeegoAdminService();

    public static BeegoClient getInstance() {
        return instance;
    }

    public BeegoAdminService getBeegoAdminService() {
        return beegoAdminService;
    }
}
