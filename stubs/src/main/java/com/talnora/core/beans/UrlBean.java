/*
 * Stand-in for the efun platform SDK's dynamic URL bean: the login and pay server addresses.
 */
package com.talnora.core.beans;

public class UrlBean {
    private String efunLoginPreferredUrl;
    private String efunLoginSpareUrl;
    private String efunPayPreferredUrl;
    private String efunPaySpareUrl;

    public String getEfunLoginPreferredUrl() {
        return efunLoginPreferredUrl;
    }

    public void setEfunLoginPreferredUrl(String url) {
        efunLoginPreferredUrl = url;
    }

    public String getEfunLoginSpareUrl() {
        return efunLoginSpareUrl;
    }

    public void setEfunLoginSpareUrl(String url) {
        efunLoginSpareUrl = url;
    }

    public String getEfunPayPreferredUrl() {
        return efunPayPreferredUrl;
    }

    public void setEfunPayPreferredUrl(String url) {
        efunPayPreferredUrl = url;
    }

    public String getEfunPaySpareUrl() {
        return efunPaySpareUrl;
    }

    public void setEfunPaySpareUrl(String url) {
        efunPaySpareUrl = url;
    }
}
