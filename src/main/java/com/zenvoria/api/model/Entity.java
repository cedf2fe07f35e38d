package com.zenvoria.api.model;

/**
 * 报文基类：报文头 n(命名空间)、s(会话)、t(时间戳)
 */
public class Entity {

    // 命名空间，由请求类名去掉 "Request" 得到
    public String namespace;

    // 会话标识
    public String sessionId;

    // 时间戳
    public String timestamp;
}
