/*
 * Not Serializable, unlike the beans beside it. The data type is chosen per event, and code reads
 * 0 until set.
 */
package com.obtalor.baseutils.bean;

/**
 * The EventBus payload: code says what happened, data carries what goes with it.
 */
public class MessageEvent<T> {

    private int code;

    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
