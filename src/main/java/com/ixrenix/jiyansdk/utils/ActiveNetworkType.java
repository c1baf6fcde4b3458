/*
 * The network type returned by NetworkInfo.getActiveNetworkType; UNKNOW covers no network, a
 * disconnected one, or any other type.
 */
package com.ixrenix.jiyansdk.utils;

/**
 * 当前活动网络类型
 */
public enum ActiveNetworkType {
    UNKNOW, WIFI, MOBILE
}
