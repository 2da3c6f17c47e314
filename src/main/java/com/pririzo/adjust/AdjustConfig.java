/*
 * Holds the Adjust settings read from the adjust entry's config object when it is parsed with
 * Gson. The object carries the app token, the appSecret and debug fields inherited from
 * BaseTrackConfig, and one event token for each reported event. Gson fills the private fields by
 * name, so each JSON key must match a field name exactly. A key missing from the file leaves its
 * getter returning null.
 */
package com.pririzo.adjust;

import com.pririzo.config.BaseTrackConfig;

/**
 * The "adjust" entry of sdk_config.json: the app token and one event token for each event.
 */
public class AdjustConfig extends BaseTrackConfig {
    private String appToken;
    private String universal;
    private String moreGameClick;
    private String bannerShow;
    private String bannerClick;
    private String rewardAdShow;
    private String rewardAdClose;
    private String rewardAdClick;
    private String interAdShow;
    private String interAdClick;
    private String interAdClose;
    private String purchase;

    public String getAppToken() {
        return appToken;
    }

    public String getUniversal() {
        return universal;
    }

    public String getMoreGameClick() {
        return moreGameClick;
    }

    public String getBannerShow() {
        return bannerShow;
    }

    public String getBannerClick() {
        return bannerClick;
    }

    public String getRewardAdShow() {
        return rewardAdShow;
    }

    public String getRewardAdClose() {
        return rewardAdClose;
    }

    public String getRewardAdClick() {
        return rewardAdClick;
    }

    public String getInterAdShow() {
        return interAdShow;
    }

    public String getInterAdClick() {
        return interAdClick;
    }

    public String getInterAdClose() {
        return interAdClose;
    }

    public String getPurchase() {
        return purchase;
    }
}
