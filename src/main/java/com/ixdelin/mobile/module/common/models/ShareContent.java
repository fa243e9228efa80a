/*
 * Share data read by ShareUtils, filled through a Builder that is itself a ShareContent subclass.
 */
package com.ixdelin.mobile.module.common.models;

public class ShareContent {

    private String shareUrl, picUrl, title, desc;
    private boolean circleShare, copyToShare;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Each setter writes the inherited field and returns this, so calls chain.
     */
    public static class Builder extends ShareContent {

        public Builder shareUrl(String shareUrl) {
            super.shareUrl = shareUrl;
            return this;
        }

        public Builder picUrl(String picUrl) {
            super.picUrl = picUrl;
            return this;
        }

        public Builder title(String title) {
            super.title = title;
            return this;
        }

        public Builder desc(String desc) {
            super.desc = desc;
            return this;
        }

        public Builder circleShare(boolean circleShare) {
            super.circleShare = circleShare;
            return this;
        }

        public Builder copyToShare(boolean copyToShare) {
            super.copyToShare = copyToShare;
            return this;
        }

        /**
         * Returns the same object, not a copy, so setters called after build still change what was
         * built.
         */
        public ShareContent build() {
            return this;
        }
    }
}
