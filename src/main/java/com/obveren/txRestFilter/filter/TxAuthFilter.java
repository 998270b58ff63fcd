/*
 * Defines the contract for an authentication filter: a yes/no check, a domain, denied and
 * permitted path lists that may depend on the request engineer, paths open without login, and a
 * callback that names the refused path.
 */
package com.obveren.txRestFilter.filter;

import com.obveren.txRestFilter.TxRestFilter;

import java.util.List;

/**
 * 用户认证过滤器，用于处理在用户请求的数据接口上所需的认证过程，可拦截特定的接口</br>
 * 可通过实现SSO授权认证、动态授权认证等行为以确认用户已经登录或拥有访问指定接口的权限
 */
public abstract class TxAuthFilter extends TxBaseFilter {

    @Override
    public String signature(){
        // getClass is the runtime class, so a direct subclass such as TxSpringAuthFilter returns
        // "TxAuthFilter". A subclass two levels down would return its immediate parent's name
        // instead.
        return this.getClass().getSuperclass().getSimpleName();
    }

    /**
     * 返回是否获得了正确的认证
     *
     * @param restEngineer 可以获取用户请求的认证信息
     *
     * @return 认证通过返回true，否则返回false
     */
    public abstract boolean isAuth(TxRestFilter.TxRestEngineer restEngineer);

    /**
     * 返回当前过滤器工作所需的认证域
     */
    public abstract String domain();

    /**
     * 获取在当前过滤器中定义的受限制的访问资源，也就是需进行权限验证的内容
     *
     * @return List<VisitPath> 需要被授权验证的路径信息
     */
    public abstract List<VisitPath> deniedPath(final TxRestFilter.TxRestEngineer restEngineer);

    /**
     * 与 deniedPath 相反，permittedPath 定义了在当前过滤权限控制中不受权限控制管理的资源
     *
     * @return List<VisitPath> 不需要被认证的路径信息
     */
    public abstract List<VisitPath> permittedPath(final TxRestFilter.TxRestEngineer restEngineer);

    /**
     * unloginPermittedPath 定义无需登陆即可访问的路径
     * @return 无需登陆即可访问的路径集合
     *
     */
    public abstract List<VisitPath> unloginPermittedPath();

    /**
     * 当无权限访问时的触发行为
     *
     * @param path 无权访问的路径
     */
    public abstract void onTrigger(String path);


    /**
     * The path field is public and not final, and no equals is defined, so two VisitPath objects
     * holding the same string compare unequal.
     */
    public static class VisitPath{
        public String visitPath;
        public VisitPath(String visitPath){
            this.visitPath = visitPath;
        }
        public String getVisitPath(){return visitPath;}
    }
}
