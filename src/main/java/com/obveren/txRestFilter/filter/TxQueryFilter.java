/*
 * Defines a query-control filter that returns an array of QueryTarget objects. Each target states
 * its kind through QueryTargetType, gives a key string, and has its own onTrigger that receives
 * the request engineer.
 */
package com.obveren.txRestFilter.filter;

import com.obveren.txRestFilter.TxRestFilter;

/**
 * Query Filter 为查询进行控制
 */

public abstract class TxQueryFilter extends TxBaseFilter {
    @Override
    public String signature(){
        return this.getClass().getSuperclass().getSimpleName();
    }

    /**
     * 处理当前控制目标，并传递给执行体的目标数组
     * @return  返回被控制的目标进行控制
     */
    public abstract QueryTarget[] targets();

    /**
     * Triggering belongs to each target rather than to the filter, so every target supplies its
     * own response.
     */
    public static abstract class QueryTarget{
        public abstract  QueryTargetType getTargetType();
        public abstract  String getTargetKey();
        public abstract void onTrigger(TxRestFilter.TxRestEngineer restEngineer);
    }

    /**
     * 当前查询控制两种模式
     *
     * @value QUERY_BLOCK_YES 阻止查询
     * @value QUERY_BLOCK_NO 不阻止查询
     */
    public enum QueryBlock {
        QUERY_BLOCK_YES,QUERY_BLOCK_NO
    }

    /**
     * 当前查询控制的目标形式
     */
    public enum QueryTargetType {
        TOKEN, IP, UUID, PATH
    }
}
