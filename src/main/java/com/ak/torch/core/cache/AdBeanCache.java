/*
 * Keeps ApiAdBean objects by key behind soft references, plus the arguments needed to rebuild each
 * one. add stores both. get returns the live bean or, once the garbage collector has cleared it,
 * asks Core.query to rebuild it from the saved JSON and caches the result again.
 */
package com.ak.torch.core.cache;

import com.ak.torch.base.bean.ApiAdBean;
import com.ak.torch.core.Core;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * API 广告按 key 缓存；对象被回收后由保存的 JSON 重建（Core.query(102007, 渠道, json)）
 */
public final class AdBeanCache {
    private static final Map<String, SoftReference<ApiAdBean>> beans = new ConcurrentHashMap<>();
    // key -> 重建的命令参数 {102007, 渠道, 广告 JSON}
    private static final Map<String, Object[]> saved = new ConcurrentHashMap<>();

    public static void add(ApiAdBean bean) {
        String key = bean.getKey();
        beans.put(key, new SoftReference<>(bean));
        // The source node comes from the material's source_id, with 2 when the field is absent.
        int node = bean.getAdItem().getMaterial().toJson(false).optInt("source_id", 2);
        saved.put(key, new Object[]{102007, node, bean.getJson()});
    }

    // 广告内容有变化（如转化链接）后再次保存
    public static void update(ApiAdBean bean) {
        add(bean);
    }

    public static ApiAdBean get(String key) {
        SoftReference<ApiAdBean> ref = beans.get(key);
        ApiAdBean bean = ref == null ? null : ref.get();
        // A rebuild happens only when the bean was collected and its arguments were saved; an
        // unknown key returns null.
        if (bean == null && saved.containsKey(key)) {
            bean = (ApiAdBean) Core.query(saved.get(key));
            if (bean != null) {
                beans.put(key, new SoftReference<>(bean));
            }
        }
        return bean;
    }
}
