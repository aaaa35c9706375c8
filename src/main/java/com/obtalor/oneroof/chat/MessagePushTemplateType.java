package com.obtalor.oneroof.chat;

//推送消息的类型
public class MessagePushTemplateType {
    //推荐消息
    public static final String PROMOTE = "PUSH_PROMOTE";

    //问题消息
    public static final String QUESTION = "PUSH_QUESTION";

    //幻灯片消息
    public static final String SLIDE = "PUSH_SLIDE";

}
