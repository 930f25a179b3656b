/*
 * Stand-in for Firebase Dynamic Links: the pending link is read from the intent's data, and new
 * links are built locally by DynamicLink.Builder.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return new Task<PendingDynamicLinkData>(null, null);
        }
        return new Task<PendingDynamicLinkData>(new PendingDynamicLinkData(intent.getData()), null);
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
