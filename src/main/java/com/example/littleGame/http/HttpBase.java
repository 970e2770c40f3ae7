/*
 * Holds the shared HTTP plumbing for the game's server calls: get prefixes SDKConfig.API_HOST,
 * sends through OkHttpUtils and decrypts the reply with AESUtil, while post sends plain JSON with
 * two random fields added. Most server actions are empty here and overridden by a subclass such as
 * FakerHttp. Static timing state measures seconds between resume and pause, a list queues
 * callbacks waiting for login, and the game list is cached as a file with a bundled asset as
 * fallback.
 */
package com.example.littleGame.http;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.GameInfo;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.utils.AESUtil;
import com.example.littleGame.utils.FileInner;
import com.example.littleGame.utils.HttpResponseCall;
import com.example.littleGame.utils.HttpUtils;
import com.example.littleGame.utils.UUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import org.cocos2dx.javascript.service.SDKConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import wendu.dsbridge.CompletionHandler;

public class HttpBase {
    public static final String TAG = "HttpUtils";
    public interface HttpUtilsDataCallBack{
        void onData(Object o);
    }

    /**
     * Each character is, with equal chance, an uppercase letter, a lowercase letter or a digit;
     * Math.round over 0..25 makes the first and last letter of each range half as likely as the
     * rest. Length 0 gives an empty string.
     */
    public static String getRandomString(int length){
        Random random = new Random();
        StringBuffer sf = new StringBuffer();
        for(int i = 0; i < length; i++){
            int number = random.nextInt(3);
            switch (number){
                case 0: sf.append((char)(Math.round(Math.random()*25+65))); break;
                case 1: sf.append((char)(Math.round(Math.random()*25+97))); break;
                case 2: sf.append(String.valueOf(random.nextInt(10))); break;
            }

        }
        return sf.toString();
    }

    /**
     * Default no-op; the server actions in this class are empty unless a subclass overrides them.
     */
    public void sendCollectInfo(String macAddr){

    }

    public void androidLogin(HttpResponseCall call){

    }

