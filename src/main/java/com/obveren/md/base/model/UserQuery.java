package com.obveren.md.base.model;

/**
 * @description 用户查询
 */
public class UserQuery {

    /**
     * 查询的计数方式：按 IP 或按用户
     */
    public enum UserQueryType {
        IpAccess, UuidAccess
    }
}
