package com.tendcloud.wd.bean;

/**
 * One param of a multi-param interstitial: its switch id and its switch.
 */
public class OnlyOne {
    private final String openId;
    private final AdBean adBean;

    public OnlyOne(String openId, AdBean adBean) {
        this.openId = openId;
        this.adBean = adBean;
    }

    public String getOpenId() {
        return openId;
    }

    public AdBean getAdBean() {
        return adBean;
    }
}
