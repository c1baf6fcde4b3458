/*
 * Carries an error code and a detail alongside the message; the one-argument constructor sets
 * message and detail to "", and toString shows all three.
 */
package com.ixrenix.jiyansdk.utils;

/**
 * 即验SDK错误：错误码、错误信息及详情
 */
public class JiYanException extends Exception {

    private final String code;
    private final String detail;

    public JiYanException(String code) {
        this(code, "", "");
    }

    public JiYanException(String code, String message, String detail) {
        super(message);
        this.code = code;
        this.detail = detail;
    }

    public String getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        return "JiYanException{code=" + code + ", message=" + getMessage() + ", detail=" + detail + "}";
    }
}
