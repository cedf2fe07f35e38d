/*
 * Request packet carrying a PraiseListQuery, namespaced from the class name PraiseListRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.PraiseListQuery;

public class PraiseListRequest extends Request<PraiseListQuery> {

}
