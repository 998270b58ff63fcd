/*
 * Plain stand-in for the Beego sign-in client's token model (outside code that cannot be had here).
 */
package com.obveren.beego.api.model;

public class BeegoToken {

    private final String userId;

    private final String principal;

    public BeegoToken(String userId, String principal) {
        this.userId = userId;
        this.principal = principal;
    }

    public String getUserId() {
        return userId;
    }

    public String getPrincipal() {
        return principal;
    }
}
