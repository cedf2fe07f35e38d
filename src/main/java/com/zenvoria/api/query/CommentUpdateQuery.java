/*
 * Holds the id of a comment to update, and ACTION_REPLY_ID is meant to be set in the inherited
 * action field.
 */
package com.zenvoria.api.query;

public class CommentUpdateQuery extends Query {

    public static final int ACTION_REPLY_ID = 1;

    public String id;
}
