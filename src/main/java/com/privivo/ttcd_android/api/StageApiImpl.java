/*
 * Builds the installment-loan request maps. Most methods create a new map, but submitStageParam
 * hands back the very map it was given.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public class StageApiImpl implements StageApi {

    @Override
    public ArrayMap loadStageData() {
        ArrayMap maps = new ArrayMap();
        return maps;
    }

    @Override
    public ArrayMap submitStageParam(ArrayMap<String, Object> maps) {
        // No copy is made, so later changes by the caller show up in the returned map, and the
        // reverse holds too.
        return maps;
    }

    @Override
    public ArrayMap getRecentRepay(String apikey) {
        ArrayMap map = new ArrayMap<>();
        map.put("apikey", apikey);
        return map;
    }

    // 获取审核状态接口
    @Override
    public ArrayMap getAccStatus(String apikey) {
        ArrayMap map = new ArrayMap<>();
        map.put("apikey", apikey);
        return map;
    }

    // 提交图片请求参数
    @Override
    public ArrayMap getSubmitImg(String apikey, String file_path, int type, int index) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("apikey", apikey);
        map.put("file", file_path);
        map.put("type", type);
        map.put("file_name", "file");
        // Uses the same keys as CreditApplyApiImpl.uploadFile, plus index stored as a boxed
        // Integer.
        map.put("index", index);
        return map;
    }
}
