/*
 * Request packet carrying a NewsQuery, namespaced from the class name NewsRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.NewsQuery;

public class NewsRequest extends Request<NewsQuery> {

}
