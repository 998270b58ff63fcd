package com.obveren.txRestFilter.filter;

import com.obveren.txRestFilter.TxRestFilter;

/**
 * Echo操作的 Filter
 * <p>
 * 数据接口的回音功能，主要用于检测数据接口的正确以及通畅
 */
public abstract class TxEchoFilter extends TxBaseFilter {
    /**
     * Signs with the direct superclass, so TxSpringEchoFilter reports TxEchoFilter.
     */
    @Override
    public String signature(){
        return this.getClass().getSuperclass().getSimpleName();
    }

    /**
     * 处理Echo Filter 的触发事件，对 restEngineer 进行赋值
     *
     * @param restEngineer 返回给前端的内容
     */
    public abstract void onTrigger(TxRestFilter.TxRestEngineer restEngineer);
}
