/*
 * Plain holder for one update record: identity, app and channel, target version, state, force
 * flag, release notes, date and download URL. Only appName, versionCode, state, forceUpdate,
 * content and urlUpdate have getters; the other fields are set and show only in toString.
 */
package com.tendcloud.wd.bean;

/**
 * An app update offered by the backend, as AppUpdate reads it.
 */
public class UpdateBean {
    /**
     * id and appId are longs, defaulting to 0 until set.
     */
    private long id;
    private long appId;
    private String appName;
    private String channelName;
    private String packageName;
    private String versionName;
    /**
     * A whole-number version code, kept apart from the display text in versionName.
     */
    private int versionCode;
    private int state;
    /**
     * Like every primitive field here, false until its setter runs.
     */
    private boolean forceUpdate;
    private String content;
    /**
     * Kept as text; nothing here parses it.
     */
    private String updateDate;
    /**
     * Null until set, as are the other text fields.
     */
    private String urlUpdate;

    public void setId(long id) {
        this.id = id;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUrlUpdate() {
        return urlUpdate;
    }

    public void setUrlUpdate(String urlUpdate) {
        this.urlUpdate = urlUpdate;
    }

    /**
     * Prints every field, the getter-less ones too, so one log line shows the whole record;
     * strings are single-quoted and null ones print as null.
     */
    @Override
    public String toString() {
        return "UpdateBean{" +
                "id=" + id +
                ", appId=" + appId +
                ", appName='" + appName + '\'' +
                ", channelName='" + channelName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", state=" + state +
                ", forceUpdate=" + forceUpdate +
                ", content='" + content + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", urlUpdate='" + urlUpdate + '\'' +
                '}';
    }
}
