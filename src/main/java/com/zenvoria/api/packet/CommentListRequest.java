/*
 * Request packet carrying a CommentListQuery, namespaced from the class name CommentListRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.CommentListQuery;

public class CommentListRequest extends Request<CommentListQuery> {

}
