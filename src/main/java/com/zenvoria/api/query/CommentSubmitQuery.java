/*
 * Holds the text of a comment, the review it belongs to and the user it replies to.
 */
package com.zenvoria.api.query;

public class CommentSubmitQuery extends Query {

    public String reviewId;
    public String replyUserId;
    public String content;
}
