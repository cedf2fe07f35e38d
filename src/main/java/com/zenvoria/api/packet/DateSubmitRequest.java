/*
 * Request packet carrying a DateSubmitQuery, namespaced from the class name DateSubmitRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.DateSubmitQuery;

public class DateSubmitRequest extends Request<DateSubmitQuery> {

}
