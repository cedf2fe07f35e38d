/*
 * Request packet carrying a BankSubmitQuery, namespaced from the class name BankSubmitRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.BankSubmitQuery;

public class BankSubmitRequest extends Request<BankSubmitQuery> {

}
