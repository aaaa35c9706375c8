/*
 * String type keys that tell message kinds apart: private chats, mail, order amount changes, chat
 * room messages, notices and system messages, and events. Values are exact lowercase literals.
 */
package com.obtalor.baseutils.model;

public class SocketType {
    //房源私聊消息
    public static final String MESSAGE_PUSH = "in_app_message";

    //used站内信
    public static final String MAIL = "mail";

    //used在线金额变动
    public static final String USED_ORDER = "order";

    //活动聊天室：上条留言推送
    public static final String CHAT_ROOM_MESSAGE = "chat_room_message";
    //活动聊天室：公告推送
    public static final String CHAT_ROOM_NOTICE = "chat_room_notice";

    //活动聊天室：系统消息推送
    public static final String CHAT_ROOM_SYSTEM_MESSAGE = "chat_room_system_message";

    //event提醒
    public static final String EVENT = "event";
}
