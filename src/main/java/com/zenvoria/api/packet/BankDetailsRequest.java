/*
 * Request packet carrying a BankDetailsQuery, namespaced from the class name BankDetailsRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.BankDetailsQuery;

public class BankDetailsRequest extends Request<BankDetailsQuery> {

}
