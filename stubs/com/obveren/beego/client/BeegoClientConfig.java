/*
 * Plain stand-in for the Beego sign-in client (outside code that cannot be had here): its configuration,
 * set by InitServlet from the common properties. The stand-in contacts no server.
 */
package com.obveren.beego.client;

public class BeegoClientConfig {

    public static String APP_NAME;

    public static String REGISTER_ADDRESS;

    public static String APP_ID;

    public static String APP_KEY;
}
