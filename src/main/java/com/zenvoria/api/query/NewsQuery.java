/*
 * Declares a single action constant, 1, for use in the inherited action field.
 */
package com.zenvoria.api.query;

public class NewsQuery extends Query {

    //执行动作：1-消息公告
    public static final int ACTION_NEWS_NOTICES = 1;

}
