package com.zenvoria.api.query;

// 消息通知列表
public class NotificationListQuery extends ListQuery {
}
