/*
 * Defines an SQL-injection filter whose onTrigger reports where in the request the match was
 * found, as a TxSQLPosition, and the matched keyword. signature returns "TxSQLSecurityFilter" for
 * direct subclasses.
 */
package com.obveren.txRestFilter.filter;

/**
 * 针对SQL注入的过滤
 */
public abstract class TxSQLSecurityFilter extends TxBaseFilter {

    /**
     * SQL安全错误发生的源头位置
     */
    public enum TxSQLPosition{
        TOKEN,BODY,PATH,QUERY
    }
    @Override
    public String signature(){
        return this.getClass().getSuperclass().getSimpleName();
    }
    /**
     * 当SQL安全错误被触发时，可以进行的响应
     *
     * @param position 触发的位置
     * @param sql 对应在预设的防范规则中有问题的查询关键字
     */
    public abstract void onTrigger(TxSQLPosition position, String sql);
}
