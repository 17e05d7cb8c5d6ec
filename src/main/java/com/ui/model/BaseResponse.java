/*
 * Serializable base for server responses: a numeric code, which stays -10000 until filled, and a
 * message.
 */
package com.ui.model;

import java.io.Serializable;

/**
 * @FileDescription: 响应数据基类
 */

public class BaseResponse implements Serializable {

    public int code=-10000;
    public String msg;

    @Override
    public String toString() {
        return "BaseResponse{" +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

}
