/*
 * A Request whose query is an AddressDetailsQuery; it adds no members of its own.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.AddressDetailsQuery;

public class AddressDetailsRequest extends Request<AddressDetailsQuery> {

}
