/*
 * Request packet carrying a CommentSubmitQuery, namespaced from the class name
 * CommentSubmitRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.CommentSubmitQuery;

public class CommentSubmitRequest extends Request<CommentSubmitQuery> {

}
