/*
 * Holds one server reply with public fields and matching accessors; isSuccess accepts exactly code
 * 0, so an object whose code is never set keeps the int default 0 and also reports success.
 */
package com.norsarex.baselib.base;

/**
 * 接口返回的统一结构：code 为 0 表示业务成功，message 为提示信息，data 为业务数据
 */
public class BaseResponse<T> {
    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
