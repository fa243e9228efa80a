/*
 * Mirrors generated R identifiers as constants grouped by resource kind, so module code refers to
 * the reading layout, its view ids, two colors and the chapter API base URL through one class.
 */
package com.ixdelin.mobile.module.business;

import com.ixdelin.mobile.R;

public class BusinessResources {

    public static class LayoutResources {
        public static final int mbusiness_activity_knowledge_text = R.layout.mbusiness_activity_knowledge_text;
    }

    public static class IdResources {
        public static final int tv_knowledge_title = R.id.tv_knowledge_title;
        public static final int wv_knowledge_content = R.id.wv_knowledge_content;
        public static final int tv_knowledge_article_pre = R.id.tv_knowledge_article_pre;
        public static final int tv_knowledge_article_next = R.id.tv_knowledge_article_next;
        public static final int iv_acricle_pre = R.id.iv_acricle_pre;
        public static final int iv_acricle_next = R.id.iv_acricle_next;
    }

    public static class ColorResources {
        public static final int r_color_major = R.color.r_color_major;
        public static final int im_message_time_color = R.color.im_message_time_color;
    }

    public static class StringResources {
        /**
         * loadChapter appends a chapter id straight onto this string, so the id must be able to
         * follow it directly.
         */
        public static final int knowledge_api_url = R.string.knowledge_api_url;
    }
}
