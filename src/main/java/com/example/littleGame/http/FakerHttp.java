/*
 * Builds each request to the game server as a JSON object of shared fields plus an "act" value,
 * encrypts it with AESUtil.EncryptAndAddFlag and sends it as the query string through
 * HttpBase.get, whose callback receives the already decrypted reply. Login, recharge list, pause
 * statistics, push token, coin use and Google purchase verification all follow this path. Replies
 * are written into the DataManager singleton (login data, recharge list, symbol, VIP end time)
 * before the caller's callback runs. The Google purchase chains three steps: create an order on
 * the server, run the store purchase, then send the returned token for verification.
 */
package com.example.littleGame.http;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.MyApplication;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.utils.AESUtil;
import com.example.littleGame.utils.HttpResponseCall;
import com.example.littleGame.utils.UUtils;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.service.SDKConfig;
import org.cocos2dx.javascript.utils.ReflectionCallUtil;

import wendu.dsbridge.CompletionHandler;

public class FakerHttp extends  HttpBase {

    /**
     * Sent as app_type in every request built by getPublicArgs.
     */
    private static final int ANDROID_TYPE=1;
    /**
     * Hash codes of verification payloads already sent; static, so shared by all instances, and a
     * code left here makes a later identical payload return early.
     */
    static  List<Integer> getResultCodeList=new ArrayList<>();

    /**
     * Returns a new object on each call, so callers can add their own keys; a and z are fresh
     * random 20-character strings, so the JSON text differs between otherwise identical requests.
     */
    private JSONObject getPublicArgs(){
        JSONObject object=new JSONObject();
        object.put("app_id",SDKConfig.APP_ID);
        object.put("app_type",ANDROID_TYPE);
        object.put("userid",UUtils.getAndroidTempOpenId(MyApplication.getContext()));
        object.put("version", SDKConfig.APP_VERSION);
        object.put("a",getRandomString(20));
        object.put("z",getRandomString(20));
        return object;
    }

    /**
     * Sends device details (SDK level, OS release, model, brand, MAC) with act login. On success
     * the reply is stored as login data before the caller sees it, then the callbacks queued
     * through registerLoginCallback run; on failure those queued callbacks still run, with null,
     * so none is left waiting.
     */
    @Override
    public void androidLogin(HttpResponseCall call) {
        JSONObject object=getPublicArgs();
        object.put("sdkver", Build.VERSION.SDK);
        object.put("osver",Build.VERSION.RELEASE);
        object.put("model",Build.MODEL);
        object.put("brand",Build.BRAND);
        object.put("mac",UUtils.getMacAddress());
        object.put("act","login");
        String sayEncrypt= AESUtil.EncryptAndAddFlag(object.toJSONString());
        Log.e(TAG, "androidLogin: " +sayEncrypt );
        get("?"+sayEncrypt,new HttpResponseCall(){
            @Override
            public void onResponse(Object o) {
                Log.d("LIU", "onResponse: "+o);
                DataManager.getInstance().setLoginData(o);
                if (call!=null)
                    call.onResponse(o);
                dispatchedRegisterCallback("android_login",o);
            }

            @Override
            public void onError(Exception e) {
                if (call!=null)
                    call.onError(e);
                dispatchedRegisterCallback("android_login", null);
            }
        });

    }


    /**
     * Fetches the recharge list using the mydata_version held by DataManager; the overload below
     * differs only in taking the version from its argument.
     */
    @Override
    public void rechrgeInfo(HttpResponseCall call) {
        JSONObject object=getPublicArgs();
        object.put("userid",UUtils.getAndroidTempOpenId(MyApplication.getContext()));
        object.put("mydata_version",DataManager.getInstance().mydataVersion);
        object.put("act","ergsi");
        String sayEncrypt= AESUtil.EncryptAndAddFlag(object.toJSONString());
        get("?"+sayEncrypt,new HttpResponseCall(){

            @Override
            public void onResponse(Object o) {
                // Only when the reply has a data object are its recharge array and symbol saved;
                // otherwise DataManager is left unchanged and the caller still gets the raw reply.
                JSONObject parse = JSON.parseObject(o.toString());
                if (parse.containsKey("data")){
                    JSONArray recharge = parse.getJSONObject("data").getJSONArray("recharge");
                    DataManager.getInstance().saveRechargeData(recharge);
                    DataManager.getInstance().symbol=parse.getJSONObject("data").getString("symbol");
                }
                if (call!=null)
                    call.onResponse(o);

            }

            @Override
            public void onError(Exception e) {
                if (call!=null)
                    call.onError(e);
            }
        });
    }

    /**
     * Same as rechrgeInfo(call) except that mydata_version is the given number, so passing 3 sends
     * 3 whatever DataManager holds.
     */
    @Override
    public void rechrgeInfo(HttpResponseCall call, int mydataVersion) {
        JSONObject object=getPublicArgs();
        object.put("userid",UUtils.getAndroidTempOpenId(MyApplication.getContext()));
        object.put("mydata_version",mydataVersion);
        object.put("act","ergsi");
        String sayEncrypt= AESUtil.EncryptAndAddFlag(object.toJSONString());
        get("?"+sayEncrypt,new HttpResponseCall(){

            @Override
            public void onResponse(Object o) {
                JSONObject parse = JSON.parseObject(o.toString());
                if (parse.containsKey("data")){
                    JSONArray recharge = parse.getJSONObject("data").getJSONArray("recharge");
                    DataManager.getInstance().saveRechargeData(recharge);
                    DataManager.getInstance().symbol=parse.getJSONObject("data").getString("symbol");
                }
                if (call!=null)
                    call.onResponse(o);

            }

            @Override
            public void onError(Exception e) {
                if (call!=null)
                    call.onError(e);
            }
        });
    }


