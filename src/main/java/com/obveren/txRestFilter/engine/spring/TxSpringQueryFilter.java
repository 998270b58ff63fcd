/*
 * Registers a query filter with no targets and no identity: targets, filterName, filterVersion and
 * filterDate all return null. abortWhenTriger is false, so the chain continues past it.
 */
package com.obveren.txRestFilter.engine.spring;

import com.obveren.txRestFilter.filter.TxQueryFilter;

public class TxSpringQueryFilter extends TxQueryFilter {
    @Override
    public void setOpaque(Object... obj) {

    }

    @Override
    public QueryTarget[] targets() {
        return null;
    }

    @Override
    public String filterName() {
        return null;
    }

    @Override
    public String filterVersion() {
        return null;
    }

    @Override
    public String filterDate() {
        return null;
    }

    @Override
    public boolean abortWhenTriger() {
        return false;
    }

    @Override
    public Integer getSortNum() {
        return 0;
    }
}
