/*
 * Request packet carrying a FinanceListQuery, namespaced from the class name FinanceListRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.FinanceListQuery;

public class FinanceListRequest extends Request<FinanceListQuery> {

}
