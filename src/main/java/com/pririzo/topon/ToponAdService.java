package com.pririzo.topon;

import com.anythink.core.api.ATAdInfo;

import java.util.HashMap;

/**
 * Turns TopOn's ad info into the parameters that YHTrack reports with an impression.
 */
public class ToponAdService {

    public static HashMap<String, String> getAdInfoMap(ATAdInfo adInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("placementId", adInfo.getPlacementId());
        map.put("adFormat", adInfo.getFormat());
        map.put("revenue", String.valueOf(adInfo.getPublisherRevenue()));
        map.put("currency", adInfo.getCurrency());
        return map;
    }
}
