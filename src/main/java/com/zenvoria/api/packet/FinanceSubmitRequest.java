/*
 * Request packet carrying a FinanceSubmitQuery, namespaced from the class name
 * FinanceSubmitRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.FinanceSubmitQuery;

public class FinanceSubmitRequest extends Request<FinanceSubmitQuery> {

}
