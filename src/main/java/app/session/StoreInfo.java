/*
 * Chooses store-specific values from the store name that AppUtils.helper.getStoreName reports: the
 * app's listing URL, the billing service bind action, the store's package name and its public key.
 * Each getter compares the name with two fixed store names and returns a fallback for any other
 * name. A null name throws. The open methods build an ACTION_VIEW intent from a URL and start it
 * with the given context.
 */
package app.session;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.dialog.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class StoreInfo {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Any name other than the two matched ones, including a different spelling, gets the
         * default store URL.
         */
        public final String getStoreUrl(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            String marketName = AppUtils.helper.getStoreName(context);
            if (marketName != null) {
                return Intrinsics.areEqual(marketName, "Cafebazaar")
                    ? "https://cafebazaar.ir/app/ir.talrotec.app/"
                    : Intrinsics.areEqual(marketName, "Myket")
                        ? "https://myket.ir/app/ir.talrotec.app"
                        : "https://play.google.com/store/apps/details?id=ir.talrotec.app";
            }
            // A null store name ends in an exception instead of a default value.
            Intrinsics.throwNpe();
            throw null;
        }

        /**
         * The result is an intent action used to bind a store's in-app billing service. Unknown
         * stores get a placeholder string.
         */
        public final String getBillingBindAddress(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            String marketName = AppUtils.helper.getStoreName(context);
            if (marketName != null) {
                return Intrinsics.areEqual(marketName, "Cafebazaar")
                    ? "ir.cafebazaar.pardakht.InAppBillingService.BIND"
                    : Intrinsics.areEqual(marketName, "Myket")
                        ? "ir.mservices.market.InAppBillingService.BIND"
                        : "UNKNOWN_MARKET_BIND_ADDRESS";
            }
            Intrinsics.throwNpe();
            throw null;
        }

        /**
         * Returns the package name of the matched store app, or a placeholder for any other name.
         */
        public final String getMarketPackage(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            String marketName = AppUtils.helper.getStoreName(context);
            if (marketName != null) {
                return Intrinsics.areEqual(marketName, "Cafebazaar")
                    ? "com.farsitel.bazaar"
                    : Intrinsics.areEqual(marketName, "Myket")
                        ? "ir.mservices.market"
                        : "UNKNOWN_MARKET_PUBLIC_KEY";
            }
            Intrinsics.throwNpe();
            throw null;
        }

        /**
         * Keys are returned as stored Base64 text. Unknown stores get a placeholder that is not a
         * key.
         */
        public final String getMarketPublicKey(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            String marketName = AppUtils.helper.getStoreName(context);
            if (marketName != null) {
                return Intrinsics.areEqual(marketName, "Cafebazaar")
                    ? "MIHNMA0GCSqGSIb3DQEBAQUAA4G7ADCBtwKBrwChpq+/PF6Xbuou820YmllQgrfWjDEjGsPiBfjxDQFvRxPziUuEmsLAr+zpSyeSL9EdqHMGST25TgFgAqrtUtpSrU8DLOwzU7fWWn9ijl5KL64MiNIaSAlU1HCqmZmyxtX2qrfG2cVgEem1uIDGw0bKFOlPiLnx6MT2KVdCr2WaSJiiaJvFVJ3eSeXipULu6j/kpg6HZe6NgaYxOfwpWmD6ubvifdqwSv6Xh5Cv4UUCAwEAAQ=="
                    : Intrinsics.areEqual(marketName, "Myket")
                        ? "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCEzG1PwLpcU7ehoktFRLK5dFlCdpWoKmPgjLbvTfyZrYkrllJfKBoLbYanynW+ux4ERBEDTSkWVBs/N8hiFnspd7emklP09BTLWuo2rZEeWm0oAOKGhNKkruR+QCqyNCBXWECv3cwXUoHEHFCanD8+tCEyQrgFusvkwxlVe674NwIDAQAB"
                        : "UNKNOWN_MARKET_PUBLIC_KEY";
            }
            Intrinsics.throwNpe();
            throw null;
        }

        public final void openStorePage(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // startActivity throws ActivityNotFoundException when nothing on the device can view
            // the URL.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreUrl(context))));
        }

        public final void openOfficePage(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Opens the default store's listing for a fixed package id, whichever store was
            // detected.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + "com.microsoft.office.word")));
        }
    }
}
