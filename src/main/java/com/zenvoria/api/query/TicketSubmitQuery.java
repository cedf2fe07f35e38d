/*
 * Holds a single image path for the ticket being submitted.
 */
package com.zenvoria.api.query;

public class TicketSubmitQuery extends Query {

    public String imagePath;
}
