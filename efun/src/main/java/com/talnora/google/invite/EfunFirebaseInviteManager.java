/*
 * Sends and receives invitations through Firebase App Invites and Dynamic Links. invite builds an
 * invitation intent. When a user id and a link domain are given, it also attaches a dynamic link
 * whose target URL carries "invite=<userId>.<serverCode>.<roleId>", and it starts the intent for a
 * result under a private request code. onActivityResult takes only results under that code and
 * logs the ids of the invitations that were sent. onCreate reads any dynamic link from an incoming
 * intent, notifies the callback, and pulls the invite value out of the link's "link" query
 * parameter. The host Activity must forward its onActivityResult calls here, or the sent ids are
 * never seen.
 */
package com.talnora.google.invite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.talnora.core.tools.EfunLogUtil;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.appinvite.FirebaseAppInvite;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

/**
 * firebase活动推广
 *
 */
public class EfunFirebaseInviteManager {

    private final String Invite_Key = "invite";
    /**
     * Shared instance returned by getInstance; the public constructor still allows other
     * instances, which behave the same because the class keeps no per-instance mutable state.
     */
    private static EfunFirebaseInviteManager manager = new EfunFirebaseInviteManager();

    public static EfunFirebaseInviteManager getInstance() {
        return manager;
    }

    public EfunFirebaseInviteManager() {
    }

    public void onCreate(final Activity activity, Intent intent, final EfunFirebaseInviteCallback callback) {
        // The listeners are registered against the activity, so the Tasks API drops them when that
        // activity stops instead of calling back into a dead screen.
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                .addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData data) {
                        // A null PendingDynamicLinkData means the intent carried no dynamic link,
                        // so nothing is parsed and the callback is not called.
                        if (data == null) {
                            EfunLogUtil.logI("firebase邀请未发现数据");
                        } else {
                            if (callback != null) {
                                // The callback gets the fixed text "success" before the link is
                                // parsed; the extracted user value is only logged, never handed to
                                // the callback.
                                callback.inviteSuccess("success");
                            }
                            Uri deepLink = data.getLink();
                            String link = deepLink.getQueryParameter("link");
                            String userId;
                            if (link.startsWith("http://") || link.startsWith("https://")) {
                                Uri uri = Uri.parse(link);
                                userId = uri.getQueryParameter(Invite_Key);
                            } else {
                                userId = link.replace(" ", "").replace(Invite_Key + "=", "");
                            }
                            EfunLogUtil.logI("firebase邀请deepLink:" + deepLink.toString());
                            EfunLogUtil.logI("firebase邀请deepLink获得数据:" + link);
                            EfunLogUtil.logI("firebase邀请deepLink获得用户:" + userId);
                            FirebaseAppInvite invite = FirebaseAppInvite.getInvitation(data);
                            if (invite != null) {
                                String invitationId = invite.getInvitationId();
                            }
                        }
                    }
                }).addOnFailureListener(activity, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                EfunLogUtil.logI("firebase发现异常:" + (e == null ? "null" : e.getMessage()));
            }
        });
    }

    /**
     * Pairs the startActivityForResult in invite with the check in onActivityResult; both must use
     * this same constant.
     */
    private final static int requestCode = 2013097;

    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored, so a host can pass every result through
        // here.
        if (requestCode == EfunFirebaseInviteManager.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                for (String id : ids) {
                    EfunLogUtil.logI("firebase邀请id:" + id);
                }
            } else {
                EfunLogUtil.logE("firebase邀请失败，resultCode:" + resultCode);
            }
        }
    }

    public void invite(final Activity activity, EfunFirebaseInviteBean efib) {
        AppInviteInvitation.IntentBuilder builder = new AppInviteInvitation.IntentBuilder(efib.getInviteTitle());
        builder.setMessage(efib.getInviteMessage());
        if (efib.getImageUri() != null) {
            builder.setCustomImage(efib.getImageUri());
        }
        if (efib.getDownloadText() != null) {
            builder.setCallToActionText(efib.getDownloadText());
        }
        // The deep link is built only when both the user id and the dynamic-link domain are set;
        // otherwise the invitation goes out without a deep link.
        if (efib.getUserId() != null && efib.getDeepLinkUrl() != null) {
            DynamicLink.Builder dlb = FirebaseDynamicLinks.getInstance().createDynamicLink();
            String url = efib.getOfficialUrl();
            // Plain string concatenation: user "42", server "s1", role "r9" give
            // "invite=42.s1.r9", and a null part appears as the text "null".
            String suffix = Invite_Key + "=" + efib.getUserId() + "." + efib.getServerCode() + "." + efib.getRoleId();
            if (url == null || url.equals("")) {
                url = suffix;
            } else {
                if (url.endsWith("?")) {
                    url += suffix;
                } else {
                    url += "?" + suffix;
                }
            }
            dlb.setLink(Uri.parse(url));
            dlb.setDynamicLinkDomain(efib.getDeepLinkUrl());
            // The Android parameters come from an empty builder, so no package name or minimum
            // version is set here.
            DynamicLink.AndroidParameters.Builder apb = new DynamicLink.AndroidParameters.Builder();
            dlb.setAndroidParameters(apb.build());
            if (efib.getIosClientId() != null) {
                DynamicLink.IosParameters.Builder ipb = new DynamicLink.IosParameters.Builder(efib.getIosBundleId());
                dlb.setIosParameters(ipb.build());
            }
            DynamicLink dl = dlb.buildDynamicLink();
            Uri deepLinkUri = dl.getUri();
            builder.setDeepLink(deepLinkUri);
            EfunLogUtil.logI("firebase deepLink:" + deepLinkUri.toString());
        }
        if (efib.getIosClientId() != null) {
            // 1: iOS platform
            builder.setOtherPlatformsTargetApplication(1, efib.getIosClientId());
        }
        Intent intent = builder.build();
        // The result arrives in the host Activity's onActivityResult under this request code.
        activity.startActivityForResult(intent, EfunFirebaseInviteManager.requestCode);
    }

}
