/*
 * Base for chapter reading screens. Once a layout is set, it wires the title and a script-enabled
 * WebView with a bridge, and it tracks how far the reader has scrolled. It fetches chapters as
 * JSON on a worker thread and renders them on the main thread. loadChapter replaces chapter and
 * then calls refreshViews, which resets the reading state and loads the chapter HTML after two
 * script injections.
 */
package com.ixdelin.mobile.module.business.activities.knowledge;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.business.BusinessResources;
import com.ixdelin.mobile.module.business.models.KnowledgeChapter;
import com.ixdelin.mobile.module.common.e.JsBridge;
import com.ixdelin.mobile.module.common.h.LogUtils;

import java.io.InputStreamReader;
import java.net.URL;

/** 知识库阅读基类 */
public class KnowledgeBaseActivity extends FragmentActivity {

    protected KnowledgeChapter chapter;
    protected String productId;
    protected boolean finished;
    /**
     * scrollY, progress (0 to 100) and finished are written by the scroll listener and cleared by
     * refreshViews for every new chapter.
     */
    protected int scrollY;
    protected float progress;

    private TextView titleText;
    private WebView webView;

    /** setContentView 之后查找视图 */
    @Override
    public void onContentChanged() {
        // Runs after every setContentView, so the views are looked up before any code that follows
        // that call.
        super.onContentChanged();
        initViews();
    }

    protected void initViews() {
        titleText = findViewById(BusinessResources.IdResources.tv_knowledge_title);
        webView = findViewById(BusinessResources.IdResources.wv_knowledge_content);
        webView.getSettings().setJavaScriptEnabled(true);
        JsBridge jsBridge = new JsBridge(this);
        jsBridge.setWebView(webView);
        webView.addJavascriptInterface(jsBridge, "android_bridge");
        webView.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            // The scrollable range is the scaled content height minus the visible height. For
            // content 500 at scale 2 in a view 600 tall it is 400, so y = 100 gives progress 25.
            int range = (int) (webView.getContentHeight() * webView.getScale()) - webView.getHeight();
            scrollY = y;
            // When the range is zero or negative, as with a page that has no height yet, any y
            // counts as finished and progress is 100, so the division never runs on zero.
            finished = y >= range;
            progress = finished ? 100 : 100f * y / range;
        });
    }

    protected void initData() {
        productId = getIntent().getStringExtra("intent_key_product_id");
    }

    /** 后台获取章节，主线程展示 */
    protected void loadChapter(String id) {
        String url = getString(BusinessResources.StringResources.knowledge_api_url) + id;
        new Thread(() -> {
            // try-with-resources closes the stream whether parsing succeeds or throws.
            try (InputStreamReader reader = new InputStreamReader(new URL(url).openStream(), "UTF-8")) {
                KnowledgeChapter loaded = new Gson().fromJson(reader, KnowledgeChapter.class);
                // The assignment and view updates run on the main thread, so chapter is never
                // written from the worker thread.
                runOnUiThread(() -> {
                    chapter = loaded;
                    refreshViews();
                });
            } catch (Exception e) {
                // Any network or parse error ends in this toast and leaves chapter as it was.
                runOnUiThread(() -> LogUtils.showMessage(this, "章节加载失败"));
            }
        }).start();
    }

    public void refreshViews() {
        // Cleared before loading so the new page starts with no scroll or progress carried over.
        scrollY = 0;
        progress = 0;
        finished = false;
        titleText.setText(chapter.getTitle());
        String html = JsBridge.injectPageScript(JsBridge.injectVideoPosterScript(chapter.getContent()));
        // A null base URL loads the HTML as inline data.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
