package com.obveren.txRestFilter.filter;

import com.obveren.txRestFilter.TxRestFilter;

/**
 * 自动触发功能的 Filter
 *
 * <p>
 * 被注册到过滤器中的 Filter 不仅由用户请求触发，也可以由系统自己触发。
 */

public abstract class TxTickerFilter extends TxBaseFilter {
    /**
     * The signature is the direct superclass name, so every direct subclass reports
     * TxTickerFilter.
     */
    @Override
    public String signature(){
        return this.getClass().getSuperclass().getSimpleName();
    }

    /**
     * 自动触发执行的主体方法
     *
     * @param ter 可以保存当前执行结果的对象
     *
     */
    public abstract void onTrigger(TxRestFilter.TxRestEngineer ter);
}
