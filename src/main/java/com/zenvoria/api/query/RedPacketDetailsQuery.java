/*
 * Holds only the id of the red packet whose details are requested.
 */
package com.zenvoria.api.query;

public class RedPacketDetailsQuery extends Query {

    public String id;

}
