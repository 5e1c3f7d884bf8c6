/*
 * Serializable holder for one message string, with a getter and a setter.
 */
package com.valsadex.ieltspractice.api;

import java.io.Serializable;

public class FinishTestResponse implements Serializable {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
