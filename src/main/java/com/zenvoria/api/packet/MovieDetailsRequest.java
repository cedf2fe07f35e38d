/*
 * Request packet carrying a MovieDetailsQuery, namespaced from the class name MovieDetailsRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.MovieDetailsQuery;

public class MovieDetailsRequest extends Request<MovieDetailsQuery> {

}
