/*
 * Declares the server paths for the article list and the praise toggle, with the parameter builder
 * that pairs with each path.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public interface CommunityApi {

    // 获取内容列表接口
    String ARTICLE_LIST_URL = "/app.php/rest/community/article_list";

    // 点赞和取消点赞
    String PRAISE_URL = "/app.php/rest/community/praise";



    // 创建文章列表接口参数
    ArrayMap<String, String> createListParams(String apikey, String page);

    // 创建点赞接口参数
    ArrayMap<String, String> createPraiseParams(String apikey, String article_id, String target);


}
