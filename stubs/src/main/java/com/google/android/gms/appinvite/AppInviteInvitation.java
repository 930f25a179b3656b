/*
 * Stand-in for Play services' App Invite: the builder makes an ACTION_APP_INVITE intent carrying
 * each value as an extra, and the sent invitation ids are read back from the result intent.
 */
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public class AppInviteInvitation {

    private static final String PREFIX = "com.google.android.gms.appinvite.";

    public static String[] getInvitationIds(int resultCode, Intent data) {
        String[] ids = data == null ? null : data.getStringArrayExtra(PREFIX + "RESULT_INVITATION_IDS");
        return ids == null ? new String[0] : ids;
    }

    public static class IntentBuilder {
        private final Intent intent = new Intent(PREFIX + "ACTION_APP_INVITE");

        public IntentBuilder(CharSequence title) {
            intent.putExtra(PREFIX + "TITLE", title);
        }

        /**
         * This stub stores a message of any length. The Play services builder throws
         * IllegalArgumentException for a message longer than its maximum.
         */
        public IntentBuilder setMessage(CharSequence message) {
            intent.putExtra(PREFIX + "MESSAGE", message);
            return this;
        }

        public IntentBuilder setCustomImage(Uri image) {
            intent.putExtra(PREFIX + "CUSTOM_IMAGE", image);
            return this;
        }

        public IntentBuilder setCallToActionText(CharSequence text) {
            intent.putExtra(PREFIX + "CALL_TO_ACTION_TEXT", text);
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            intent.putExtra(PREFIX + "DEEP_LINK", deepLink);
            return this;
        }

        public IntentBuilder setOtherPlatformsTargetApplication(int platform, String clientId) {
            intent.putExtra(PREFIX + "OTHER_PLATFORM", platform);
            intent.putExtra(PREFIX + "OTHER_PLATFORM_CLIENT_ID", clientId);
            return this;
        }

        public Intent build() {
            return new Intent(intent);
        }
    }
}
