/*
 * Holds an API answer's status code, message and typed result, read through getters; isOk is true
 * only when the code is exactly 200.
 */
package com.basis.floor.httpbasis;

import java.io.Serializable;

/** The envelope of every API answer: {"code": 200, "message": "...", "result": ...}. */
public class BaseInitResponse<T> implements Serializable {
    private int code;
    private String message;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    public boolean isOk() {
        return code == 200;
    }
}
