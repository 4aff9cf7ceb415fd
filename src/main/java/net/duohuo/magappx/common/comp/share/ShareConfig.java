package net.duohuo.magappx.common.comp.share;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The platforms a share popup offers and what is shared, built with newBuilder.
 */
public class ShareConfig {

    /** Every platform but the in-app private letter. */
    public static final String[] platsExcludeLetter = {"微信", "朋友圈", "QQ", "QQ空间", "微博"};

    public final List<String> plats;

    public final Share share;

    /** What kind of content is shared (1: a circle post) and which one (its type_value). */
    public final int type;

    public final String typeValue;

    private ShareConfig(Builder builder) {
        plats = builder.plats;
        share = builder.share;
        type = builder.type;
        typeValue = builder.typeValue;
    }

    /** @param activity the screen that shares */
    public static Builder newBuilder(Activity activity) {
        return new Builder();
    }

    public static class Builder {

        private final List<String> plats = new ArrayList<>();

        private Share share;

        private int type;

        private String typeValue;

        public Builder appendPlatItems(String[] items) {
            plats.addAll(Arrays.asList(items));
            return this;
        }

        public Builder setShare(Share share) {
            this.share = share;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setTypeValue(String typeValue) {
            this.typeValue = typeValue;
            return this;
        }

        public ShareConfig build() {
            return new ShareConfig(this);
        }
    }
}
