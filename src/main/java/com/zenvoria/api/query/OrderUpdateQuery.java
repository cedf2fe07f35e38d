/*
 * Holds a single code String to update an order with.
 */
package com.zenvoria.api.query;

public class OrderUpdateQuery extends Query {

    public String code;//券码
    
    
}
