/*
 * Request packet carrying a GameUpdateQuery, namespaced from the class name GameUpdateRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.GameUpdateQuery;

public class GameUpdateRequest extends Request<GameUpdateQuery> {

}
