/*
 * Holds a list of ticket ids, which is null until it is assigned, with ACTION_DELETE as the one
 * action defined.
 */
package com.zenvoria.api.query;

import java.util.List;

public class TicketUpdateQuery extends Query {

    public static final int ACTION_DELETE = 1;

    public List<String> ids;
}
