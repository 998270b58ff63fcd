package com.obveren.txRestFilter.filter;

/**
 * Filter 的基本属性描述
 */
public abstract class TxBaseFilter {

    /**
     * 设置过滤器的工作必备对象
     */
    public abstract void setOpaque(Object... obj);

    /**
     * 返回 Filter 的签名，用于识别过滤器
     */
    public abstract String signature();

    /**
     * 返回 Filter 的英文名称
     */
    public abstract String filterName();

    /**
     * 返回 Filter 的版本
     */
    public abstract String filterVersion();

    /**
     * 返回 Filter 的包含的最新时间信息，示例：2015/11/15
     */
    public abstract String filterDate();

    /**
     * 当 Filter 工作被触发时是否拒绝继续由其他的过滤器工作
     *
     * @return 如果为 true 一旦当前的 Filter 被触发，后续的过滤器均不进行工作
     */
    public abstract boolean abortWhenTriger();

    /**
     * 返回过滤器的执行顺序权重
     *
     * @return Integer 当前过滤器的权重
     */
    public abstract Integer getSortNum();

    /**
     * 默认为空实现
     */
    public void execute(){}
}
