/*
 * Stand-in for the efun platform SDK's dynamic domains: the login and pay addresses come from
 * the app's settings (EfunResConfiguration) instead of a CDN file.
 */
package com.talnora.core.url;

import android.app.Activity;
import android.content.Context;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;

public class EfunDynamicUrl {
    private static UrlBean urlBean;

    public static void initDynamicUrl(Activity activity, String gameCode, String preUrl, String spaUrl,
                                      EfunCommandCallBack callBack) {
        EfunLogUtil.logI("dynamic url for " + gameCode + " from " + preUrl + " | " + spaUrl);
        UrlBean bean = new UrlBean();
        bean.setEfunLoginPreferredUrl(EfunResConfiguration.getEfunLoginPreferredUrl(activity));
        bean.setEfunLoginSpareUrl(EfunResConfiguration.getEfunLoginSpareUrl(activity));
        bean.setEfunPayPreferredUrl(EfunResConfiguration.getEfunPayPreferredUrl(activity));
        bean.setEfunPaySpareUrl(EfunResConfiguration.getEfunPaySpareUrl(activity));
        urlBean = bean;
        if (callBack != null) {
            callBack.cmdCallBack(new EfunCommand() {
            });
        }
    }

    /**
     * Null until initDynamicUrl has run.
     */
    public static UrlBean getUrlBean(Context context) {
        return urlBean;
    }
}
