/*
 * Data holder with the same type/platform/info envelope as JsCallBankConfig, whose info carries a
 * mark, an imageBase64 string, a numeric code and a message. Only toString is defined; all fields
 * are public and set directly.
 */
package com.dl.app.hybrid.model;

import java.io.Serializable;

public class WebUpImage implements Serializable {

    public String type;
    public String platform;
    public WebUpImageInfo info;

    @Override
    public String toString() {
        return "WebUpImage{" +
                "type='" + type + '\'' +
                ", platform='" + platform + '\'' +
                ", info=" + info +
                '}';
    }

    public static class WebUpImageInfo implements Serializable {
        public String mark;
        public String imageBase64;
        public int code;
        public String message;

        @Override
        public String toString() {
            return "JsWebInfo{" +
                    "mark='" + mark + '\'' +
                    ", imageBase64='" + imageBase64 + '\'' +
                    ", code=" + code +
                    ", message='" + message + '\'' +
                    '}';
        }
    }

}
