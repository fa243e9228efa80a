/*
 * Runs under Robolectric against a local chapter server. The first tests cover the reading screen:
 * walking prev and next and storing progress. The rest call the bridge registered by
 * ThridPayWebViewActivity and check the script sent back, the activity started or the toast shown.
 * Results from started screens are fed back with receiveResult, so they pass through
 * WebFragment.onActivityResult.
 */
package com.ixdelin.mobile.module.common.activities;

import static com.ixdelin.mobile.module.business.activities.knowledge.KnowledgeLauncher.await;
import static com.ixdelin.mobile.module.business.activities.knowledge.KnowledgeLauncher.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixdelin.mobile.R;
import com.ixdelin.mobile.module.business.activities.knowledge.KnowledgeLauncher;
import com.ixdelin.mobile.module.business.activities.knowledge.KnowledgeTextActivity;
import com.ixdelin.mobile.module.common.e.JsBridge;
import com.ixdelin.mobile.module.common.models.db.DaoManagerHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import standin.PaySdk;

/** The knowledge screen, then each bridge call as a page makes it in the web host */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    private HttpServer server;
    private ActivityController<ThridPayWebViewActivity> controller;
    private ThridPayWebViewActivity host;
    private WebView webView;
    /**
     * Taken from the WebView registration, so calls act on the same host the test inspects.
     */
    private JsBridge bridge;

    @Before
    public void startServerAndHost() throws Exception {
        // Clears the cached database helper so this test's application gets a fresh database
        // instead of the one from a previous test.
        ReflectionHelpers.setStaticField(DaoManagerHelper.class, "manager", null);
        // 4 is not text only; its next is knot 1 of chapter 5, which does not exist
        server = KnowledgeLauncher.startServer(",{\"id\":4,\"content\":\"\",\"contentTypes\":[2],"
                + "\"nextChapterIds\":{\"chapterId\":5,\"knotId\":1}}");
        // setup drives create, start and resume, so the fragment and the WebView exist before each
        // test body.
        controller = Robolectric.buildActivity(ThridPayWebViewActivity.class).setup();
        host = controller.get();
        // The first child of the content frame is the fragment's view, which is the host's
        // WebView.
        webView = content(host);
        bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("android_bridge");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T content(Activity activity) {
        // The cast is unchecked; callers choose the view type they expect.
        return (T) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private String lastScript() {
        // Idles first, so work posted by the bridge or the host has run before the last script is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    private Intent started() {
        // Each call pops the next started intent, so calls consume them in order.
        return shadowOf(host).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void click(KnowledgeTextActivity activity, int id, String expectedTitle) throws InterruptedException {
        // Waits on the title rather than a fixed delay, because the next chapter loads on a worker
        // thread.
        activity.findViewById(id).performClick();
        await(() -> title(activity).equals(expectedTitle));
        assertEquals(expectedTitle, title(activity));
    }

    private static void assertButton(KnowledgeTextActivity activity, int id, boolean enabled) {
        TextView button = activity.findViewById(id);
        int color = activity.getColor(enabled ? R.color.r_color_major : R.color.im_message_time_color);
        // Clickability and text color are joined in one string so a mismatch shows both; enabled
        // buttons use r_color_major and disabled ones im_message_time_color.
        assertEquals(enabled + " " + color, button.isClickable() + " " + button.getCurrentTextColor());
    }

    private static void assertProgress(int chapterId, String expected) {
        // group_concat joins one scroll|progress pair per matching row, so a single pair proves
        // there is exactly one row and null means there is none.
        try (Cursor cursor = DaoManagerHelper.getManager().getReadableDatabase().rawQuery(
                "SELECT group_concat(scroll_y || '|' || progress) FROM chapter WHERE product_id = 'p' AND chapter_id = ?",
                new String[]{String.valueOf(chapterId)})) {
            cursor.moveToNext();
            assertEquals(expected, cursor.getString(0));
        }
    }

    @Test
    public void opensChapterWalksPrevAndNextAndTellsOfAnUnknownOne() throws Exception {
        KnowledgeTextActivity activity = KnowledgeLauncher.open("2", "p");
        WebView page = activity.findViewById(R.id.wv_knowledge_content);
        assertEquals("第二章", title(activity));
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // The chapter content must come first, followed by the injected video poster and picture
        // scripts.
        assertTrue(html.startsWith("<p>离开章节时保存") && html.contains("videoPoster") && html.contains("showPic"));
        assertTrue(shadowOf(page).getJavascriptInterface("android_bridge") instanceof JsBridge);
        assertButton(activity, R.id.tv_knowledge_article_pre, true);
        assertButton(activity, R.id.tv_knowledge_article_next, true);
        click(activity, R.id.tv_knowledge_article_pre, "第一章");
        assertButton(activity, R.id.tv_knowledge_article_pre, false);
        click(activity, R.id.tv_knowledge_article_next, "第二章");
        click(activity, R.id.tv_knowledge_article_next, "第三章");
        assertButton(activity, R.id.tv_knowledge_article_next, false);
        // Chapter 99 is not served, so only the failure toast appears.
        KnowledgeLauncher.open("99", "p");
        assertEquals("章节加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followsTheKnotAndSavesOneProgressRowPerTextChapterOnLeaving() throws Exception {
        KnowledgeTextActivity activity = KnowledgeLauncher.open("4", "p");
        click(activity, R.id.tv_knowledge_article_next, "第一章");
        // Leaving chapter 4 stored nothing.
        assertProgress(4, null);
        activity.findViewById(R.id.wv_knowledge_content).scrollTo(0, 40);   // the page has no height here: read to the end
        click(activity, R.id.tv_knowledge_article_next, "第二章");
        // Leaving chapter 1 stored exactly one row, with scroll 0 and progress 100.
        assertProgress(1, "0|100");
        click(activity, R.id.tv_knowledge_article_pre, "第一章");
        click(activity, R.id.tv_knowledge_article_next, "第二章");
        // Coming back without scrolling replaces that same row with 0|0 rather than adding a
        // second one.
        assertProgress(1, "0|0");
    }

    @Test
    public void getLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(120.5);
        location.setLatitude(30.25);
        // Sets the last known GPS fix that requestLocation reads.
        shadowOf(host.getSystemService(LocationManager.class)).simulateLocation(location);
        bridge.getLocation();
        assertEquals("javascript:getLocation(120.5,30.25);", lastScript());
    }

    @Test
    public void toShare() {
        bridge.toShare("http://a", "http://a.png", "标题", "内容");
        // The started intent is the chooser, and the share intent sits in its EXTRA_INTENT.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("标题 内容\nhttp://a", send.getStringExtra(Intent.EXTRA_SUBJECT) + " " + send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void openMap() {
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Only the package for map type 1 is installed, so type 1 launches it and type 2 shows a
        // toast instead.
        shadowOf(host.getPackageManager()).installPackage(baidu);
        bridge.openMap(1, 30.1, 120.1, "A", 30.2, 120.2, "B");
        assertEquals("com.baidu.BaiduMap", started().getPackage());
        bridge.openMap(2, 30.1, 120.1, "A", 30.2, 120.2, "B");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先安装高德地图！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setNeedRefresh() {
        bridge.setNeedRefresh();
        // Pausing and resuming runs onResume, which reloads once because the bridge flagged a
        // refresh.
        controller.pause().resume();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void recordAsksPermissionsThenHandsTheRecordingToThePage() throws Exception {
        bridge.startRecord();
        // Without the permissions, the first call only requests them.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bridge.startRecord();
        // Writes bytes 1, 2, 3 to the recording path; their base64 is AQID.
        Files.write(new File((String) ReflectionHelpers.getField(bridge, "recordPath")).toPath(), new byte[]{1, 2, 3});
        // Advancing the clock by 1500 ms makes the reported length 1500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        bridge.endRecord();
        assertEquals("javascript:getRecord(\"data:audio/x-m4a;base64,AQID\",1500);", lastScript());
    }

    @Test
    public void feedRoutesCarryTheSavedMemberId() {
        bridge.saveAccountInfo("{\"memberId\":\"m42\"}");
        bridge.toMyFeedFans();
        Intent fans = started();
        // The saved memberId m42 must appear as member_id in the route intent.
        assertEquals("ixdelin.action.goto ixdelin://module.feed.user.follow m42 false", fans.getAction() + " "
                + fans.getData() + " " + fans.getStringExtra("member_id") + " " + fans.getExtras().get("follow"));
    }

    @Test
    public void certificationResultClosesTheHost() {
        bridge.callbackAliCertificationResult("{\"passed\":true,\"message\":\"认证通过\"}");
        // passed true maps to RESULT_OK, and the host finishes.
        assertTrue(shadowOf(host).getResultCode() == Activity.RESULT_OK && host.isFinishing());
    }

    @Test
    public void quitCurrentPage() {
        // With history the call goes back one page and keeps the host open; without history it
        // finishes.
        shadowOf(webView).setCanGoBack(true);
        bridge.quitCurrentPage();
        assertTrue(shadowOf(webView).getGoBackInvocations() == 1 && !host.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        bridge.quitCurrentPage();
        assertTrue(host.isFinishing());
    }

    @Test
    public void playUrl() {
        bridge.playUrl("http://a.mp4");
        // One argument opens the plain player with that URL.
        assertEquals("http://a.mp4", shadowOf(open(VideoPlayerActivity.class, started()).videoView).getVideoURIString());
        // A start position opens the full-screen player for a result, starting at 5000 ms.
        bridge.playUrl("http://b.mp4", 5000);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        VideoPlayFullScreenActivity player = open(VideoPlayFullScreenActivity.class, request.intent);
        assertEquals("http://b.mp4 5000", shadowOf(player.videoView).getVideoURIString() + " " + player.videoView.getCurrentPosition());
        player.videoView.seekTo(8000);
        player.onBackPressed();
        // The player's result reaches WebFragment.onActivityResult with request code 12.
        shadowOf(host).receiveResult(request.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        assertEquals("javascript:getVideoCurrent(8000);", lastScript());
    }

    @Test
    public void showPic() throws Exception {
        File picture = new File(host.getCacheDir(), "b.png");
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        // The first URL points to no file; index 1 opens on the second, so the title is 2/2.
        bridge.showPic(new String[]{"file:///a.png", "file://" + picture}, 1);
        ImageSlideViewerActivity viewer = open(ImageSlideViewerActivity.class, started());
        ImageView shown = (ImageView) JobsTest.<ViewGroup>content(viewer).getChildAt(0);
        // The bitmap arrives from a background thread, hence the wait.
        await(() -> shown.getDrawable() != null);
        // Width 4 matches the 4 by 3 bitmap written above.
        assertEquals("4 2/2", shown.getDrawable().getIntrinsicWidth() + " " + viewer.getTitle());
    }

    @Test
    public void toMap() {
        bridge.toMap("西湖店", "杭州市", 120.5, 30.25);
        assertEquals("西湖店\n杭州市\n120.5, 30.25", JobsTest.<TextView>content(open(StoreMapActivity.class, started())).getText().toString());
    }

    @Test
    public void toPayOrderOpensTheCallbackOnlyWhenPaid() {
        // 1234 is the price in fen and is shown as ¥12.34.
        bridge.toPayOrder("o1", "b1", 1234, "会员", 1, null, "http://cb");
        PayActivity pay = open(PayActivity.class, started());
        TextView payButton = content(pay);
        assertEquals("会员 支付 ¥12.34", pay.getTitle() + " " + payButton.getText());
        payButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        // Payment succeeds only while this flag is on; it is reset right after, so other tests see
        // unpaid.
        PaySdk.setPaid(true);
        payButton.performClick();
        PaySdk.setPaid(false);
        // A successful payment opens the web host with the callback URL.
        assertEquals("http://cb", shadowOf(pay).getNextStartedActivity().getStringExtra("intent_key_url"));
    }

    @Test
    public void scanForResult() throws Exception {
        bridge.scanForResult();
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        ScannerActivity scanner = open(ScannerActivity.class, request.intent);
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Only the luminance plane is filled, one byte per pixel, which is all the scanner reads.
        byte[] frame = new byte[size.width * size.height];
        BitMatrix qr = new QRCodeWriter().encode("store:42", BarcodeFormat.QR_CODE, size.width, size.height);
        for (int i = 0; i < size.width * size.height; i++) {
            // Dark modules become 0 and light ones -1, which is 255 as an unsigned byte.
            frame[i] = (byte) (qr.get(i % size.width, i / size.width) ? 0 : -1);
        }
        // The frame is fed directly, at the size the scanner reads from the same camera's
        // parameters.
        scanner.onPreviewFrame(frame, camera);
        // The scanner's result goes back through WebFragment.onActivityResult as request 11.
        shadowOf(host).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("javascript:getScanResult(\"store:42\");", lastScript());
    }
}
