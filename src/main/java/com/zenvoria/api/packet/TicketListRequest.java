/*
 * Request packet carrying a TicketListQuery, namespaced from the class name TicketListRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.TicketListQuery;

public class TicketListRequest extends Request<TicketListQuery> {

}
