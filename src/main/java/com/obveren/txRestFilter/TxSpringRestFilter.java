/*
 * Subclass returned by the Spring factory: setRestEngineer stores nothing and getRestEngineer
 * always returns null, so the process methods get no request data.
 */
package com.obveren.txRestFilter;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;

class TxSpringRestFilter extends TxRestFilter {
    @Override
    public TxRestEngineer getRestEngineer() {
        return null;
    }

    @Override
    public void setRestEngineer(ContainerRequestContext requestContext,  ContainerResponseContext responseContext) {
    }
}
