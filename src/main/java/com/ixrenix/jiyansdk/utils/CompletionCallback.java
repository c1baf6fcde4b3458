package com.ixrenix.jiyansdk.utils;

/**
 * 结果回调：成功时exception为空
 */
public interface CompletionCallback {
    <T> void handler(T t, JiYanException exception);
}
