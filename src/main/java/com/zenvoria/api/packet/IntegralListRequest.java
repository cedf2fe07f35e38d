/*
 * Request packet carrying an IntegralListQuery, namespaced from the class name
 * IntegralListRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.IntegralListQuery;

public class IntegralListRequest extends Request<IntegralListQuery> {

}
