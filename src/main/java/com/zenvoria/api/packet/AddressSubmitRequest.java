/*
 * A Request whose query is an AddressSubmitQuery; it adds no members of its own.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.AddressSubmitQuery;

public class AddressSubmitRequest extends Request<AddressSubmitQuery> {

}
