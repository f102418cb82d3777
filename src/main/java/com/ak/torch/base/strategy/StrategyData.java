/*
 * Parses the server's strategy array into a list of channel configs, one AdMaterial per JSON
 * object, keeping the array order.
 */
package com.ak.torch.base.strategy;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告位的策略：按顺序请求的渠道列表
 */
public final class StrategyData {
    public final List<AdMaterial> materials = new ArrayList<>();

    /**
     * 解析策略数组（服务端应答的 "strategy" 字段）
     */
    public static StrategyData fromJson(JSONArray strategy) {
        StrategyData data = new StrategyData();
        if (strategy != null) {
            // Non-object entries are skipped instead of failing, so [{"node":1}, 5, null] yields
            // one material; a null array yields an empty list.
            for (int i = 0; i < strategy.length(); i++) {
                JSONObject item = strategy.optJSONObject(i);
                if (item != null) {
                    data.materials.add(AdMaterial.fromJson(item));
                }
            }
        }
        return data;
    }

    /**
     * 策略中的一项：被请求渠道的配置
     */
    public static final class AdMaterial {
        // 渠道：1 AK，2 广点通API，4 OPPO，6 广点通SDK，9 穿山甲
        public int node;
        public String appId;
        public String posId;
        public String spaceId;
        public JSONObject strategyExt;
        public JSONObject extraConfig;

        public String getAppId() {
            return appId;
        }

        public String getPosId() {
            return posId;
        }

        /**
         * Uses opt getters, so missing keys become 0 for node, empty strings for the three ids and
         * null for ext and extra; no field is validated.
         */
        public static AdMaterial fromJson(JSONObject json) {
            AdMaterial material = new AdMaterial();
            material.node = json.optInt("node");
            material.appId = json.optString("app_id");
            material.posId = json.optString("pos_id");
            material.spaceId = json.optString("space_id");
            material.strategyExt = json.optJSONObject("ext");
            material.extraConfig = json.optJSONObject("extra");
            return material;
        }
    }
}
