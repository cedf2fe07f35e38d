/*
 * Holds only the id of the order whose details are requested.
 */
package com.zenvoria.api.query;

public class OrderDetailsQuery extends Query {

    public String id;
}
