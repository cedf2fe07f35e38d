/*
 * Holds paged list parameters from ListQuery plus a coordinate pair, both kept as Strings rather
 * than numbers.
 */
package com.zenvoria.api.query;

public class CinemaListQuery extends ListQuery {

    //经度
    public String longitude;
    //纬度
    public String latitude;
}
