/*
 * Supplies one fixed response header with the X-Powered-By key to the custom-header stage.
 * abortWhenTriger returns false, so firing this filter does not stop the filters after it.
 */
package com.obveren.txRestFilter.engine.spring;

import com.obveren.txRestFilter.filter.TxCustomHeaderFilter;

public class TxSpringCustomHeaderFilter extends TxCustomHeaderFilter {
    @Override
    public void setOpaque(Object... obj) {

    }

    @Override
    public txHeader[] headers() {
        // A new array is built on each call, so a caller may change the one it gets without
        // affecting later calls.
        return new txHeader[]{
                // 此处应设置标准的、自定义的需要在Response的Header中返回的键值对
                new txHeader("X-Powered-By","Tairan webservice, version 1.0"),
        };
    }

    @Override
    public void onTrigger() {

    }

    @Override
    public boolean abortWhenTriger() {
        return false;
    }

    @Override
    public String filterName() {
        return "Jersey custom header filter";
    }

    @Override
    public String filterVersion() {
        return "1.0";
    }

    @Override
    public String filterDate() {
        return "2015/11/9";
    }

    @Override
    public Integer getSortNum() {
        return 0;
    }
}
