/*
 * Holds the parsed ad list and status that ApiAdLoader.parseResponse hands to AdFetcher.
 */
package com.ak.torch.base.response;

import com.ak.torch.base.bean.ApiAdBean;
import com.ak.torch.base.bean.AdResult;

import java.util.List;

/**
 * API 广告应答的解析结果
 */
public final class AdResponse {
    public AdResult<List<ApiAdBean>> result;
}
