/*
 * Pairs the text of one OCR outcome with the shared successCode that it is compared against.
 */
package com.dl.app.ui.user.information.autonym.model;

/**
 * Outcome of an OCR recognition, as the hybrid pages receive it: text equal to successCode means
 * the recognition succeeded.
 */
public class OcrResult {

    public static String successCode = "OCR_SUCCESS";

    private String text;

    public String getText() {
        return text;
    }
}
