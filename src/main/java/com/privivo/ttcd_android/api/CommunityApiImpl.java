/*
 * Fills the community parameter maps, each a new ArrayMap keyed by the server's field names, with
 * no shared state.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public class CommunityApiImpl implements CommunityApi {

    @Override
    // 创建文章列表接口参数
    public ArrayMap createListParams(String apikey, String page) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("apikey", apikey);
        map.put("page", page);
        return map;
    }

    // 点赞和取消点赞
    @Override
    public ArrayMap createPraiseParams(String apikey, String article_id, String target) {
        // One builder serves both praise and un-praise, as its comment says; the caller's target
        // value is passed through unchanged.
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("apikey", apikey);
        map.put("article_id", article_id);
        map.put("target", target);
        return map;
    }
}
