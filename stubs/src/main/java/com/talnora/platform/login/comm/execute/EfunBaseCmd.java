/*
 * Stand-in for the efun login SDK's account command: only the preferred and spare server URLs
 * the login hooks set on it.
 */
package com.talnora.platform.login.comm.execute;

public class EfunBaseCmd {
    private String preferredUrl;
    private String sparedUrl;

    public String getPreferredUrl() {
        return preferredUrl;
    }

    public void setPreferredUrl(String preferredUrl) {
        this.preferredUrl = preferredUrl;
    }

    public String getSparedUrl() {
        return sparedUrl;
    }

    public void setSparedUrl(String sparedUrl) {
        this.sparedUrl = sparedUrl;
    }
}
