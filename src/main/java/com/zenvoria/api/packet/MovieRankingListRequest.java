/*
 * Request packet carrying a MovieRankingListQuery, namespaced from the class name
 * MovieRankingListRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.MovieRankingListQuery;

public class MovieRankingListRequest extends Request<MovieRankingListQuery> {

}