    /**
     * postData must be JSON object text, since it is parsed to add a (20 characters) and z (16
     * characters); the body is sent unencrypted and the reply reaches responseCall undecrypted.
     * Exceptions while building or starting the request are only logged, and responseCall is then
     * not called.
     */
    public void post(String api,String postData,HttpResponseCall responseCall){
        Log.d(TAG, "post: "+SDKConfig.API_HOST+api+" data:"+postData);
        JSONObject jsonObject = JSON.parseObject(postData);
        jsonObject.put("a", getRandomString(20));
        jsonObject.put("z",getRandomString(16));
        String stData = jsonObject.toJSONString();
        try {
            OkHttpUtils
                    .postString()
                    .url(SDKConfig.API_HOST+api)
                    .content(stData)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response) throws Exception {
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            if (responseCall!=null)
                                responseCall.onError(e);

                        }

                        @Override
                        public void onResponse(Call call, Object o) {
                            if (responseCall!=null)
                                responseCall.onResponse(o);
                        }
                    });
        }catch (Exception e){
            Log.e(TAG, "post: api:"+api,e );
        }
    }

    /**
     * url is appended to API_HOST as is, so callers pass a query such as "?" plus the encrypted
     * payload; each successful body is decrypted before reaching call.
     */
    public void get(String url, HttpResponseCall call){
        url=SDKConfig.API_HOST+url;

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call1, Exception e) {
                        if (call!=null)
                            call.onError(e);
                    }

                    @Override
                    public void onResponse(Call call1, Object o) {
                        String sayDecrypt = AESUtil.Decrypt(o.toString());
                        if (call!=null)
                        call.onResponse(sayDecrypt);
                    }
                });
    }

    public void allYYGamedata(HttpResponseCall call){

    }

    public void useCoin(int coin, HttpResponseCall call){}

    /**
     * Static, so one timer is shared by every instance; 0 means no call has been made yet.
     */
    private static long sendTime = 0;
    private static int stayorleaveValue = 0;
    /**
     * The first call only starts the clock and returns the stored value, 0 at start. Later calls
     * return whole seconds since the previous call and restart the clock.
     */
    public static int getStayorleaveSecond(){
        if(sendTime == 0){
            sendTime = System.currentTimeMillis();
        }else{
            long currTime = System.currentTimeMillis();
            stayorleaveValue = (int)((currTime - sendTime) / 1000);
                sendTime = currTime;
        }
        return stayorleaveValue;
    }

    /**
     * Builds the show/hide report as JSON text with app_type 1; gameUtil supplies only the install
     * time.
     */
    public String getOnShowHideData(String content, int stayorleaveSecond, GameUtil gameUtil){
        HashMap<String,Object> paramsData = new HashMap<>();
        paramsData.put("app_type", 1);
        paramsData.put("app_id", SDKConfig.APP_ID);
        paramsData.put("version", SDKConfig.APP_VERSION);
        paramsData.put("userid", UUtils._openid);
        paramsData.put("content", content);
        paramsData.put("addtime", PersistenceData.getInstance().getMiniGameInstallTime(gameUtil.getAppId()));
        paramsData.put("stayorleave_second", stayorleaveSecond);
        paramsData.put("device_token", "");
        return JSON.toJSONString(paramsData);
    }

    /**
     * Game-level variant with app_type 3; DataManager must hold GameInfo for gameUtil's app id,
     * since its aid is read directly.
     */
    public String getOnShowHideGameData(String content, GameUtil gameUtil, int stayorleaveSecond){
        GameInfo game = DataManager.getInstance().getGameInfo(gameUtil.getAppId());
        HashMap<String,Object> paramsData = new HashMap<>();
        paramsData.put("app_type", 3);
        paramsData.put("gameName", gameUtil.getAppId());
        paramsData.put("userid", UUtils._openid);
        paramsData.put("content", content);
        paramsData.put("addtime", PersistenceData.getInstance().getMiniGameInstallTime(gameUtil.getAppId()));
        paramsData.put("stayorleave_second", stayorleaveSecond);
        paramsData.put("aaid", game.getAid());
        paramsData.put("android_version", SDKConfig.APP_VERSION);
        paramsData.put("version", gameUtil.getGameVersion(gameUtil.getAppId()));
        return JSON.toJSONString(paramsData);
    }

    public void onPause(GameUtil gameUtil){

    }

    /**
     * Restarts the stay timer and drops the result, so the next call, normally from onPause,
     * measures time since this resume.
     */
    public void onResume(GameUtil gameUtil){
        getStayorleaveSecond();
    }

    public void updateUserInfo(String registerId){

    }

    /**
     * Runs the callback at once with stored login data when login has happened; otherwise queues
     * it for dispatchedRegisterCallback.
     */
    public void registerLoginCallback(HttpUtils.HttpUtilsDataCallBack callBack){
        if(DataManager.getInstance().isAndroidLogin()){
            callBack.onData(DataManager.getInstance().getAndroidLoginData());
        }else{
            callBacks.add(callBack);
        }
    }

    public List<HttpUtils.HttpUtilsDataCallBack> callBacks = new ArrayList<>();

    /**
     * Only the android_login key flushes the queue; each queued callback runs once and the list is
     * cleared.
     */
    public void dispatchedRegisterCallback(String key,Object data){
        if("android_login".equals(key)){
            for (HttpUtils.HttpUtilsDataCallBack callback : callBacks) {
                callback.onData(data);
            }
            callBacks.clear();
        }
    }

    /**
     * Prefers the cached file in the files directory, then the bundled gamelist.json asset, and
     * returns an empty string when neither exists.
     */
    public String readGameListCache(){
        Context context = PersistenceData.getInstance().getContext();
        String cachePath = context.getFilesDir().getPath()+"/caches/gamelist.json";
        if(FileInner.Exists(cachePath)){
            return FileInner.ReadFile(cachePath,"utf-8");
        }else{
            if(FileInner.ExitsAsset(context,"gamelist.json")){
                return FileInner.readAssetFile(context,"gamelist.json");
            }
        }
        return "";
    }

    /**
     * Creates the caches directory if missing, then overwrites the file readGameListCache reads
     * first.
     */
    public void writeGameListCache(String data){
        String d = PersistenceData.getInstance().getContext().getFilesDir().getPath()+"/caches";
        File cacheDir = new File(d);
        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }
        FileInner.WriteFile(d+"/gamelist.json",data,"utf-8");
    }

    public void payLogic_other_google(String productId, CompletionHandler<String> call, Activity activity){

    }

    public void rechrgeInfo(HttpResponseCall call){

    }

    public void rechrgeInfo(HttpResponseCall call,int version){

    }

    public void sendRequstErrInfo(String api,String err){

    }

}
