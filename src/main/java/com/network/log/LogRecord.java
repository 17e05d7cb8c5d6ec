/*
 * Plain mutable fields: logRequest fills tag, method, url and headers, and logResponse adds code,
 * body and time.
 */
package com.network.log;

/**
 * What was logged about one request and its answer.
 */
public class LogRecord {

    public String tag;
    public String method;
    public String url;
    public String requestHeaders;
    public int code;
    public String responseBody;
    public long tookMs;
}
