/*
 * Defines a header filter that hands back all its response headers as one txHeader array, plus a
 * trigger callback that takes no arguments. signature reports "TxCustomHeaderFilter" for direct
 * subclasses.
 */
package com.obveren.txRestFilter.filter;

/**
 * 自定义Header处理 的 Filter
 * <p>
 * 自定义header启用一个filter，多个header集合一次进行设置。
 */
public abstract class TxCustomHeaderFilter extends TxBaseFilter {


    @Override
    public String signature(){
        return this.getClass().getSuperclass().getSimpleName();
    }

    /**
     *
     * @return 返回自定义的header的集合
     */
    public abstract txHeader[] headers();

    /**
     * 处理当过滤器被触发时的响应
     */
    public abstract void onTrigger();

    /**
     * The key and value are public, mutable and not checked for null.
     */
    public static class txHeader {
        public String key;
        public String value;
        public txHeader(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
