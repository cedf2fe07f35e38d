/*
 * Request packet carrying an UploadFilesQuery, namespaced from the class name UploadFilesRequest.
 */
package com.zenvoria.api.packet;

import com.zenvoria.api.model.Request;
import com.zenvoria.api.query.UploadFilesQuery;

public class UploadFilesRequest extends Request<UploadFilesQuery> {

}
