package com.network.config;

import java.util.Map;

/**
 * 用来给请求动态添加header，每个请求都会通过该类
 * 获取需要添加的header
 */
public interface HeaderProvider {

    /**
     * 获取到需要添加的header
     */
    Map<String, String> getHeaders();

}
