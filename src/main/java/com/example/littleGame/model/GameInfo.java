/*
 * Plain holder for one game entry: its id, name, icon and download addresses, version, an aid and
 * an optional name_zh, filled through the constructors, setGameInfo or the per-field setters.
 */
package com.example.littleGame.model;

import org.cocos2dx.javascript.service.SDKConfig;

public class GameInfo {

    /** 游戏id */
    private String id;

    /** 游戏名字 */
    private String name;

    /** 图标地址 */
    private String imgurl;

    /** 下载地址 */
    private String downUrl;

    /** 版本 */
    private String version;

    /** 移动应用上appid*/
    private String aid;

    private String name_zh;

    /**
     * Leaves aid null, unlike the other constructors, which set it to SDKConfig.APP_ID.
     */
    public GameInfo() {
    }

    public GameInfo(String id, String name, String imgurl, String downUrl, String version) {
        this.id = id;
        this.name = name;
        this.imgurl = imgurl;
        this.downUrl = downUrl;
        this.version = version;
        // aid is never taken from a parameter; both argument constructors fill it with
        // SDKConfig.APP_ID.
        setAid(SDKConfig.APP_ID);
    }

    /**
     * The only constructor that sets name_zh; the others leave it null.
     */
    public GameInfo(String id, String name, String imgurl, String downUrl, String version,String name_zh) {
        this.id = id;
        this.name = name;
        this.imgurl = imgurl;
        this.downUrl = downUrl;
        this.version = version;
        this.name_zh = name_zh;
        setAid(SDKConfig.APP_ID);
    }

    /**
     * Copies every field except name_zh, which keeps its old value. aid is reset to SDKConfig.APP_ID
     * rather than copied.
     */
    public void  setGameInfo(GameInfo gameInfo){
        // The source must be non-null, since each field is read through its getter.
        this.id = gameInfo.getId();
        this.name = gameInfo.getName();
        this.imgurl = gameInfo.getImgurl();
        this.downUrl = gameInfo.getDownUrl();
        this.version = gameInfo.getVersion();
        setAid(SDKConfig.APP_ID);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAid() {
        return aid;
    }

    /**
     * Any value set here is replaced by SDKConfig.APP_ID on the next setGameInfo call.
     */
    public void setAid(String aid) {
        this.aid = aid;
    }

    /**
     * Never returns null: an unset name_zh, as left by the first two constructors, reads as an
     * empty string, while the field itself stays null.
     */
    public String getName_zh() {
        return null == name_zh ? "" : name_zh;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }
}
