/*
 * Defines the error codes, each pairing a number from 10001 to 10005 with an English description
 * that the getters expose.
 */
package com.obveren.md.constants;

/**
 * @description 公共常量
 */
public class CommonConstants {

    /**
     * 错误码及其描述
     */
    public enum ErrorCode {
        ERROR_ILLEGAL_PARAMTER(10001, "illegal parameter"),
        ERROR_SERVER_MAINTENANCE(10002, "server under maintenance"),
        ERROR_IP_BLOCKED(10003, "too many requests, ip blocked"),
        ERROR_MAX_TRY_TIME(10004, "too many requests, max try time reached"),
        ERROR_DETECT_XSSINJECT(10005, "injection detected");

        /**
         * Boxed Integer outside the small cached range, so codes must be compared with equals, not
         * ==.
         */
        private final Integer code;
        private final String description;

        ErrorCode(Integer code, String description) {
            this.code = code;
            this.description = description;
        }

        public Integer getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }
    }
}
