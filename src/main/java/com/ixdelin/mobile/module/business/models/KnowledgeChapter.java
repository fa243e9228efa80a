/*
 * Plain model that Gson fills from the chapter API: id, title, HTML content, content type codes
 * and the ids of the neighbouring chapters, with getters only.
 */
package com.ixdelin.mobile.module.business.models;

import java.util.List;

/** 知识库章节（接口 json） */
public class KnowledgeChapter {

    private int id;
    private String title;
    private String content;
    private List<Integer> contentTypes;
    /**
     * Null when the JSON omits the object; the same holds for nextChapterIds.
     */
    private ChapterIds prevChapterIds;
    private ChapterIds nextChapterIds;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<Integer> getContentTypes() {
        return contentTypes;
    }

    public ChapterIds getPrevChapterIds() {
        return prevChapterIds;
    }

    public ChapterIds getNextChapterIds() {
        return nextChapterIds;
    }

    public static class ChapterIds {

        private int chapterId;
        private int knotId;

        public int getChapterId() {
            return chapterId;
        }

        public int getKnotId() {
            return knotId;
        }
    }
}
