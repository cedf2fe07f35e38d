/*
 * Request packet carrying a ReceiveListQuery, namespaced from the class name ReceiveListRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.ReceiveListQuery;

public class ReceiveListRequest extends Request<ReceiveListQuery> {

}
