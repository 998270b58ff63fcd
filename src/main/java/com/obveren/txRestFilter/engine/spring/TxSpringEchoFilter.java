/*
 * Binds an echo filter to the JAX-RS request and response pair given at construction. Its name,
 * version and sort weight are fixed constants, and abortWhenTriger returns true, so the filters
 * after it do not run once the echo fires.
 */
package com.obveren.txRestFilter.engine.spring;

import com.obveren.txRestFilter.TxRestFilter;
import com.obveren.txRestFilter.filter.TxEchoFilter;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;

public class TxSpringEchoFilter extends TxEchoFilter {
    private ContainerRequestContext requestContext;
    private ContainerResponseContext responseContext;
    public TxSpringEchoFilter(final ContainerRequestContext requestContext,final ContainerResponseContext responseContext){
        this.requestContext = requestContext;
        this.responseContext = responseContext;
    }
    @Override
    public void setOpaque(Object... obj) {
        // 此处应接收并设置过滤器工作需要的对象
    }

    @Override
    public boolean abortWhenTriger() {
        return true;
    }

    @Override
    public String filterName() {
        return "Jersey echo filter";
    }

    @Override
    public String filterVersion() {
        return "1.0";
    }

    @Override
    public String filterDate() {
        return "2015/11/9";
    }

    /**
     * 处理Echo Filter 的触发事件
     *
     * @param restEngineer 返回给前端的内容
     */
    @Override
    public void onTrigger(TxRestFilter.TxRestEngineer restEngineer) {
        // 处理Echo请求并为 restEngineer 赋值
    }

    @Override
    public Integer getSortNum() {
        // Every filter class in this package returns 0, so the sort weight alone does not decide
        // their order.
        return 0;
    }
}
