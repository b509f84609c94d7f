/*
 * Carries a level, a title, an enabled flag, a tag and a category, assembled through the nested
 * Builder whose fields the constructor copies via static accessors. The Builder defaults are level
 * -1 and enabled false. Payload repeats these as field initializers, which the constructor then
 * overwrites. After construction only the tag and category have setters, though every field stays
 * public.
 */
package app.model2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class Payload {

    public int level = -1;
    public String title;
    public boolean enabled = false;
    public String tag;
    public String category;

    /**
     * Expects a non-null builder. Values are copied at this moment, so later reassignments of the
     * builder fields do not reach this Payload.
     */
    public Payload(Builder builder) {
        this.level = Builder.getLevel(builder);
        this.title = Builder.getTitle(builder);
        this.enabled = Builder.isEnabled(builder);
        this.tag = Builder.getTag(builder);
        this.category = Builder.getCategory(builder);
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[]{}, 217) + level + HexDecryptUtils.decrypt(new byte[]{}, 193) + title + '\'' + HexDecryptUtils.decrypt(new byte[]{}, 9) + enabled + HexDecryptUtils.decrypt(new byte[]{}, 166) + tag + '\'' + Base64DecryptUtils.decrypt(new byte[]{}, 11) + category + '\'' + '}';
    }

    public static class Builder {
        public int level = -1;
        public String title;
        public boolean enabled = false;
        public String tag;
        /**
         * No with-method sets the category, so it can only be assigned directly on this field or
         * afterwards through Payload.setCategory.
         */
        public String category;

        public static int getLevel(Builder builder) {
            return builder.level;
        }

        public static boolean isEnabled(Builder builder) {
            return builder.enabled;
        }

        public static String getTag(Builder builder) {
            return builder.tag;
        }

        public static String getCategory(Builder builder) {
            return builder.category;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        /**
         * Each call makes a new Payload from the current builder state, so one builder can produce
         * several: withLevel(3).build() followed by withLevel(5).build() yields levels 3 and 5.
         */
        public Payload build() {
            return new Payload(this);
        }


        public Builder withTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder withLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

    }
}
