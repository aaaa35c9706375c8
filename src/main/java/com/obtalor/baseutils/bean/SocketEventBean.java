/*
 * Holds a key/value pair of Strings plus a chat_room_id. The two-argument constructor sets only
 * key and value, so chat_room_id stays null until setChat_room_id is called; the empty constructor
 * leaves all three null.
 */
package com.obtalor.baseutils.bean;

public class SocketEventBean {

    private String chat_room_id;
    private String key;
    private String value;

    public SocketEventBean() {
    }

    public SocketEventBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getChat_room_id() {
        return chat_room_id;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setChat_room_id(String chat_room_id) {
        this.chat_room_id = chat_room_id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
