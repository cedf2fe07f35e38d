/*
 * Request packet carrying a TicketUpdateQuery, namespaced from the class name TicketUpdateRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.TicketUpdateQuery;

public class TicketUpdateRequest extends Request<TicketUpdateQuery> {

}
