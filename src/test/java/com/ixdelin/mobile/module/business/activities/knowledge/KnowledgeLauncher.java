/*
 * Test helpers for the chapter reading screen, plus a launch entry run under Robolectric. It
 * serves chapters over a local HTTP server and opens the text activity with chapter and product
 * ids. It waits for the background load by idling the main looper. It then prints the title, the
 * HTML before its injected style, and whether prev and next can be clicked.
 */
package com.ixdelin.mobile.module.business.activities.knowledge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdelin.mobile.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import standin.KnowledgeServer;

/** The README's start, not a test: the API stand-in, then -Dchapter; prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeLauncher {

    public static HttpServer startServer(String moreChapters) throws Exception {
        // The sample file is a JSON array. Its closing bracket is cut off and added back after
        // moreChapters, so "[{…}]" with ",{…}" becomes "[{…},{…}]"; extra chapters must therefore
        // start with a comma.
        String sample = Files.readString(Path.of("stubs/chapters.json")).trim();
        return KnowledgeServer.start(RuntimeEnvironment.getApplication().getString(R.string.knowledge_api_url),
                sample.substring(0, sample.length() - 1) + moreChapters + "]");
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 20 ms, about two seconds, and returns quietly on timeout, so
        // callers assert afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Idling runs the tasks that the worker thread posted with runOnUiThread.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static KnowledgeTextActivity open(String chapterId, String productId) throws InterruptedException {
        KnowledgeTextActivity activity = Robolectric.buildActivity(KnowledgeTextActivity.class, new Intent()
                .putExtra("intent_key_chapter_id", chapterId).putExtra("intent_key_product_id", productId)).setup().get();
        // Either outcome of loadChapter ends the wait: a parsed chapter or the failure toast.
        await(() -> activity.chapter != null || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    public static String title(KnowledgeTextActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_knowledge_title)).getText().toString();
    }

    @Test
    public void launch() throws Exception {
        HttpServer server = startServer("");
        // The product id comes from -Dproduct alongside the chapter.
        KnowledgeTextActivity activity = open(System.getProperty("chapter"), System.getProperty("product"));
        server.stop(0);
        // A failed load prints the toast text instead of the page.
        if (activity.chapter == null) {
            System.out.println(ShadowToast.getTextOfLatestToast());
            return;
        }
        String html = shadowOf((WebView) activity.findViewById(R.id.wv_knowledge_content)).getLastLoadDataWithBaseURL().data;
        // Only the chapter HTML before the injected <style> is printed.
        System.out.println(title(activity) + "\n"
                + html.substring(0, html.indexOf("<style>")) + "\nprev enabled: "
                + activity.findViewById(R.id.tv_knowledge_article_pre).isClickable() + "\nnext enabled: "
                + activity.findViewById(R.id.tv_knowledge_article_next).isClickable());
    }
}
