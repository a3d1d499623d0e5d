/*
 * Wraps the root view of a native ad layout, made through a fluent Builder that records resource
 * ids for the title, body, media, icon, call to action and advertiser. build passes the builder to
 * the constructor, which reads every id but keeps only the view, so the ids do not reach the
 * binder.
 */
package app.ui.ads.nativead;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class NativeAdBinder {

    public View view;

    public NativeAdBinder(@NonNull Builder builder) {
        // The ids are read from the builder, but only the view is kept.
        Builder.getAdChoicesId(builder);
        Builder.getBodyId(builder);
        Builder.getMediaId(builder);
        Builder.getIconId(builder);

        Builder.getTitleId(builder);
        Builder.getCallToActionId(builder);
        Builder.getAdvertiserId(builder);
        Builder.getPriceId(builder);
        this.view            = Builder.getView(builder);
    }

    public View getView() {
        return view;
    }


    public static final class Builder {

        /**
         * Assigned 0 in the constructor and has no setter, so it is always 0.
         */
        public final int adChoicesId;
        public int mediaId;
        public int titleId;
        public int bodyId;
        public int callToActionId;
        public int iconId;
        public int advertiserId;
        /**
         * No setter exists for this id; it stays 0 unless assigned through the public field.
         */
        public int priceId;
        public View view;

        /**
         * All other ids start at the int default of 0 until their setter runs.
         */
        public Builder(View view) {

            Collections.emptyMap();
            adChoicesId   = 0;
            this.view     = view;
        }

        /**
         * The static getters take the builder as an argument rather than reading this; the
         * binder's constructor calls them.
         */
        public static int getAdChoicesId(Builder builder) {
            return builder.adChoicesId;
        }

        public static int getCallToActionId(Builder builder) {
            return builder.callToActionId;
        }

        public static int getTitleId(Builder builder) {
            return builder.titleId;
        }

        public static int getPriceId(Builder builder) {
            return builder.priceId;
        }

        public static int getBodyId(Builder builder) {
            return builder.bodyId;
        }

        public static int getIconId(Builder builder) {
            return builder.iconId;
        }

        public static int getMediaId(Builder builder) {
            return builder.mediaId;
        }

        public static int getAdvertiserId(Builder builder) {
            return builder.advertiserId;
        }

        public static View getView(Builder builder) {
            return builder.view;
        }

        /**
         * Each setter overwrites its id and returns the same builder, so calls chain and a
         * repeated call keeps the last value.
         */
        @NonNull
        public final Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        @NonNull
        public final Builder setBodyId(int bodyId) {
            this.bodyId = bodyId;
            return this;
        }

        @NonNull
        public final Builder setAdvertiserId(int advertiserId) {
            this.advertiserId = advertiserId;
            return this;
        }

        @NonNull
        public final Builder setCallToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        @NonNull
        public final NativeAdBinder build() {
            return new NativeAdBinder(this);
        }

        @NonNull
        public final Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        @NonNull
        public final Builder setMediaId(int mediaId) {
            this.mediaId = mediaId;
            return this;
        }

    }
}
