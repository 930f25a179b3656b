package com.talnora.os.common;

/**
 * 和Manifest相关的设置；目前只有推送
 */

public final class Manifest {

    /**
     * 权限相关设置
     */
    public static final class permission {

        /**
         * Permission required to receive efun push messages.
         */
        public static final String C2D_MESSAGE = "com.coc.kr.cochs.google.permission.C2D_MESSAGE";
    }
}
