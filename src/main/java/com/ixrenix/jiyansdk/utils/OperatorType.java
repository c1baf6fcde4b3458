/*
 * getString lowercases the name, so UNICOM becomes "unicom" and NOSIM "nosim"; a null type throws.
 */
package com.ixrenix.jiyansdk.utils;

/**
 * 运营商类型
 */
public enum OperatorType {
    UNKNOW, NOSIM, MOBILE, UNICOM, TELECOM;

    /**
     * 运营商的字符串形式，作为请求参数carrier
     */
    public static String getString(OperatorType type) {
        return type.name().toLowerCase();
    }
}
