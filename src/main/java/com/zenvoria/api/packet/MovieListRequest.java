/*
 * Request packet carrying a MovieListQuery, namespaced from the class name MovieListRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.MovieListQuery;

public class MovieListRequest extends Request<MovieListQuery> {

}
