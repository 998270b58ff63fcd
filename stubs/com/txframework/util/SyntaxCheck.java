/*
 * Small working replacement for com.txframework.util.SyntaxCheck (outside code that cannot be had here):
 * only the member this project calls.
 */
package com.txframework.util;

public class SyntaxCheck {

    /**
     * @return true for a mainland-China mobile number: 11 digits, 1[3-9] then 9 digits
     */
    public static boolean phone(String value) {
        return value != null && value.matches("1[3-9]\\d{9}");
    }
}
