/*
 * Request packet carrying a TicketSubmitQuery, namespaced from the class name TicketSubmitRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.TicketSubmitQuery;

public class TicketSubmitRequest extends Request<TicketSubmitQuery> {

}
