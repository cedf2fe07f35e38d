/*
 * Adds nothing, so the request carries only the inherited paging and sorting defaults.
 */
package com.zenvoria.api.query;

public class UserRankListQuery extends ListQuery {

}
