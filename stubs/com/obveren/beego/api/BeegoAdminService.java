/*
 * Plain stand-in for the Beego sign-in client's admin service (outside code that cannot be had here).
 * It contacts no server: it knows the tokens listed in beego-tokens.properties (token=userId,phone)
 * and throws for any other.
 */
package com.obveren.beego.api;

import com.obveren.beego.api.model.BeegoToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class BeegoAdminService {

    private final Properties tokens = new Properties();

    public BeegoAdminService() {
        try (InputStream in = BeegoAdminService.class.getResourceAsStream("/beego-tokens.properties")) {
            tokens.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read beego-tokens.properties", e);
        }
    }

    public BeegoToken getTokenInfoBySignedToken(String signedToken) {
        String user = signedToken == null ? null : tokens.getProperty(signedToken);
        if (user == null) {
            throw new IllegalArgumentException("unknown token");
        }
        String[] fields = user.split(",");
        return new BeegoToken(fields[0], fields[1]);
    }
}
