/*
 * Request packet carrying a CategoryListQuery, namespaced from the class name CategoryListRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.CategoryListQuery;

public class CategoryListRequest extends Request<CategoryListQuery> {

}
