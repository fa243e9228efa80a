/*
 * Reading progress for one chapter, built with a chaining Builder that is itself the entity.
 */
package com.ixdelin.mobile.module.common.models.db;

/** 章节阅读进度 */
public class ChapterEntity {

    String productId;
    /**
     * Package-private, so DaoManagerHelper in the same package reads these fields directly.
     */
    int chapterId, scrollY, progress, chapterType;

    public static class Builder extends ChapterEntity {

        public Builder setProductId(String productId) {
            super.productId = productId;
            return this;
        }

        public Builder setChapterId(int chapterId) {
            super.chapterId = chapterId;
            return this;
        }

        public Builder setScrollY(int scrollY) {
            super.scrollY = scrollY;
            return this;
        }

        public Builder setProgress(int progress) {
            super.progress = progress;
            return this;
        }

        public Builder setChapterType(int chapterType) {
            super.chapterType = chapterType;
            return this;
        }

        /**
         * Returns the builder itself; no copy is made.
         */
        public ChapterEntity create() {
            return this;
        }
    }
}
