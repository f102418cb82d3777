// 替身：广点通（腾讯 GDT）广告 SDK
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.a;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// 自渲染广告数据的公共部分
abstract class BaseADData {
    final JSONObject json;
    final Context context;
    final int[] download = new int[2]; // 状态（0 未下载, 4 下载中, 8 已下载）、进度

    BaseADData(Context context, JSONObject json) {
        this.context = context;
        this.json = json;
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getDesc() {
        return json.optString("desc");
    }

    public String getIconUrl() {
        return json.optString("icon");
    }

    public String getImgUrl() {
        return json.optString("img");
    }

    public List<String> getImgList() {
        JSONArray arr = json.optJSONArray("imgs");
        List<String> l = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            l.add(arr.optString(i));
        }
        return l;
    }

    public int getAdPatternType() {
        return json.optInt("pattern");
    }

    public int getECPM() {
        return json.optInt("ecpm");
    }

    public int getProgress() {
        return download[1];
    }

    // 点击：下载类由 SDK 下载（每步调 changed），其余打开落地页
    void click(final Runnable changed) {
        if (!json.optBoolean("app")) {
            a.open(context, json.optString("landing"));
            return;
        }
        if (download[0] != 0) {
            return;
        }
        // No file is downloaded here: progress is faked as 0, 50 and 100 at 300 ms steps, where
        // the real SDK downloads the app.
        download[0] = 4;
        for (int i = 0; i <= 2; i++) {
            final int p = i * 50;
            a.post(new Runnable() {
                @Override
                public void run() {
                    download[0] = p < 100 ? 4 : 8;
                    download[1] = p;
                    changed.run();
                }
            }, i * 300L);
        }
    }
}
