/*
 * Request packet carrying a PraiseSwitchQuery, namespaced from the class name PraiseSwitchRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.PraiseSwitchQuery;

public class PraiseSwitchRequest extends Request<PraiseSwitchQuery> {

}
