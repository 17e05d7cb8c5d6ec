/*
 * Navigation config the page sends as JSON with the message_hybrid_set_config call; the web
 * activity parses it with Gson and reads only info's titleLabel, leftLabel and rightLabel. Each
 * part is optional and is null-checked before use, so a page can change one title-bar part without
 * touching the others.
 */
package com.dl.app.hybrid.model;

import com.ui.model.BaseResponse;

import java.io.Serializable;

public class WebConfigResponse extends BaseResponse {

    public String platform;
    public WebInfo info;


    @Override
    public String toString() {
        return "WebConfigResponse{" +
                "platform='" + platform + '\'' +
                ", info=" + info +
                '}';
    }

    public static class WebInfo implements Serializable {
        public String type;
        public String code; //错误码
        public String message; //返回详细错误信息
        public String mark; //消息标识
        public String url; //网页链接
        public String title; //标题
        public String content;
        public String appId; //应用ID
        public String appName;//应用名称
        public boolean auth;//授权结果
        /**
         * Its title replaces the title-bar text as given whenever the config is applied.
         */
        public TitleLabel titleLabel;
        public LeftLabel leftLabel;
        public RightLabel rightLabel;

        @Override
        public String toString() {
            return "WebInfo{" +
                    "type='" + type + '\'' +
                    ", code='" + code + '\'' +
                    ", message='" + message + '\'' +
                    ", mark='" + mark + '\'' +
                    ", url='" + url + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", appId='" + appId + '\'' +
                    ", appName='" + appName + '\'' +
                    ", auth='" + auth + '\'' +
                    ", titleLabel=" + titleLabel +
                    ", leftLabel=" + leftLabel +
                    ", rightLabel=" + rightLabel +
                    '}';
        }

        public static class TitleLabel implements Serializable {
            public String title; //标题

            @Override
            public String toString() {
                return "TitleLabel{" +
                        "title='" + title + '\'' +
                        '}';
            }
        }

        public static class LeftLabel implements Serializable {
            /**
             * String code: "0" makes back leave the activity, and "2" with a non-empty mark makes
             * back send a LeftLabel event with that mark instead of navigating.
             */
            public String func;
            public String mark; //按钮标识

            @Override
            public String toString() {
                return "LeftLabel{" +
                        "func='" + func + '\'' +
                        ", mark='" + mark + '\'' +
                        '}';
            }
        }

        public static class RightLabel implements Serializable {
            public String title; //标题
            /**
             * String code: "0" empty text, "1" 分享, "2" 关闭, "3" 刷新; any other value, including "4",
             * shows title, and "4" also makes the right action report mark as a RightLabel event.
             */
            public String func;
            public String mark; //按钮标识

            @Override
            public String toString() {
                return "RightLabel{" +
                        "title='" + title + '\'' +
                        ", func='" + func + '\'' +
                        ", mark='" + mark + '\'' +
                        '}';
            }
        }

    }
}
