package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.utils.HttpEngine;

/**
 * 社区业务层
 */
public interface CommunityAction {

    /**
     * 加载列表页面数据
     * @param apikey    用户标识
     * @param page      分页页码
     * @param callback  请求回调
     */
    void loadListData(String apikey, String page, HttpEngine.ResultCallback callback);

    /**
     * 请求点赞或取消赞数据
     * @param apikey        用户标识
     * @param article_id    文章id
     * @param target        目标选择
     * @param callback      请求回调
     */
    void loadPraiseData(String apikey, String article_id, String target, HttpEngine.ResultCallback callback);

}
