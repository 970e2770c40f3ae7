package com.yywl.libs.global_pay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

import wendu.dsbridge.CompletionHandler;

/**
 * Stand-in for the billing library, reached through reflection. Nothing is ever paid here: a
 * purchase answers {"errcode":-1}, sign-in answers not signed in, goods info an empty list. Only
 * a test's own call to {@link #answerPaid} makes a purchase answer paid with that token.
 */
public class Helper {
    private static final String TAG = "BillingHelper";
    private static String paidToken;

    public static void answerPaid(String token) {
        paidToken = token;
    }

    public void init(Activity activity) {
        Log.i(TAG, "init");
    }

    public void pay(Activity activity, String productId, CompletionHandler<String> handler) {
        pay(activity, productId, 0, handler);
    }

    public void pay(Activity activity, String productId, int orderType, CompletionHandler<String> handler) {
        Log.i(TAG, "pay " + productId + " " + orderType);
        handler.complete(paidToken == null ? "{\"errcode\":-1}" : "{\"errcode\":0,\"token\":\"" + paidToken + "\"}");
    }

    public void getGoodsInfo(ArrayList<String> skuList, CompletionHandler<String> handler) {
        handler.complete("[]");
    }

    public void googleInit(Activity activity, String key) {
        Log.i(TAG, "googleInit");
    }

    public void googleSigin(Activity activity, CompletionHandler<String> handler) {
        handler.complete("{\"errcode\":-1,\"msg\":\"not signed in\"}");
    }

    public void googleOnActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "googleOnActivityResult " + requestCode);
    }

    public void googleOnStart() {
        Log.i(TAG, "googleOnStart");
    }
}
