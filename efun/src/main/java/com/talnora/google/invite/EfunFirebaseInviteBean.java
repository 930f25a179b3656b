/*
 * Carries the data for one invite in eleven independent fields, each read and written through a
 * getter and setter pair. No setter checks, trims or defaults its value, and no field depends on
 * another, so every field stays null until its own setter runs and callers must fill whatever they
 * later read.
 */
package com.talnora.google.invite;

import android.net.Uri;

/**
 * firebase邀请的内容
 */
public class EfunFirebaseInviteBean {
    private String inviteTitle;
    private String inviteMessage;
    /**
     * This is the only field that is not a String. Callers pass an android.net.Uri, for example
     * one made with Uri.parse, rather than a string form.
     */
    private Uri imageUri;
    private String downloadText;
    private String userId;
    private String serverCode;
    private String roleId;
    private String deepLinkUrl;
    private String officialUrl;
    /**
     * The two iOS ids are stored in the same plain way as the Android fields. This class does
     * nothing platform-specific with them.
     */
    private String iosClientId;
    private String iosBundleId;

    public String getInviteTitle() {
        return inviteTitle;
    }

    public void setInviteTitle(String inviteTitle) {
        this.inviteTitle = inviteTitle;
    }

    public String getInviteMessage() {
        return inviteMessage;
    }

    public void setInviteMessage(String inviteMessage) {
        this.inviteMessage = inviteMessage;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public String getDownloadText() {
        return downloadText;
    }

    public void setDownloadText(String downloadText) {
        this.downloadText = downloadText;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public String getOfficialUrl() {
        return officialUrl;
    }

    public void setOfficialUrl(String officialUrl) {
        this.officialUrl = officialUrl;
    }

    public String getIosClientId() {
        return iosClientId;
    }

    public void setIosClientId(String iosClientId) {
        this.iosClientId = iosClientId;
    }

    public String getIosBundleId() {
        return iosBundleId;
    }

    public void setIosBundleId(String iosBundleId) {
        this.iosBundleId = iosBundleId;
    }
}
