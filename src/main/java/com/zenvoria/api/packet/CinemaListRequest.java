/*
 * Request packet carrying a CinemaListQuery, namespaced from the class name CinemaListRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.CinemaListQuery;

public class CinemaListRequest extends Request<CinemaListQuery> {

}
