package com.taobao.message.common.inter.service.listener;

/**
 * @description 数据信息
 */
@Deprecated
public class DataInfo {

    /**
     * 数据来源
     */
    private int source = 0;

    /**
     * Leaves source at its default of 0.
     */
    public DataInfo() {
    }

    public DataInfo(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }

    /**
     * Returns this so calls can be chained, as in new DataInfo().setSource(1).
     */
    public DataInfo setSource(int source) {
        this.source = source;
        return this;
    }

    @Override
    public String toString() {
        return "DataInfo{" +
                "source=" + source +
                '}';
    }
}
