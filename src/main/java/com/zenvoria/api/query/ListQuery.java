package com.zenvoria.api.query;

/**
 * 列表基类查询对象
 */
public class ListQuery extends Query {

    // 搜索关键字
    public String searchKey;
    // 第几页
    public int page = 1;
    // 每页显示多少条，默认20条/页
    public int limit = 20;
    // 排序字段，默认1
    public int orderBy = 1;
    // 排序类型，默认1
    public int orderType = 1;
    
}