    /**
     * 玩家暂停游戏回调，上报停留时长用于统计游戏相关数据
     */
    @Override
    public void onPause(GameUtil gameUtil){
        if (gameUtil==null) return;
        // Seconds since the previous getStayorleaveSecond call, normally the one in onResume; a
        // resume at 10 000 ms and a pause at 75 500 ms give 65.
        int stayorleaveSecond = getStayorleaveSecond();
        JSONObject object=getPublicArgs();
        object.put("stayorleave_second",stayorleaveSecond);
        object.put("sub_game_name",gameUtil.getAppId());
        object.put("act","onhide");
        Log.d(TAG, "Faker onPause: "+object.toJSONString());
        String sayEncrypt= AESUtil.EncryptAndAddFlag(object.toJSONString());
        get("?"+sayEncrypt,null);

        // The report has no callback, so the duration is added to local statistics whether or not
        // the request succeeds.
        PersistenceData.getInstance().statisticalsDuration(stayorleaveSecond);
    }

    /**
     * Sends the push registration token with no callback, so a failed request is not seen here.
     */
    @Override
    public void updateUserInfo(String registrationToken) {
        JSONObject object=getPublicArgs();
        object.put("registration_token",registrationToken);
        object.put("act","uui");
        get("?"+AESUtil.EncryptAndAddFlag(object.toJSONString()),null);
    }

    /**
     * Creates an order for product_id; if the reply holds order_id, starts the Google purchase
     * through ReflectionCallUtil with the order type DataManager keeps for that product. Each
     * outcome is reported to call as a plain message string.
     */
    @Override
    public void payLogic_other_google(String product_id, CompletionHandler<String> call, Activity activity){
        JSONObject object=getPublicArgs();
        object.put("product_id",product_id);
        object.put("mydata_version",DataManager.getInstance().mydataVersion);
        object.put("act","aao");
        get("?"+AESUtil.EncryptAndAddFlag(object.toJSONString()),new HttpResponseCall(){
            @Override
            public void onResponse(Object o) {

                JSONObject jsonObject = JSON.parseObject(o.toString());

                if (jsonObject.containsKey("order_id")){//创建订单成功

                    String order_id=jsonObject.getString("order_id");
                    int orderdType = DataManager.getInstance().getOrderdType(product_id);

                    ReflectionCallUtil.onGooglePay(activity,product_id,orderdType,new CompletionHandler<String>() {
                        @Override
                        public void complete(String s) {
                            JSONObject jsonObject = JSON.parseObject(s);
                            // With errcode 0 the token is read and sent for verification, with -1
                            // the caller is told the purchase was cancelled, and any other value
                            // sends nothing to call.
                            if (jsonObject.getIntValue("errcode")==0){
                                String token = jsonObject.getString("token");
                                JSONObject object=getPublicArgs();
                                object.put("order_id",order_id);
                                object.put("token",token);
                                object.put("act","ggpr");
                                String sayEncrypt=AESUtil.EncryptAndAddFlag(object.toJSONString());

                                // The hash of the encrypted payload identifies this verification
                                // attempt; it is recorded before the request is sent.
                                int code = sayEncrypt.hashCode();

                                if(getResultCodeList.indexOf(code)==-1){//避免前端多次调用导致多次验证订单
                                    getResultCodeList.add(code);
                                }else return;
                                get("?"+sayEncrypt,new HttpResponseCall(){
                                    @Override
                                    public void onResponse(Object o) {
                                        JSONObject responseData = JSON.parseObject(o.toString());
                                        if (responseData.containsKey("vip_endtime")&&responseData.containsKey("status")){
                                            long vip_endtime = responseData.getLong("vip_endtime");
                                            // A non-positive vip_endtime is reported as a message
                                            // instead of stored, and the code is released so the
                                            // same payload may be verified again.
                                            if (vip_endtime<=0){
                                                if(getResultCodeList.indexOf(code)>-1) getResultCodeList.remove((Integer) code);
                                                call.complete("pay success! but vipEndTime <= 0,Plz contact the server!!");
                                                return;
                                            }
                                            // Only a positive end time reaches DataManager, and
                                            // the code then stays in the list.
                                            DataManager.getInstance().updateVipEndTime(responseData.getLong("vip_endtime"));
                                            call.complete("pay success!");
                                        }else{
                                            // Without both vip_endtime and status, the server's
                                            // errmsg is passed on and the code is released for a
                                            // retry.
                                            if(getResultCodeList.indexOf(code)>-1) getResultCodeList.remove((Integer) code);
                                            call.complete("pay fail："+responseData.getString("errmsg"));
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        if(getResultCodeList.indexOf(code)>-1) getResultCodeList.remove((Integer) code);
                                        call.complete("network errr!");
                                    }
                                });
                            }else if (jsonObject.getIntValue("errcode")==-1){
                                call.complete("cancel pay!");
                            }

                        }

                        @Override
                        public void complete() {

                        }

                        @Override
                        public void setProgressData(String s) {

                        }
                    });
                    // Completes the bridge call with no value right after the store flow starts;
                    // the outcome messages are sent through call.complete(String) from the nested
                    // callbacks.
                    call.complete();



                }else{
                    call.complete("make the order error!");
                }

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }


    /**
     * Hands the caller's callback straight to get, so the caller receives the decrypted reply
     * unparsed.
     */
    @Override
    public void useCoin(int useCoin, HttpResponseCall call) {
        JSONObject object=getPublicArgs();
        object.put("userid",UUtils.getAndroidTempOpenId(MyApplication.getContext()));
        object.put("use_coin",useCoin);

        object.put("act","uco");
        String sayEncrypt= AESUtil.EncryptAndAddFlag(object.toJSONString());
        get("?"+sayEncrypt,call);
    }


}
