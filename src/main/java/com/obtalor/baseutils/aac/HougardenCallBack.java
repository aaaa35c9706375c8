/*
 * Mutable holder that a producer fills with a state code plus the raw and parsed results before
 * publishing it; observers read the state to choose which handler runs.
 */
package com.obtalor.baseutils.aac;

/**
 * The state of one request as LiveData carries it. State: 1 failed, 2 started, 3 succeeded; for a
 * further page 4 failed, 5 started, 6 succeeded. data is the raw response, bean the parsed one.
 */
public class HougardenCallBack<T> {

    public static final int STATE_FAIL = 1;
    public static final int STATE_START = 2;
    public static final int STATE_SUCCESS = 3;
    public static final int STATE_LOAD_MORE_FAIL = 4;
    public static final int STATE_LOAD_MORE_START = 5;
    public static final int STATE_LOAD_MORE_SUCCESS = 6;

    /**
     * Stays 0 until setState is called; 0 matches none of the constants, so observers ignore it.
     */
    private int state;

    private String data;

    private T bean;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }
}
