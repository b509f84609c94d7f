/*
 * ViewOptions is a builder that wraps an ad View with resource ids for title, media, icon,
 * description, brand, CTA and body. Its setters return the same instance for chaining, and build
 * creates an AdViewFactory from it. The factory constructor reads the options through the static
 * getters but keeps only the view, which getView returns.
 */
package app.ads.view;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class AdViewFactory {

    /**
     * Public and non-final, so it can be replaced after construction.
     */
    public View view;

    /**
     * A null argument throws NullPointerException at the first getter call.
     */
    public AdViewFactory(@NonNull ViewOptions clicker1) {


        int reserved = ViewOptions.getReserved(clicker1);
        int iconId = ViewOptions.getIconId(clicker1);
        int titleId =ViewOptions.getTitleId(clicker1);
        int mediaId = ViewOptions.getMediaId(clicker1);
        int descId = ViewOptions.getDescId(clicker1);
        int ctaId = ViewOptions.getCtaId(clicker1);
        int brandId = ViewOptions.getBrandId(clicker1);
        int bodyId = ViewOptions.getBodyId(clicker1);
        view = ViewOptions.getView(clicker1);






    }

    public  View getView() {
        return view;
    }

    public static final class ViewOptions {
        /**
         * Taken as-is from the constructor with no null check.
         */
        public View view;
        public  int titleId;
        /**
         * Final and set to 0 in the constructor, so getReserved always returns 0.
         */
        public final int reserved;
        /**
         * Ids stay at the int default 0 until their setter is called.
         */
        public int iconId ;
        public int mediaId ;
        public int descId ;
        public int ctaId;
        public int brandId ;
        public int bodyId;

        public ViewOptions(View adView) {
            Collections.emptyMap();
            reserved = 0;
            view = adView;
        }
        public static int getBodyId(ViewOptions clicker) {
            return clicker.bodyId;
        }

        public static int getIconId(ViewOptions clicker) { return clicker.iconId; }

        public static int getDescId(ViewOptions clicker) {
            return clicker.descId;
        }
        public static int getCtaId(ViewOptions clicker) {
            return clicker.ctaId;
        }

        public static int getMediaId(ViewOptions clicker) {
            return clicker.mediaId;
        }

        public static int getTitleId(ViewOptions clicker) {
            return clicker.titleId;
        }

        public static View getView(ViewOptions clicker) {
            return clicker.view;
        }
        public static int getBrandId(ViewOptions clicker) {
            return clicker.brandId;
        }

        public static int getReserved(ViewOptions clicker) {
            return clicker.reserved;
        }
        /**
         * Each call makes a new factory holding the current view; later id changes on the options
         * do not reach a factory already built.
         */
        public @NonNull
        final AdViewFactory build() {

            AdViewFactory myNativeAdView = new AdViewFactory(this);

            return myNativeAdView;

        }
        /**
         * Returns this for chaining, e.g. new ViewOptions(v).setTitleId(a).setCtaId(b).build().
         */
        public @NonNull
        final ViewOptions setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public @NonNull
        final ViewOptions setMediaId(int mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public @NonNull
        final ViewOptions setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public @NonNull final ViewOptions setDescId(int descId) {
            this.descId = descId;
            return this;
        }

        public @NonNull
        final ViewOptions setBrandId(int brandId) {
            this.brandId = brandId;
            return this;
        }

        public @NonNull
        final ViewOptions setCtaId(int ctaId) {
            this.ctaId = ctaId;
            return this;
        }


    }
}
