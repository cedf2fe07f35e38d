/*
 * Request packet carrying a DateUpdateQuery, namespaced from the class name DateUpdateRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.DateUpdateQuery;

public class DateUpdateRequest extends Request<DateUpdateQuery> {

}
