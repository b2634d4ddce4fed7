package com.dw.artree.base;

/**
 * Envelope of every backend answer: code "0" is success (see AbsCallback), msg the message,
 * data the payload and badge the unread count. A Java bean so flexjson and Gson can fill it and
 * Kotlin reads it both as model.data and model.getData().
 */
public class Model<T> {
    private String code;
    private String msg;
    private T data;
    private Integer badge;

    public Model() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Integer getBadge() {
        return badge;
    }

    public void setBadge(Integer badge) {
        this.badge = badge;
    }
}
