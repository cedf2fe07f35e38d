package com.zenvoria.api.query;

/**
 * 支付基类查询对象
 */
public class PayQuery extends Query {

    /**
     * 支付方式
     */
    public int transferWay;
    
}
