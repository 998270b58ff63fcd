/*
 * Defines a maintenance filter: it names a domain, lists path prefixes that each carry an
 * under-maintenance flag and their own message, and receives a message string through onTrigger.
 * signature returns "TxMaintenanceFilter" for direct subclasses.
 */
package com.obveren.txRestFilter.filter;

/**
 * 维护过滤器，当服务器/数据接口需要进行维护的时候，过滤器可以识别需要维护的接口，并进行相关维护内容的服务终止。
 */
public abstract class TxMaintenanceFilter extends TxBaseFilter {

    @Override
    public String signature(){
        return this.getClass().getSuperclass().getSimpleName();
    }

    /**
     * 返回当前过滤器工作所需的域
     */
    public abstract String domain();

    /**
     * 返回处在维护中的路径，数组类型。
     */
    public abstract PrefixPath [] prefixPath();

    /**
     * 当维护路径被访问时，要执行一些操作，例如返回错误信息等。
     *
     * @param message 当前服务器中对应的维护信息
     */
    public abstract void onTrigger(String message);

    /**
     * Because each entry carries its own flag, a prefix can stay in the list while marked as not
     * under maintenance.
     */
    public static class PrefixPath{
        public String  prefixPath;
        public boolean maintenanced;
        public String  maintenanceMsg;
        public PrefixPath(String prefixPath,boolean maintenanced,String maintenanceMsg){
            this.prefixPath = prefixPath;
            this.maintenanced = maintenanced;
            this.maintenanceMsg = maintenanceMsg;
        }
    }
}
