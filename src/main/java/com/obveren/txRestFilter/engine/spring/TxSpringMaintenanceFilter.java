/*
 * Describes a maintenance filter that has no prefix list. prefixPath returns null rather than an
 * empty array, so code that walks the maintained paths has to check for null. The domain is an
 * empty string, and abortWhenTriger returns true, so a triggered maintenance response ends the
 * chain.
 */
package com.obveren.txRestFilter.engine.spring;

import com.obveren.txRestFilter.filter.TxMaintenanceFilter;

public class TxSpringMaintenanceFilter extends TxMaintenanceFilter {
    @Override
    public void setOpaque(Object... obj) {

    }

    @Override
    public String domain() {
        return "";
    }

    @Override
    public boolean abortWhenTriger() {
        return true;
    }

    @Override
    public void onTrigger(String prefixPath) {
        // 此处应调用维护时触发的响应
    }

    @Override
    public String filterName() {
        return "Jersey maintenance filter";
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
    public PrefixPath[] prefixPath() {
        return null;
    }

    @Override
    public Integer getSortNum() {
        return 0;
    }
}
