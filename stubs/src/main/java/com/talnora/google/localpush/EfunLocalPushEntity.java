/*
 * Stand-in for the efun Firebase push SDK's local push entity: a delayed push (with a key and a
 * start time) or an immediate push (no key), made through its two builders.
 */
package com.talnora.google.localpush;

import java.util.Calendar;

public class EfunLocalPushEntity {
    private final String key;
    private final String title;
    private final String body;
    private final long startTime;
    private final int waitTime;
    private final String userId;
    private final String roleId;
    private final String serverCode;

    private EfunLocalPushEntity(String key, String title, String body, long startTime, int waitTime,
            String userId, String roleId, String serverCode) {
        this.key = key;
        this.title = title;
        this.body = body;
        this.startTime = startTime;
        this.waitTime = waitTime;
        this.userId = userId;
        this.roleId = roleId;
        this.serverCode = serverCode;
    }

    /** The push key; null for an immediate push. */
    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    /** Start time in epoch millis, 0 when not set. */
    public long getStartTime() {
        return startTime;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public static class BuilderDelayedPush {
        private final String key;
        private String title;
        private String body;
        private long startTime;
        private int waitTime;
        private String userId;
        private String roleId;
        private String serverCode;

        public BuilderDelayedPush(String key) {
            this.key = key;
        }

        public BuilderDelayedPush setTitle(String title) {
            this.title = title;
            return this;
        }

        public BuilderDelayedPush setBody(String body) {
            this.body = body;
            return this;
        }

        public BuilderDelayedPush setWaitTime(int waitTime) {
            this.waitTime = waitTime;
            return this;
        }

        /** month is 1-based. */
        public BuilderDelayedPush setStartTimeByData(int year, int month, int day, int hour, int minute, int second) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month - 1, day, hour, minute, second);
            this.startTime = calendar.getTimeInMillis();
            return this;
        }

        public BuilderDelayedPush setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public BuilderDelayedPush setRoleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public BuilderDelayedPush setServerCode(String serverCode) {
            this.serverCode = serverCode;
            return this;
        }

        public EfunLocalPushEntity build() {
            return new EfunLocalPushEntity(key, title, body, startTime, waitTime, userId, roleId, serverCode);
        }
    }

    public static class BuilderImmediatelyPush {
        private String title;
        private String body;

        public BuilderImmediatelyPush setTitle(String title) {
            this.title = title;
            return this;
        }

        public BuilderImmediatelyPush setBody(String body) {
            this.body = body;
            return this;
        }

        public EfunLocalPushEntity build() {
            return new EfunLocalPushEntity(null, title, body, 0L, 0, null, null, null);
        }
    }
}
