/*
 * Adds no fields. It only overrides toString so that code and msg print under this class's name.
 */
package com.ui.model;

/**
 * @FileDescription: 二级属性 返回对象基类
 */

public class SubBaseResponse extends BaseResponse {

    @Override
    @SuppressWarnings("StringBufferReplaceableByString")
    public String toString() {
        final StringBuilder sb = new StringBuilder("SubBaseResponse{");
        sb.append("code=").append(code);
        sb.append(", msg='").append(msg).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
