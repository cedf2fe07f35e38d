/*
 * Request packet carrying a DateSwitchQuery, namespaced from the class name DateSwitchRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.DateSwitchQuery;

public class DateSwitchRequest extends Request<DateSwitchQuery> {

}
