/*
 * Holds the identity response. Its public fields are filled by whatever parses the reply. OcrImage
 * is Serializable, so a photo's data can travel in an Intent or Bundle extra. toString nests
 * OcrImage's own toString, so logging one response prints every identity field.
 */
package com.dl.app.ui.user.information.autonym.response;

import com.ui.model.BaseResponse;

import java.io.Serializable;

/**
 * Identity (KTP) data: the stored photo and the name, id number and sex read from it or saved
 * before. data is null when nothing has been stored yet.
 */
public class UploadOcrImageResponse extends BaseResponse {

    public OcrImage data;

    @Override
    public String toString() {
        return "UploadOcrImageResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * gender "0" is male, anything else female, as in InfoPersonalView.
     */
    public static class OcrImage implements Serializable {
        public String imgUri;
        public String name;
        public String idNumber;
        public String gender;

        @Override
        public String toString() {
            // Every field is printed, so this string includes the name and the id number.
            return "OcrImage{" +
                    "imgUri='" + imgUri + '\'' +
                    ", name='" + name + '\'' +
                    ", idNumber='" + idNumber + '\'' +
                    ", gender='" + gender + '\'' +
                    '}';
        }
    }
}
