package com.tendcloud.wd.ad;

import com.tendcloud.wd.bean.OnlyOne;
import com.tendcloud.wd.listener.WInterstitial2AdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad unit shared by several params. Each param's switch id and switch stand in mOnlyOnes under
 * the param as text; the entry being shown is copied into mParam, mOpenId and mAdBean. Its switches
 * are read by initTime once every param is added, not at init.
 */
public abstract class OnlyInterstitialWrapper extends AdWrapper<WInterstitial2AdListener> {
    public final Map<String, OnlyOne> mOnlyOnes = new HashMap<>();
}
