/*
 * Supplies a JAX-RS authentication filter whose path rules sit in three static lists filled once
 * in the static block, so every instance returns the same list objects. The constructor keeps one
 * request and response context per instance. isAuth reports no caller as authenticated, and
 * abortWhenTriger returns true, asking the chain to stop once this filter fires.
 */
package com.obveren.txRestFilter.engine.spring;

import com.obveren.txRestFilter.TxRestFilter;
import com.obveren.txRestFilter.filter.TxAuthFilter;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;

public class TxSpringAuthFilter extends TxAuthFilter {
    private ContainerRequestContext requestContext;
    private ContainerResponseContext responseContext;

    /**
     * These lists are static and mutable, and the getters below hand out the very same objects, so
     * a caller that adds to one changes the rules for every instance.
     */
    private static List<VisitPath> deniedPaths = new ArrayList<>();
    private static List<VisitPath> permittedPaths = new ArrayList<>();
    private static List<VisitPath> unloginPermittedPaths = new ArrayList<>();

    static {
        deniedPaths.add(new VisitPath("/"));
        permittedPaths.add(new VisitPath(""));
        unloginPermittedPaths.add(new VisitPath("/"));
    }

    public TxSpringAuthFilter(final ContainerRequestContext requestContext,final ContainerResponseContext responseContext){
        this.requestContext = requestContext;
        this.responseContext = responseContext;
    }
    @Override
    public void setOpaque(final Object... obj){
        // 此处应接收并设置过滤器工作需要的对象
    }
    @Override
    public boolean isAuth(TxRestFilter.TxRestEngineer engineer) {
        // This is a constant false for every engineer, so any caller that consults it sees no
        // request as authenticated.
        return false;
    }

    @Override
    public boolean abortWhenTriger() {
        return true;
    }

    @Override
    public String domain() {
        // The domain is null rather than an empty string, so code that reads it must handle null.
        return null;
    }

    @Override
    public List<VisitPath> deniedPath(TxRestFilter.TxRestEngineer engineer) {
        // 此处应设置限制认证的路径
        return deniedPaths;
    }

    @Override
    public List<VisitPath> permittedPath(TxRestFilter.TxRestEngineer engineer) {
        // 此处可以设置允许认证的路径
        return permittedPaths;
    }

    @Override
    public List<VisitPath> unloginPermittedPath() {
        // 此处可以设置允许未登录访问的路径
        return unloginPermittedPaths;
    }

    @Override
    public void onTrigger(String deniedPath) {
        // 此处设置认证失败时的反馈信息
    }

    @Override
    public String filterName() {
        return "Jersey auth filter";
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
