package com.tendcloud.wd.bean;

/**
 * One ad switch as the backend gives it. The defaults stand for "switch not open or wrong switch":
 * free mode, limit -2 (3 a day) and show rate 1.
 */
public class AdBean {
    private int limit = -2;
    private boolean free = true;
    private float showRate = 1;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public float getShowRate() {
        return showRate;
    }

    public void setShowRate(float showRate) {
        this.showRate = showRate;
    }
}
