/*
 * Gson sets message from the reply's JSON key of the same name.
 */
package com.in.gknews.groups.pojo;

/**
 * The server's answer to an upload.
 */
public class UploadResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
