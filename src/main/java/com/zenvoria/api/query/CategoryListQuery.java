package com.zenvoria.api.query;

/**
 * 参考 ListQuery
 */
public class CategoryListQuery extends ListQuery {

}
