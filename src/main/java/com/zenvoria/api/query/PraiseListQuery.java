/*
 * Adds a target id to the inherited paging and sorting defaults.
 */
package com.zenvoria.api.query;

public class PraiseListQuery extends ListQuery {

    public String id;
}
