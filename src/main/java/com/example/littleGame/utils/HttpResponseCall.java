package com.example.littleGame.utils;

/**
 * 网络请求回调
 */
public interface HttpResponseCall {
    void onResponse(Object result);

    void onError(Exception e);
}
