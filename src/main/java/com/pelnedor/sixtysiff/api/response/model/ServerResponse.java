package com.pelnedor.sixtysiff.api.response.model;

import java.io.Serializable;

/**
 * Base of every response class. RestCallback sets the request code of the call, and the message
 * of a failed call.
 */
public class ServerResponse implements Serializable {

    private int requestCode;
    private String message;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
