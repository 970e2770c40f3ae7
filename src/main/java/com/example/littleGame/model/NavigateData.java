package com.example.littleGame.model;

import java.util.Map;

/**
 * 导航列表中的一项
 */
public class NavigateData {
    public final String id;
    public final String name;
    public final String imgurl;
    public final String downUrl;
    public final String version;
    public final String type;

    public NavigateData(Map<String, String> item) {
        id = item.get("id");
        name = item.get("name");
        imgurl = item.get("imgurl");
        downUrl = item.get("downUrl");
        version = item.get("version");
        type = item.get("type");
    }
}
