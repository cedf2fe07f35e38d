/*
 * Is the root of all request classes shown, holding public mutable fields and no behavior.
 */
package com.zenvoria.api.query;

/**
 * 查询基类对象
 */
public class Query {
    /**
     * 执行动作，默认0，具体值参考相应接口的参数
     */
    public int action;

    public int status;
    public String description;
}
