/*
 * Base of all request packets. The constructor sets namespace from the runtime subclass's simple
 * name through RequestUtils.getNameSpace, and query holds the typed payload.
 */
package com.zenvoria.api.model;

import com.zenvoria.api.query.Query;
import com.zenvoria.api.util.RequestUtils;

/**
 * 请求报文：命名空间取自请求类名，query 为查询对象
 */
public class Request<Q extends Query> extends Entity {

    public Q query;

    public Request() {
        namespace = RequestUtils.getNameSpace(getClass().getSimpleName());
    }

    public Q getQuery() {
        return query;
    }

    public void setQuery(Q query) {
        this.query = query;
    }
}
