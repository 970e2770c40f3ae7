/*
 * Builds JSON request bodies for this app's server calls and handles their replies: login, the
 * game catalogue, pause-time logging, user and shop info, coin use and Google Play purchases. Each
 * method fills a map or JSON object, usually with app id, version and a user id, and hands it to
 * the inherited post with a path. Reply callbacks store results in DataManager or PersistenceData
 * before telling the caller. The game list is parsed into navigation entries and also kept in a
 * disk cache, which is read back when a request is throttled or fails. A purchase chains three
 * steps: create an order, run Google Play billing on the UI thread, then query the payment result,
 * with one query per order and token pair tracked in a shared static list.
 */
package com.example.littleGame.http;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.MyApplication;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.utils.CountGameTime;
import com.example.littleGame.utils.HttpResponseCall;
import com.example.littleGame.utils.UUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.service.SDKConfig;
import org.cocos2dx.javascript.utils.ReflectionCallUtil;
import org.json.JSONArray;
import org.json.JSONException;

import wendu.dsbridge.CompletionHandler;

/**
 * An HttpBase subclass whose requests all go through the inherited post. The only state it
 * declares itself is the static getResultHashList.
 */
public class MainHttp extends HttpBase {


    @Override
    public void androidLogin(final HttpResponseCall call) {

        // The device-info JSON is edited as text, so every occurrence of "openid" is renamed to
        // "userid", keys and values alike, before version fields are added.
        JSONObject jsonObject = JSONObject.parseObject(UUtils.get_android_info(PersistenceData.getInstance().getContext()).replace("openid","userid"));
        jsonObject.put("version", SDKConfig.APP_VERSION);
        jsonObject.put("api_version", 1);

        post("/api.php?act=yykj_login_android", jsonObject.toString(), new HttpResponseCall() {
            @Override
            public void onResponse(Object result) {
                Log.d("LIU", "onResponse: "+result);
                // Login data is stored before the caller's callback runs, so the caller can
                // already read it from DataManager.
                DataManager.getInstance().setLoginData(result);
                if (call != null) {
                    call.onResponse(result);
                }
                // Listeners registered under "android_login" are told after the direct caller. On
                // error they get null instead of a result.
                dispatchedRegisterCallback("android_login", result);
            }

            @Override
            public void onError(Exception e) {
                if (call != null) {
                    call.onError(e);
                }
                dispatchedRegisterCallback("android_login", null);
            }
        });
    }
    @Override
    public void allYYGamedata(final HttpResponseCall callback) {
        // When PersistenceData reports that the catalogue may not be fetched yet, the else branch
        // serves the disk cache without any network call.
        if (PersistenceData.getInstance().isAllowRequstGameList()) {
            Map map = new HashMap<>();
            map.put("type", 1);
            map.put("app_id", 691);
            map.put("c_type", 1);
            map.put("version", SDKConfig.APP_VERSION);
            post("/erge_api.php?act=get_all_yy_game_data", JSON.toJSONString(map), new HttpResponseCall() {
                @Override
                public void onResponse(Object result) {
                    // Parse first, then persist the raw text. Refreshing the request time lets the
                    // next throttle check in PersistenceData count from this fetch.
                    cacheGameList(result.toString());
                    writeGameListCache(result.toString());
                    PersistenceData.getInstance().updateRequstGameListTime();

                    if (callback != null) {
                        callback.onResponse(result);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // A failed fetch falls back to the last cached response, if there is one, so
                    // the navigation list can still be filled.
                    String data = readGameListCache();
                    if (!TextUtils.isEmpty(data)) {
                        cacheGameList(data);
                    }
                    sendRequstErrInfo("/erge_api.php?act=get_all_yy_game_data", e.getMessage());
                }
            });
        } else {
            String gameList = readGameListCache();
            if (!TextUtils.isEmpty(gameList)) {
                cacheGameList(gameList);
            }
            if (callback != null) {
                // The callback gets the cached string as it is, which may be empty when nothing
                // was ever cached.
                callback.onResponse(gameList);
            }
        }
    }
    /**
     * Turns a server response into navigation entries with the keys id, name, name_zh, imgurl,
     * downUrl, version and type, and stores them in both PersistenceData and DataManager. Any
     * missing field or bad JSON throws inside the try, which discards the whole list and leaves
     * earlier stored lists in place.
     */
    private void cacheGameList(String data) {
        try {
            List<Map<String, String>> navigateList = new ArrayList<>();
            org.json.JSONObject rs = new org.json.JSONObject(data);
            // Responses with a non-zero errcode are ignored, and the stored lists are left
            // unchanged.
            if (rs.getInt("errcode") == 0) {
                String cdn_domain = rs.getJSONObject("data").getString("cdn_domain");
                JSONArray array = rs.getJSONObject("data").getJSONArray("game_list");

                for (int i = 0; i < array.length(); i++) {
                    org.json.JSONObject item = array.getJSONObject(i);
                    Map<String, String> map = new HashMap<>();
                    String game_name = item.getString("game_name");
                    String version = item.getString("version");
                    String game_category = item.getString("game_category");
                    // No separator is inserted after cdn_domain, so it must end with one. For
                    // example, domain "D/", game "abc" and version "3" give "D/erge/abc/3/3.zip".
                    String downUrl = String.format("%serge/%s/%s/%s.zip", cdn_domain, game_name, version,version);
                    map.put("id", game_name);
                    map.put("name", item.getString("real_name"));
                    map.put("name_zh", item.getString("real_name_zh"));
                    map.put("imgurl", item.getString("pic_url"));
                    map.put("downUrl", downUrl);
                    map.put("version", version);
                    map.put("type", getType(game_category));
                    navigateList.add(map);
                }
                // Both stores are written only after the loop finishes, so a bad item never leaves
                // a partial list.
                PersistenceData.getInstance().setNavigateList(JSON.toJSONString(navigateList));
                DataManager.getInstance().setNavigateList(navigateList);

            }
        } catch (Exception e) {
            Log.e("HttpUtils.allYYGamedata", "ERROR : ", e);
        }
    }

    /**
     * Returns the first non-empty entry of a comma-separated category string. For example, ",3,5"
     * splits into "", "3", "5" and returns "3". Both "" and ",," yield no usable entry and return
     * "0".
     */
    static String getType(String value) {
        for (String s : value.split(",")) {
            if(!TextUtils.isEmpty(s)) return s;
        }
        return "0";
    }

    /**
     * Hash codes of get_result request bodies that are currently being polled. The list is static,
     * so it is shared by every MainHttp instance, and it lets repeated billing callbacks for the
     * same order and token start only one query.
     */
    static List<Integer> getResultHashList = new ArrayList<>();

    @Override
    public void sendRequstErrInfo(String path,String errorMessage) {
    }

    @Override
    public void onPause(GameUtil currentGameItem) {
        if (currentGameItem == null) {
            return;
        }
        // Read once and reused for the log body, CountGameTime and the duration statistics, so all
        // three agree on the same value.
        int stayorleaveSecond = getStayorleaveSecond();
        String requestPramonhide = getOnShowHideData("onhide", stayorleaveSecond, currentGameItem);
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(requestPramonhide);
            // The field already holds whole seconds and is added as it is. If parsing fails, no
            // time is added, but the log is still posted.
            long stayedSeconds = jsonObject.optLong("stayorleave_second");
            String appId = currentGameItem.getAppId();
            CountGameTime.getInstance().AddGameTime(appId, stayedSeconds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Items that are neither H5 games nor games send the generic onhide body. Games send the
        // game-specific body built from the same seconds value. Both posts ignore the reply.
        if (!currentGameItem.isH5Game() && !currentGameItem.isGame()) {
            post("/api.php?act=add_userkey_log",requestPramonhide,null);
        } else {
            post("/api.php?act=add_userkey_log",getOnShowHideGameData("onhide", currentGameItem, stayorleaveSecond),null);
        }
        PersistenceData.getInstance().statisticalsDuration(stayorleaveSecond);
    }

    @Override
    public void sendCollectInfo(String yyGameName) {
        HashMap map = new HashMap<>();
        map.put("app_id", SDKConfig.APP_ID);
        map.put("version", SDKConfig.APP_VERSION);
        map.put("userid", UUtils._openid);
        // Type 5 marks this add_log entry as a collect event for the named game. The user id here
        // comes from UUtils._openid, not from the temporary open id used by the other requests.
        map.put("type", 5);
        map.put("yy_game_name",yyGameName);
        post("/erge_api.php?act=add_log", JSON.toJSONString(map), null);

    }

    @Override
    public void updateUserInfo(String deviceToken) {

        JSONObject jsobj = new JSONObject();
        jsobj.put("app_id", SDKConfig.APP_ID);
        jsobj.put("type", 1);
        // Pushes the device token to the server keyed by the temporary Android open id. The reply
        // is only logged.
        jsobj.put("userid", UUtils.getAndroidTempOpenId(MyApplication.getContext()));
        jsobj.put("device_token", deviceToken);
        post("/erge_api.php?act=update_user_info", jsobj.toJSONString(),new HttpResponseCall() {

            @Override
            public void onResponse(Object result) {
                Log.d(TAG, "act=update_user_info onResponse: "+result);
            }

            @Override
            public void onError(Exception e) {
            }
        });

    }
    /**
     * Requests shop data using the mydata_version currently held by DataManager. The overload
     * below does the same with a version supplied by the caller.
     */
    @Override
    public void rechrgeInfo(final HttpResponseCall call) {

        JSONObject jsobj = new JSONObject();
        jsobj.put("app_id", SDKConfig.APP_ID);
        jsobj.put("type", 1);
        jsobj.put("version", SDKConfig.APP_VERSION);
        jsobj.put("userid", UUtils.getAndroidTempOpenId(MyApplication.getContext()));
        jsobj.put("mydata_version",DataManager.getInstance().mydataVersion);
        post("/erge_api.php?act=get_shop_info", jsobj.toJSONString(),new HttpResponseCall() {


            @Override
            public void onResponse(Object result) {
                Log.d(TAG, "act=get_shop_info onResponse: "+result);
                JSONObject objectData = JSON.parseObject(result.toString());
                // Only errcode 0 updates the stored recharge list and currency symbol. The raw
                // result is forwarded to the caller either way.
                if (objectData.getIntValue("errcode") == 0) {

                    com.alibaba.fastjson.JSONArray rechargeJsonArray =  objectData.getJSONObject("data").getJSONArray("recharge");
                    DataManager.getInstance().saveRechargeData(rechargeJsonArray);
                    DataManager.getInstance().symbol = objectData.getJSONObject("data").getString("symbol");
                }

                if (call != null) {
                    call.onResponse(result);
                }
            }

            @Override
            public void onError(Exception e) {
                if (call != null) {
                    // A network failure reaches the caller as onResponse(null), not as onError, so
                    // callers must treat null as failure.
                    call.onResponse(null);
                }
            }
        });

    }
    /**
     * The same flow as the overload above, except that mydata_version comes from the argument.
     */
    @Override
    public void rechrgeInfo(final HttpResponseCall call,int mydataVersion) {

        JSONObject jsobj = new JSONObject();
        jsobj.put("app_id", SDKConfig.APP_ID);
        jsobj.put("type", 1);
        jsobj.put("version", SDKConfig.APP_VERSION);
        jsobj.put("userid", UUtils.getAndroidTempOpenId(MyApplication.getContext()));
        jsobj.put("mydata_version",mydataVersion);
        post("/erge_api.php?act=get_shop_info", jsobj.toJSONString(),new HttpResponseCall() {


            @Override
            public void onResponse(Object result) {
                Log.d(TAG, "act=get_shop_info onResponse: "+result);
                JSONObject objectData = JSON.parseObject(result.toString());
                if (objectData.getIntValue("errcode") == 0) {

                    com.alibaba.fastjson.JSONArray rechargeJsonArray =  objectData.getJSONObject("data").getJSONArray("recharge");
                    DataManager.getInstance().saveRechargeData(rechargeJsonArray);
                    DataManager.getInstance().symbol = objectData.getJSONObject("data").getString("symbol");
                }

                if (call != null) {
                    call.onResponse(result);
                }
            }

            @Override
            public void onError(Exception e) {
                if (call != null) {
                    call.onResponse(null);
                }
            }
        });

    }



    /**
     * Runs a purchase for product_id. The server first creates an order, then billing runs through
     * ReflectionCallUtil on the UI thread, and the returned token is checked with googlepay.php
     * together with the order id. Outcomes reach resultCall as readable strings.
     */
    @Override
    public void payLogic_other_google(final String product_id,final CompletionHandler<String> resultCall,final Activity activity) {
        JSONObject jsobj = new JSONObject();
        jsobj.put("app_type",1);
        jsobj.put("product_id", product_id);
        jsobj.put("userid", UUtils.getAndroidTempOpenId(MyApplication.getContext()));
        jsobj.put("mydata_version",DataManager.getInstance().mydataVersion);
        jsobj.put("app_id", SDKConfig.APP_ID);
        jsobj.put("type", 1);
        jsobj.put("version", SDKConfig.APP_VERSION);
        post("/api.php?act=addOrder",jsobj.toJSONString(), new HttpResponseCall() {
            @Override
            public void onResponse(Object result) {
                JSONObject objectOrderId = JSON.parseObject(result.toString());
                if (objectOrderId.getIntValue("errcode") == 0) {
                    String order_id = objectOrderId.getString("order_id");
                    // The billing flow is started on the UI thread because this reply callback may
                    // arrive on another thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The order type is looked up from DataManager by product and passed
                            // to the billing call with the activity.
                            int orderdType = DataManager.getInstance().getOrderdType(product_id);
                            ReflectionCallUtil.onGooglePay(activity,product_id,orderdType,new CompletionHandler<String>() {
                                @Override
                                public void complete(String retValue) {
                                    JSONObject otherObj = JSON.parseObject(retValue);
                                    if (otherObj.getIntValue("errcode") == 0) {
                                        String token = otherObj.getString("token");
                                        JSONObject getResultObj = new JSONObject();
                                        getResultObj.put("order_id",order_id);
                                        getResultObj.put("token",token);
                                        getResultObj.put("app_id",SDKConfig.APP_ID);
                                        getResultObj.put("version",SDKConfig.APP_VERSION);
                                        String requstParm = getResultObj.toJSONString();
                                        // The same order_id and token produce the same body text
                                        // and so the same hash. This is the key used for the
                                        // duplicate check.
                                        final int hashCode = requstParm.hashCode();
                                        // Skip a result query that is already in progress
                                        if (getResultHashList.indexOf(hashCode) == -1) {
                                            getResultHashList.add(hashCode);
                                            post("/googlepay.php?act=get_result", requstParm, new HttpResponseCall() {
                                                @Override
                                                public void onResponse(Object result) {
                                                    JSONObject rs = JSON.parseObject(result.toString());
                                                    if (rs.getIntValue("errcode") == 0) {
                                                        if (rs.getIntValue("status") == 0){
                                                            if (getResultHashList.indexOf(hashCode) > -1) {
                                                                // The cast to Integer selects remove(Object). A
                                                                // plain int would call remove(int index) and drop
                                                                // the wrong element.
                                                                getResultHashList.remove((Integer)hashCode);
                                                            }
                                                            resultCall.complete("order success, but pay fail!");
                                                        } else if (rs.getIntValue("status") == 1) {
                                                            // Status 1 means paid. A positive vip_endtime is
                                                            // saved to DataManager. In that branch the hash is
                                                            // not removed, so a later billing callback with the
                                                            // same token starts no new query.
                                                            long vipEndTime = rs.getLong("vip_endtime");
                                                            if (vipEndTime <= 0) {
                                                                if (getResultHashList.indexOf(hashCode) > -1) {
                                                                    getResultHashList.remove((Integer)hashCode);
                                                                }
                                                                resultCall.complete("pay success! but vipEndTime <= 0,Plz contact the server!!");
                                                                return;
                                                            }
                                                            DataManager.getInstance().updateVipEndTime(vipEndTime);
                                                            resultCall.complete("pay success!");
                                                            }

                                                    } else {
                                                        if (getResultHashList.indexOf(hashCode) > -1) {
                                                            getResultHashList.remove((Integer)hashCode);
                                                        }
                                                        String msg = rs.getString("errmsg");
                                                        resultCall.complete("pay fail："+msg);
                                                    }

                                                }
                                                @Override
                                                public void onError(Exception e) {
                                                    if (getResultHashList.indexOf(hashCode) > -1) {
                                                        getResultHashList.remove((Integer)hashCode);
                                                    }
                                                    resultCall.complete("network errr!");
                                                }
                                            });
                                        }

                                    } else if (otherObj.getIntValue("errcode") == -1) {
                                        // An errcode of -1 from billing means the user cancelled.
                                        // Any other non-zero errcode leads to no resultCall
                                        // message.
                                        resultCall.complete("cancel pay!");
                                    }
                                }

                                @Override
                                public void complete() {

                                }

                                @Override
                                public void setProgressData(String value) {

                                }
                            });

                            // Runs as soon as onGooglePay returns, not when its result callback
                            // fires.
                            resultCall.complete();

                        }
                    });

                }
            }
            @Override
            public void onError(Exception e) {

            }
        });

    }
    /**
     * The caller's callback is passed straight to post, so this class does nothing with the
     * server's reply to use_coin.
     */
    @Override
    public void useCoin(int coins,final HttpResponseCall call) {
        JSONObject jsobj = new JSONObject();
        jsobj.put("app_type",1);
        jsobj.put("userid", UUtils.getAndroidTempOpenId(MyApplication.getContext()));
        jsobj.put("use_coin", coins);
        jsobj.put("app_id", SDKConfig.APP_ID);
        jsobj.put("type", 1);
        jsobj.put("version", SDKConfig.APP_VERSION);
        post("/api.php?act=use_coin",jsobj.toJSONString(), call);

    }


}
