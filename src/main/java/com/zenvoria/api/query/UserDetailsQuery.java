/*
 * Holds only the id of the user whose details are requested.
 */
package com.zenvoria.api.query;

public class UserDetailsQuery extends Query {

    public String id;
}
