/*
 * Request packet carrying a SettingQuery, namespaced from the class name SettingRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.SettingQuery;

public class SettingRequest extends Request<SettingQuery> {

}
