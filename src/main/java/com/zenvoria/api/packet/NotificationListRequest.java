/*
 * A Request whose query is a NotificationListQuery; it adds no members of its own.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.NotificationListQuery;

public class NotificationListRequest extends Request<NotificationListQuery> {

}
