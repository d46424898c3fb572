/*
 * Base for ad-unit wrappers holding one publish config, plus enums naming ad networks, ad sources
 * and banner shapes. BannerSize gives each shape its Google, Facebook and Vungle size objects and
 * its width and height. Where a size argument is null, it falls back to a default.
 */
package ads.publish;

import com.facebook.ads.AdSize;
import com.symevex.android42.helper.publish.J42Helper_Publish;
import com.vungle.warren.AdConfig;

public abstract class AdUnit {
    public enum AdNetwork { FACEBOOK, VUNGLE, UNITY, ADMOB, TAPJOY, APPLOVIN, ADCOLONY, NONE }

    public enum AdSource { HOUSE, GOOGLE, FACEBOOK, VUNGLE, UNITY}

    public enum BannerSize {
        BANNER_320_50(com.google.android.gms.ads.AdSize.BANNER, AdSize.BANNER_HEIGHT_50, AdConfig.AdSize.BANNER, 320, 50),
        /**
         * Passes no Vungle size, so vungleAdSize keeps the AdConfig.AdSize.BANNER default.
         */
        BANNER_FULL_468_60(com.google.android.gms.ads.AdSize.FULL_BANNER, AdSize.fromWidthAndHeight(468, 60), null, 468, 60),
        BANNER_LARGE_320_100(com.google.android.gms.ads.AdSize.LARGE_BANNER, AdSize.fromWidthAndHeight(320, 100), null, 320, 100),
        BANNER_LEADERBOARD_728_90(com.google.android.gms.ads.AdSize.LEADERBOARD, AdSize.BANNER_HEIGHT_90, AdConfig.AdSize.BANNER_LEADERBOARD, 728, 90),
        BANNER_MEDIUM_RECTANGLE_300_250(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE, AdSize.fromWidthAndHeight(300, 250), AdConfig.AdSize.VUNGLE_MREC, 300, 250),
        BANNER_WIDE_SKYSCRAPER_160_600(com.google.android.gms.ads.AdSize.WIDE_SKYSCRAPER, AdSize.fromWidthAndHeight(160, 600), null, 160, 600);

        public com.google.android.gms.ads.AdSize googleAdSize = com.google.android.gms.ads.AdSize.BANNER;
        /**
         * Field initializers run before this body, including those written below the constructor,
         * so a null size argument leaves the default. For example, BANNER_WIDE_SKYSCRAPER_160_600
         * keeps vungleAdSize at AdConfig.AdSize.BANNER while its width and height become 160 and
         * 600.
         */
        BannerSize(com.google.android.gms.ads.AdSize googleAdSize, AdSize facebookAdSize, AdConfig.AdSize vungleAdSize, int width, int height) {
            if (googleAdSize != null) {
                this.googleAdSize = googleAdSize;
            }
            if (facebookAdSize != null) {
                this.facebookAdSize = facebookAdSize;
            }
            if (vungleAdSize != null) {
                this.vungleAdSize = vungleAdSize;
            }
            // width and height are always taken from the arguments, so their 320 and 50 initial
            // values never survive construction.
            this.width = width;
            this.height = height;
        }

        public AdSize facebookAdSize = AdSize.BANNER_HEIGHT_50;
        public AdConfig.AdSize vungleAdSize = AdConfig.AdSize.BANNER;
        public int width = 320;
        public int height = 50;
    }

    /**
     * Final, so the wrapper stays bound to the config it was built with.
     */
    public final J42Helper_Publish.PublishConfig unit;

    public AdUnit(J42Helper_Publish.PublishConfig unit) {
        this.unit = unit;
    }

}
