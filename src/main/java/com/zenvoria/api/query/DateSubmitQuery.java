/*
 * Holds only the id of the date entry being submitted.
 */
package com.zenvoria.api.query;

public class DateSubmitQuery extends Query {

    public String id;
}
