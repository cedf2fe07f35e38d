/*
 * Adds a target id to the paging defaults inherited from ListQuery, such as page 1.
 */
package com.zenvoria.api.query;

public class CommentListQuery extends ListQuery {

    public String id;
}
