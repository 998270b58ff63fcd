package com.obveren.txRestFilter.filter;

/**
 * 针对Xss的过滤
 * <p>
 * 针对Xss的过滤器识别和抵御 Script 攻击
 */
public abstract class TxXssSecurityFilter extends TxBaseFilter {

    /**
     * Xss安全错误发生的源头位置
     */
    public enum txXssPosition {
        /**
         * Names the request part where the match was found. It has the same constants as the SQL
         * position enum but is a distinct type.
         */
        TOKEN, BODY, PATH, QUERY
    }

    @Override
    public String signature() {
        return this.getClass().getSuperclass().getSimpleName();
    }

    /**
     * 当Xss安全错误被触发时，可以进行的响应
     * @param xssPosition xss注入的位置
     *
     * @param xssString 对应在预设的防范规则中有问题的查询关键字
     */
    public abstract void onTrigger(txXssPosition xssPosition,String xssString);
}
