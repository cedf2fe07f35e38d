/*
 * Adds a target id to the inherited paging and sorting defaults.
 */
package com.zenvoria.api.query;

public class ReceiveListQuery extends ListQuery {

    public String id;
}
