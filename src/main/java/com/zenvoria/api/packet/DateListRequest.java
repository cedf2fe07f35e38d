/*
 * Request packet carrying a DateListQuery, namespaced from the class name DateListRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.DateListQuery;

public class DateListRequest extends Request<DateListQuery> {

}
