/*
 * Describes one ad-space request as a fluent builder: every setter returns this so calls can be
 * chained, and the getters read back the collected values. The id is normalised once at
 * construction. List-like options are held as JSONArrays that are created lazily on first use and
 * only appended to, so repeated calls add up. A field no setter has touched reads back as null,
 * except adNum, which stays -1.
 */
package com.ak.torch.shell.base;

import com.ak.torch.base.util.TextUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功 能：请求广告位
 */
public class TorchAdSpace {
    private String adSpaceId;//广告位 id
    /**
     * Stays -1 until setAdNum is called; setAdNum accepts any int, including zero or negatives.
     */
    private int adNum = -1;
    private JSONArray abTestIds;
    private JSONArray keyWords;
    private String pageChannel;
    private JSONArray adSizes;
    /**
     * 广告素材类型
     */
    private JSONArray adInfoTypes;

    /**
     * Material type codes that can be passed to addAdInfoType; they are static but not final.
     */
    public static int INFO_SINGLE_IMG = 1;
    public static int INFO_LINKAGE_IMG = 2;
    public static int INFO_MULTI_IMG = 3;
    public static int INFO_VIDEO = 4;

    public TorchAdSpace(String adSpaceId) {
        this.adSpaceId = TextUtil.normalize(adSpaceId);
    }

    /**
     * 设置请求广告个数
     */
    public TorchAdSpace setAdNum(int adNum) {
        this.adNum = adNum;
        return this;
    }

    /**
     * 设置测试参数
     */
    public TorchAdSpace setABTest(int... abTest) {
        // A null varargs array is ignored, but an empty call such as setABTest() still creates an
        // empty array, so getmTestIds then returns [] instead of null.
        if (abTest != null) {
            if (abTestIds == null) {
                abTestIds = new JSONArray();
            }
            for (int test : abTest) {
                abTestIds.put(test);
            }
        }
        return this;
    }

    /**
     * 设置关键词
     */
    public TorchAdSpace setKeyWords(String... words) {
        // Entries accumulate across calls: setKeyWords("a") followed by setKeyWords("b") leaves
        // ["a","b"].
        if (words != null) {
            if (keyWords == null) {
                keyWords = new JSONArray();
            }
            for (String key : words) {
                keyWords.put(key);
            }
        }
        return this;
    }

    public TorchAdSpace setPageChannel(String channel) {
        this.pageChannel = channel;
        return this;
    }

    /**
     * 设置广告大小
     *
     * @param width  广告大小，宽（单位：px）
     * @param height 广告大小，高（单位：px）
     */
    public TorchAdSpace addAdSize(int width, int height) {
        // With no null guard, each call appends one size object; addAdSize(640, 100) adds
        // {"w":640,"h":100}, and nothing is added if a JSONException is thrown.
        if (adSizes == null) {
            adSizes = new JSONArray();
        }
        JSONObject size = new JSONObject();

        try {
            size.put("w", width);
            size.put("h", height);
            adSizes.put(size);
        } catch (JSONException e) {
        }

        return this;
    }

    public String getmAdSpaceId() {
        return adSpaceId;
    }

    public int getmAdNum() {
        return this.adNum;
    }

    /**
     * The getters return the stored arrays themselves, so a caller that changes one also changes
     * this ad space.
     */
    public JSONArray getmTestIds() {
        return abTestIds;
    }

    public JSONArray getmKeyWorkds() {
        return keyWords;
    }

    public String getmPageChannel() {
        return pageChannel;
    }

    public JSONArray getmSizes() {
        return adSizes;
    }

    public JSONArray getmAdInfoTypes() {
        return adInfoTypes;
    }

    /**
     * 添加广告素材类型
     *
     * @param adInfoTypes 广告素材类型
     */
    public TorchAdSpace addAdInfoType(int... adInfoTypes) {
        if (adInfoTypes != null) {
            if (this.adInfoTypes == null) {
                this.adInfoTypes = new JSONArray();
            }
            for (int type : adInfoTypes) {
                this.adInfoTypes.put(type);
            }
        }
        return this;
    }

    @Override
    public String toString() {
        // The labels use the m-prefixed names that match the getters, not the field names.
        return "TorchAdSpace{" +
                "mAdSpaceId='" + adSpaceId + '\'' +
                ", mAdNum=" + adNum +
                ", mTestIds=" + abTestIds +
                ", mKeyWorkds=" + keyWords +
                ", mPageChannel='" + pageChannel + '\'' +
                ", mSizes=" + adSizes +
                ", mAdInfoTypes=" + adInfoTypes +
                '}';
    }
}
