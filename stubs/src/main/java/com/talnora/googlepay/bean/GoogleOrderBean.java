/*
 * Stand-in for the efun Google pay SDK's order: who pays, for which role and server, and the
 * game's remark (the efun order id).
 */
package com.talnora.googlepay.bean;

public class GoogleOrderBean {
    private String userId;
    private String creditId;
    private String serverCode;
    private String remark;
    private String efunRole;
    private String efunLevel;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public String getCreditId() {
        return creditId;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setEfunRole(String efunRole) {
        this.efunRole = efunRole;
    }

    public void setEfunLevel(String efunLevel) {
        this.efunLevel = efunLevel;
    }

    @Override
    public String toString() {
        return "user=" + userId + " credit=" + creditId + " server=" + serverCode + " remark=" + remark
                + " role=" + efunRole + " level=" + efunLevel;
    }
}
