/*
 * Stand-in for the efun login SDK's login result: code, user id, sign, timestamp, message and the
 * login result kind (1 register, 2 login).
 */
package com.talnora.platform.login.comm.bean;

public class LoginParameters {
    private String code;
    private Long userId;
    private String sign;
    private long timestamp;
    private String message;
    private int loginResult;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(int loginResult) {
        this.loginResult = loginResult;
    }
}
