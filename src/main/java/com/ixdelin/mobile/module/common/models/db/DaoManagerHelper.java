/*
 * Opens the app's SQLite database through one lazily created helper and writes chapter reading
 * progress into a table keyed by product and chapter.
 */
package com.ixdelin.mobile.module.common.models.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdelin.mobile.module.common.CommonLibApp;

/** 应用数据库：每个（产品，章节）一行阅读进度 */
public class DaoManagerHelper extends SQLiteOpenHelper {

    private static DaoManagerHelper manager;

    private DaoManagerHelper() {
        // Takes the Application from CommonLibApp, so getManager must not be called before the
        // application's onCreate.
        super(CommonLibApp.getInstance(), "ixdelin.db", null, 1);
    }

    public static DaoManagerHelper getManager() {
        if (manager == null) {
            // Created on first use and reused after that.
            manager = new DaoManagerHelper();
        }
        return manager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key allows only one row per product and chapter pair.
        db.execSQL("CREATE TABLE chapter (product_id TEXT, chapter_id INTEGER, scroll_y INTEGER, progress INTEGER,"
                + " chapter_type INTEGER, PRIMARY KEY (product_id, chapter_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addChapter(ChapterEntity entity) {
        ContentValues values = new ContentValues();
        values.put("product_id", entity.productId);
        values.put("chapter_id", entity.chapterId);
        values.put("scroll_y", entity.scrollY);
        values.put("progress", entity.progress);
        values.put("chapter_type", entity.chapterType);
        // CONFLICT_REPLACE swaps out any row with the same key, so saving chapter 1 of product p
        // twice leaves one row with the latest scroll and progress.
        getWritableDatabase().insertWithOnConflict("chapter", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
