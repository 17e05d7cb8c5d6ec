/*
 * logRequest starts a record from the request and logs it. logResponse completes that same record
 * with the answer and logs it, so the record returned by the first must be passed to the second
 * for each exchange.
 */
package com.network.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Writes requests and answers to the log and fills their LogRecord.
 */
public class NetworkLogger {

    /**
     * At most 64 KiB of the body is peeked, so longer bodies are cut off in both the log and the
     * record.
     */
    private static final long MAX_BODY = 64 * 1024;

    public static LogRecord logRequest(String tag, Request request) {
        LogRecord record = new LogRecord();
        record.tag = tag;
        record.method = request.method();
        record.url = request.url().toString();
        record.requestHeaders = request.headers().toString();
        Log.d(tag, "--> " + record.method + " " + record.url + "\n" + record.requestHeaders);
        return record;
    }

    /**
     * Reads the body through peekBody, so the returned answer can still be read.
     */
    public static Response logResponse(String tag, Response response, long tookMs, LogRecord record) {
        record.code = response.code();
        record.tookMs = tookMs;
        try {
            record.responseBody = response.peekBody(MAX_BODY).string();
        } catch (IOException e) {
            // When the body cannot be read, the exception message stands in for it.
            record.responseBody = e.getMessage();
        }
        Log.d(tag, "<-- " + record.code + " " + record.url + " (" + tookMs + "ms)\n" + record.responseBody);
        return response;
    }
}
