/*
 * Adds nothing to Query, so a request carries only the inherited action, status and description.
 */
package com.zenvoria.api.query;

public class MovieRankingListQuery extends Query {

}
