/*
 * Shows one knowledge chapter as text and lets the reader step to the previous or next chapter,
 * saving reading progress before each step. onCreate reads the chapter id from the launching
 * intent and hands it to loadChapter, while the inherited chapter, productId, finished, scrollY
 * and progress values are the state shared with the base class. refreshViews enables or greys out
 * the two navigation buttons from the current chapter's neighbour ids, and onClick checks the same
 * ids again before saving and loading.
 */
package com.ixdelin.mobile.module.business.activities.knowledge;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.BusinessResources;
import com.ixdelin.mobile.module.common.models.db.ChapterEntity;
import com.ixdelin.mobile.module.common.models.db.DaoManagerHelper;

public class KnowledgeTextActivity extends KnowledgeBaseActivity implements View.OnClickListener {

    private TextView prevText, nextText;
    private ImageView prevIcon, nextIcon;

    /**
     * Id of the chapter first opened; getStringExtra gives null when the intent lacks the extra,
     * and that null is passed to loadChapter unchanged.
     */
    private String chapterId;

    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BusinessResources.LayoutResources.mbusiness_activity_knowledge_text);
        chapterId = getIntent().getStringExtra("intent_key_chapter_id");
        initData();
        loadChapter(chapterId);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Only the two text views get click listeners; the icons are only tinted alongside them by
        // updatePrevButton and updateNextButton.
        prevText = findViewById(BusinessResources.IdResources.tv_knowledge_article_pre);
        nextText = findViewById(BusinessResources.IdResources.tv_knowledge_article_next);
        nextIcon = findViewById(BusinessResources.IdResources.iv_acricle_next);
        prevIcon = findViewById(BusinessResources.IdResources.iv_acricle_pre);
        prevText.setOnClickListener(this);
        nextText.setOnClickListener(this);
    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        // Button state is derived from the chapter now loaded, so the buttons match a new chapter
        // only after this runs again.
        updatePrevButton();
        updateNextButton();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == BusinessResources.IdResources.tv_knowledge_article_pre) {
            // A null neighbour or a chapter id of 0 means there is no previous chapter; the check
            // is repeated here because clickability reflects only the last refreshViews.
            if (chapter.getPrevChapterIds() == null || chapter.getPrevChapterIds().getChapterId() == 0) {
                return;
            }
            saveReadingProgress();

            // A non-zero knot id takes precedence over the chapter id: with chapterId 12 and
            // knotId 0 this loads "12", with knotId 5 it loads "5".
            if (chapter.getPrevChapterIds().getKnotId() == 0) {
                loadChapter(String.valueOf(chapter.getPrevChapterIds().getChapterId()));
            } else {
                loadChapter(String.valueOf(chapter.getPrevChapterIds().getKnotId()));
            }
        } else if (i == BusinessResources.IdResources.tv_knowledge_article_next) {
            // Here progress is saved before the neighbour check, so tapping next on the last
            // chapter still records progress, unlike the previous button.
            saveReadingProgress();
            if (chapter.getNextChapterIds() == null || chapter.getNextChapterIds().getChapterId() == 0) {
                return;
            }
            if (chapter.getNextChapterIds().getKnotId() == 0) {
                loadChapter(String.valueOf(chapter.getNextChapterIds().getChapterId()));
            } else {
                loadChapter(String.valueOf(chapter.getNextChapterIds().getKnotId()));
            }

        }
    }

    private void updatePrevButton() {
        // Without a previous chapter the text stops taking clicks and both text and icon use the
        // muted colour; otherwise both use the major colour.
        if (chapter.getPrevChapterIds() == null || chapter.getPrevChapterIds().getChapterId() == 0) {
            prevText.setClickable(false);
            prevIcon.setColorFilter(getResources().getColor(BusinessResources.ColorResources.im_message_time_color));
            prevText.setTextColor(getResources().getColor(BusinessResources.ColorResources.im_message_time_color));
        } else {
            prevText.setClickable(true);
            prevIcon.setColorFilter(getResources().getColor(BusinessResources.ColorResources.r_color_major));
            prevText.setTextColor(getResources().getColor(BusinessResources.ColorResources.r_color_major));
        }
    }

    private void updateNextButton() {
        // Same rule as updatePrevButton, applied to the next neighbour.
        if (chapter.getNextChapterIds() == null || chapter.getNextChapterIds().getChapterId() == 0) {
            nextText.setClickable(false);
            nextText.setTextColor(getResources().getColor(BusinessResources.ColorResources.im_message_time_color));
            nextIcon.setColorFilter(getResources().getColor(BusinessResources.ColorResources.im_message_time_color));
        } else {
            nextText.setClickable(true);
            nextIcon.setColorFilter(getResources().getColor(BusinessResources.ColorResources.r_color_major));
            nextText.setTextColor(getResources().getColor(BusinessResources.ColorResources.r_color_major));
        }
    }

    /**
     * 保存阅读进度
     */
    private void saveReadingProgress() {
        // Only chapters whose content types are exactly the single value 1 are saved: [1] is
        // saved, while [1, 2] or [2] are not.
        if (chapter != null && chapter.getContentTypes().size() == 1 && chapter.getContentTypes().contains(1)) {
            // A finished chapter is stored at 100 percent with scroll 0; otherwise the current
            // scroll offset and the progress cast to int are stored.
            if (finished) {
                ChapterEntity chapterEntity = new ChapterEntity.Builder()
                        .setProductId(productId)
                        .setChapterId(chapter.getId())
                        .setScrollY(0)
                        .setProgress(100)
                        .setChapterType(1)
                        .create();
                DaoManagerHelper.getManager().addChapter(chapterEntity);
            } else {
                DaoManagerHelper.getManager().addChapter(new ChapterEntity.Builder()
                        .setChapterId(chapter.getId())
                        .setProductId(productId)
                        .setScrollY(scrollY)
                        .setProgress((int)progress)
                        .setChapterType(1)
                        .create());
            }

        }
    }
}
