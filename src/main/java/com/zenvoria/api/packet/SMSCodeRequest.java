/*
 * Request packet carrying an SMSCodeQuery, namespaced from the class name SMSCodeRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.SMSCodeQuery;

public class SMSCodeRequest extends Request<SMSCodeQuery> {

}
