/*
 * Stand-in for a Firebase dynamic link: built locally as
 * "https://<domain>/?link=<URL-encoded link>" plus "&ibi=<bundleId>" when iOS parameters are set.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class DynamicLink {

    private final Uri uri;

    private DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static class AndroidParameters {

        private AndroidParameters() {
        }

        public static class Builder {
            public Builder() {
            }

            public AndroidParameters build() {
                return new AndroidParameters();
            }
        }
    }

    public static class IosParameters {

        private final String bundleId;

        private IosParameters(String bundleId) {
            this.bundleId = bundleId;
        }

        public static class Builder {
            private final String bundleId;

            public Builder(String bundleId) {
                this.bundleId = bundleId;
            }

            public IosParameters build() {
                return new IosParameters(bundleId);
            }
        }
    }

    public static class Builder {
        private Uri link;
        private String domain;
        private AndroidParameters androidParameters;
        private IosParameters iosParameters;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDynamicLinkDomain(String domain) {
            this.domain = domain;
            return this;
        }

        /**
         * The parameters are only stored here and buildDynamicLink never reads them, so the link
         * gets no "apn" package parameter, unlike Firebase, whose long link names the Android
         * package taken from AndroidParameters.
         */
        public Builder setAndroidParameters(AndroidParameters parameters) {
            this.androidParameters = parameters;
            return this;
        }

        public Builder setIosParameters(IosParameters parameters) {
            this.iosParameters = parameters;
            return this;
        }

        public DynamicLink buildDynamicLink() {
            StringBuilder sb = new StringBuilder("https://").append(domain).append("/?link=")
                    .append(Uri.encode(String.valueOf(link)));
            if (iosParameters != null && iosParameters.bundleId != null) {
                sb.append("&ibi=").append(Uri.encode(iosParameters.bundleId));
            }
            return new DynamicLink(Uri.parse(sb.toString()));
        }
    }
}
