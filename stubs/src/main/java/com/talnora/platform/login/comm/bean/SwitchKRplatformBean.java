/*
 * Stand-in for the efun login SDK's switch entry (e.g. the customer service page): url, code,
 * artificial and audited flags, and the raw JSON they came from.
 */
package com.talnora.platform.login.comm.bean;

public class SwitchKRplatformBean {
    private final String url;
    private final String code;
    private final String artificial;
    private final String audited;
    private final String rawdata;

    public SwitchKRplatformBean(String url, String code, String artificial, String audited, String rawdata) {
        this.url = url;
        this.code = code;
        this.artificial = artificial;
        this.audited = audited;
        this.rawdata = rawdata;
    }

    public String getUrl() {
        return url;
    }

    public String getCode() {
        return code;
    }

    public String getArtificial() {
        return artificial;
    }

    public String getAudited() {
        return audited;
    }

    public String getRawdata() {
        return rawdata;
    }
}
