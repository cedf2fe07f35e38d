/*
 * Request packet carrying an AdListQuery; its namespace comes from the name AdListRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.AdListQuery;

public class AdListRequest extends Request<AdListQuery> {

}
