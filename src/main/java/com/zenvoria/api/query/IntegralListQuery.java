/*
 * Adds no fields, so the request carries only the inherited paging and sorting defaults, for
 * example page 1 with a limit of 20.
 */
package com.zenvoria.api.query;

public class IntegralListQuery extends ListQuery {

}
