/*
 * Holds only the id of the movie whose details are requested.
 */
package com.zenvoria.api.query;

public class MovieDetailsQuery  extends Query {

    public String id;
}
