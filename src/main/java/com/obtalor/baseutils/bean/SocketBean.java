/*
 * Wraps a payload of type T with two String fields. Because Java erases generic types, whatever
 * fills data at runtime must be given the concrete T separately.
 */
package com.obtalor.baseutils.bean;

public class SocketBean<T> {

    private T data;
    private String push_id;
    private String type;

    public T getData() {
        return data;
    }

    public String getPush_id() {
        return push_id;
    }

    public String getType() {
        return type;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    public void setType(String type) {
        this.type = type;
    }

}
