/*
 * Stand-in for the efun ads wall SDK's wall configuration: which wall to show, its buttons and its
 * daily hint; layout sizes and colours are kept but not shown by the stand-in dialog.
 */
package com.talnora.web.ads.bean;

import com.talnora.web.ads.EfunAdsWallEntrance;

public class EfunAdsWallConfigEntity {
    private EfunAdsWallEntrance.AdsWallType adsWallType;
    private boolean showBackBtn;
    private boolean showDailyHint;
    private float closeButtonHeightPercentage;
    private boolean showCloseBtn;
    private boolean unauthorize;
    private float dailyHintHeightPercentage;
    private String dailyHintText;
    private int dailyHintBackgroundColor;

    public void setAdsWallType(EfunAdsWallEntrance.AdsWallType adsWallType) {
        this.adsWallType = adsWallType;
    }

    public void setShowBackBtn(boolean showBackBtn) {
        this.showBackBtn = showBackBtn;
    }

    public void setShowDailyHint(boolean showDailyHint) {
        this.showDailyHint = showDailyHint;
    }

    public void setCloseButtonHeightPercentage(float closeButtonHeightPercentage) {
        this.closeButtonHeightPercentage = closeButtonHeightPercentage;
    }

    public void setShowCloseBtn(boolean showCloseBtn) {
        this.showCloseBtn = showCloseBtn;
    }

    public void setUnauthorize(boolean unauthorize) {
        this.unauthorize = unauthorize;
    }

    public void setDailyHintHeightPercentage(float dailyHintHeightPercentage) {
        this.dailyHintHeightPercentage = dailyHintHeightPercentage;
    }

    public void setDailyHintText(String dailyHintText) {
        this.dailyHintText = dailyHintText;
    }

    public void setDailyHintBackgroundColor(int dailyHintBackgroundColor) {
        this.dailyHintBackgroundColor = dailyHintBackgroundColor;
    }

    public EfunAdsWallEntrance.AdsWallType getAdsWallType() {
        return adsWallType;
    }

    public boolean isShowDailyHint() {
        return showDailyHint;
    }

    public boolean isShowCloseBtn() {
        return showCloseBtn;
    }

    public String getDailyHintText() {
        return dailyHintText;
    }
}
