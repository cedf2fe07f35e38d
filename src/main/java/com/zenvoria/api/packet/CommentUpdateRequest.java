/*
 * Request packet carrying a CommentUpdateQuery, namespaced from the class name
 * CommentUpdateRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.CommentUpdateQuery;

public class CommentUpdateRequest extends Request<CommentUpdateQuery> {

}
