/*
 * Exposes native actions to JavaScript in a WebView: its @JavascriptInterface methods open video,
 * image, map, payment, scanner, share and feed screens, forward location and certification
 * requests to host listeners, and record audio that goes back to the page as a base64 data URI
 * through its getRecord function. The static inject helpers append CSS and script to HTML so page
 * videos and images call the bridge under the name android_bridge. The host sets the WebView,
 * fragment and listeners before the page uses them. Recording state is shared by startRecord,
 * endRecord and cancelRecord and changed only on the activity's UI thread.
 */
package com.ixdelin.mobile.module.common.e;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.CommonResources;
import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.activities.PayActivity;
import com.ixdelin.mobile.module.common.activities.ScannerActivity;
import com.ixdelin.mobile.module.common.activities.StoreMapActivity;
import com.ixdelin.mobile.module.common.activities.ThridPayWebViewActivity;
import com.ixdelin.mobile.module.common.activities.VideoPlayFullScreenActivity;
import com.ixdelin.mobile.module.common.activities.VideoPlayerActivity;
import com.ixdelin.mobile.module.common.f.CertificationCallback;
import com.ixdelin.mobile.module.common.h.AccountManager;
import com.ixdelin.mobile.module.common.h.AppUtils;
import com.ixdelin.mobile.module.common.h.LogUtils;
import com.ixdelin.mobile.module.common.h.ShareUtils;
import com.ixdelin.mobile.module.common.models.Certification;
import com.ixdelin.mobile.module.common.models.ShareContent;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import io.reactivex.functions.Consumer;

@SuppressWarnings("unused")
public class JsBridge {

    /**
     * Used to start most screens and read resources; recording and quitCurrentPage act only when
     * it is a FragmentActivity or an Activity.
     */
    private Context context;
    private WebView webView;
    private Fragment fragment;
    private LocationListener locationListener;
    /**
     * Set by setNeedRefresh from the page and read by the host through isNeedRefresh; nothing here
     * clears it.
     */
    private boolean needRefresh = false;

    /**
     * Captured once at construction and compared in evaluateScript to choose between loadUrl and
     * evaluateJavascript.
     */
    final int sdkInt = Build.VERSION.SDK_INT;
    private CertificationCallback certificationCallback;

    public JsBridge(Context context) {
        this.context = context;
    }

    /**
     * html 播放视频
     * @param url 视频地址
     * @param current 当前播放进度
     */
    @JavascriptInterface
    public void playUrl(String url, long current) {
        // Started through the fragment with request code 12 so the fragment's onActivityResult
        // receives the result; setFragment must have been called first.
        Intent intent = new Intent(context, VideoPlayFullScreenActivity.class);
        intent.putExtra("intent_key_video_path", url);
        intent.putExtra("intent_key_video_current", current);
        fragment.startActivityForResult(intent, 12);
    }

    @JavascriptInterface
    public void playUrl(String url) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("video_url", url);
        context.startActivity(intent);
    }

    public static String injectVideoPosterScript(String htmlContent){
        // The CSS and script are appended after the HTML so that, when the script runs, every
        // video element before it is already in the document.
        StringBuilder builder = new StringBuilder(htmlContent);
        builder.append("<style>.videoPoster{position:relative;background-color:#000;background-size:cover;background-position:center;background-repeat:no-repeat;min-height:150px;min-width:300px;margin-bottom:10px}.videoPoster-play{position:absolute;width:100px;height:100px;z-index:99;margin-top:-50px;margin-left:-50px;left:50%;top:50%}.videoPoster-play>svg{width:100px;height:100px;stroke:#EEE;fill:#EEE}</style>");
        builder.append("<script>");
        // For each video the script swaps in a div sized to the video's width and height, with the
        // poster as background and a play overlay, keeps the video inside but fully transparent,
        // and routes overlay clicks to the video, whose handler passes its current source to
        // playUrl.
        builder.append("function vclick(e){window.android_bridge&&window.android_bridge.playUrl(e.target.currentSrc)}!function(){for(var e=window.document.getElementsByTagName(\"video\"),t=0;t<e.length;t++){var i=e[t];i.onclick=vclick;var n=i.parentNode,c=window.document.createElement(\"div\"),o=n.replaceChild(c,i),a=window.document.createElement(\"div\");a.className=\"videoPoster-play\",a.innerHTML='<svg version=\"1.1\" xmlns=\"http://www.w3.org/2000/svg\" width=\"512\" height=\"512\" viewBox=\"0 0 512 512\"><title></title><g id=\"icomoon-ignore\"></g><path d=\"M256 0c-141.385 0-256 114.615-256 256s114.615 256 256 256 256-114.615 256-256-114.615-256-256-256zM256 464c-114.875 0-208-93.125-208-208s93.125-208 208-208 208 93.125 208 208-93.125 208-208 208zM192 144l192 112-192 112z\"></path></svg>',a.v=i,a.onclick=function(){this.v.click()},c.appendChild(o),c.appendChild(a),c.className=\"videoPoster\",c.style.backgroundImage=\"url(\"+i.poster+\")\",c.style.height=i.height+\"px\",c.style.width=i.width+\"px\",i.style.opacity=\"0\"}}();");
        builder.append("</script>");
        return builder.toString();
    }

    @JavascriptInterface
    public void showPic(String[] pics, int position) {
        Intent intent = new Intent(context, ImageSlideViewerActivity.class);
        ArrayList<String> list = new ArrayList<>();
        // putStringArrayListExtra needs an ArrayList, so the array from JavaScript is copied into
        // one; position is the index of the tapped picture in that list.
        list.addAll(Arrays.asList(pics));
        intent.putStringArrayListExtra("pics", list);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public static String injectPageScript(String s){
        // Link hrefs that don't match the http, https, tel or market pattern get a fixed base
        // prepended. Every img src is collected in document order, and images not inside an anchor
        // call showPic with that list and their own index, so tapping the second of three gives
        // index 1, while a repeated src resolves to its first occurrence. Images inside links are
        // still listed but keep the link's behaviour.
        return s.concat("<script>" +
                "!(function(){" +
                "for(var k=window.document.getElementsByTagName(\"a\"),j=[],d=0;d<k.length;d++){" +
                "var f=k[d];" +
                "var b=f.getAttribute(\"href\");" +
                "if(b&&!/^http:\\/\\/|https:\\/\\/|tel:|market:\\/\\//.test(b)){" +
                "f.setAttribute(\"href\",\"http://test/\"+b)" +
                "}" +
                "}" +
                "for(var k=window.document.getElementsByTagName(\"img\"),j=[],d=0;d<k.length;d++){" +
                "var f=k[d];" +
                "var a=f.parentNode;" +
                "var g=true;" +
                "while(a){" +
                "if(/^a$/i.test(a.tagName)){" +
                "g=false;" +
                "break" +
                "}" +
                "a=a.parentNode" +
                "}" +
                "var h=f.src;" +
                "j.push(h);" +
                "if(g){" +
                "f.onclick=function(){" +
                "window.android_bridge&&window.android_bridge.showPic(j,j.indexOf(this.src))" +
                "}" +
                "}" +
                "}" +
                "})();" +
                "</script>");
    }

    /**
     * 获取当前用户的坐标
     */
    @JavascriptInterface
    public void getLocation() {
        // JavaScript interface calls arrive on a WebView background thread, so the listener is
        // invoked on the main looper; setLocationListener must have been called.
        Handler mHandler = new Handler(Looper.getMainLooper()) ;
        //把操作放在用户界面UI线程中操作
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                locationListener.requestLocation();
            }
        });
    }

    /**
     * 分享.
     */
    @JavascriptInterface
    public void toShare(String url, String picUrl, String title, String content) {
        ShareContent shareContent = new ShareContent.Builder()
                .shareUrl(url)
                .picUrl(picUrl)
                .title(title)
                .desc(content)
                .circleShare(false)
                .copyToShare(false)
                .build();
        ShareUtils.share(context, shareContent, true);
    }

    /**
     * 跳转地图界面
     */
    @JavascriptInterface
    public void toMap(String name, String address, double longitude, double latitude) {
        Intent intent = new Intent(context, StoreMapActivity.class);
        intent.putExtra("intent_key_name", name);
        intent.putExtra("intent_key_address", address);
        intent.putExtra("intent_key_longitude", longitude);
        intent.putExtra("intent_key_latitude", latitude);
        context.startActivity(intent);
    }

    /**
     * 支付
     */
    @JavascriptInterface
    public void toPayOrder(String orderId, String billNum, long price, String subject, int payType, String mallId, String callbackUrl) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("bilNum", billNum);
        intent.putExtra("order_price", price);
        intent.putExtra("order_subject", subject);
        intent.putExtra("payType", payType);
        // mall_id is left out entirely when empty, so the pay screen sees no extra rather than an
        // empty string.
        if (!TextUtils.isEmpty(mallId)) {
            intent.putExtra("mall_id", mallId);
        }
        intent.putExtra("callback_url", callbackUrl);
        context.startActivity(intent);
    }

    /**
     * 跳转第三方地图
     * @param tp
     * 1、百度地图
     * 2、高德地图
     * 其他、不支持
     */
    @JavascriptInterface
    public void openMap(int tp, double slat, double slog, String sname, double dlat, double dlog, String dname) {
        // tp 1 and 2 pick one of two navigation apps by package name; each is launched only if
        // installed, otherwise a message is shown, as it is for any other tp.
        if (tp == 1) {
            if(AppUtils.isAppInstalled(context, "com.baidu.BaiduMap")) {
                try {
                    // Both place names are encoded with Uri.encode so spaces or separators such as
                    // | and & in them don't break the query; coordinates are appended as Java
                    // double text.
                    Intent intent = Intent.parseUri("intent://map/direction?" +
                            "origin=latlng:"+slat+","+slog+"|name:"+Uri.encode(sname)+   //起点
                            "&destination=latlng:"+dlat+","+dlog+"|name:"+Uri.encode(dname)+   //终点
                            "&mode=driving&" +          //导航路线方式
                            "src=Name|AppName#Intent;" +
                            "scheme=bdapp;" +
                            "package=com.baidu.BaiduMap;end", 0);

                    context.startActivity(intent); //启动调用
                } catch (Exception e) {
                }
            } else {//未安装
                LogUtils.showMessage(context, "请先安装百度地图！");
            }
        } else if (tp == 2) {
            if(AppUtils.isAppInstalled(context, "com.autonavi.minimap")) {
                try {
                    Intent intent = new Intent();
                    // This app takes a plain route URI with start and end coordinates and names,
                    // so setData is enough instead of parsing an intent URI.
                    intent.setData(Uri.parse("androidamap://route?" +
                            "sourceApplication=softname" +
                            "&slat="+slat+"&slon="+slog+"&sname="+Uri.encode(sname)+   //起点
                            "&dlat="+dlat+"&dlon="+dlog+"&dname="+Uri.encode(dname)+   //终点
                            "&dev=0&m=0&t=2"));
                    context.startActivity(intent); //启动调用
                } catch (Exception e) {
                }
            } else {//未安装
                LogUtils.showMessage(context, "请先安装高德地图！");
            }
        } else {
            LogUtils.showMessage(context, "暂不支持其他地图！");
        }
    }

    /**
     * h5页面需要刷新
     */
    @JavascriptInterface
    public void setNeedRefresh() {
        needRefresh = true;
    }

    /**
     * 扫描
     */
    @JavascriptInterface
    public void scanForResult() {
        // Request code 11 with the need-result flag makes the scanner return its result to the
        // fragment's onActivityResult; the fragment must be set.
        fragment.startActivityForResult(new Intent(fragment.getContext(), ScannerActivity.class).putExtra("intent_key_need_result", true), 11);
    }

    public void evaluateScript(final String script) {
        // Posting to the WebView runs the script on its UI thread, which is required because
        // callers include JavaScript interface methods running on a background thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Before KitKat a javascript: URL is loaded instead and no result comes back; from
                // KitKat on the script's return value is only logged. Callers therefore build
                // scripts with the javascript: prefix.
                if (sdkInt < Build.VERSION_CODES.KITKAT) {
                    webView.loadUrl(script);
                } else {
                    webView.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            logResult(value);
                        }

                        public void logResult(String value) {
                            LogUtils.log(value);
                        }
                    });
                }
            }
        });
    }

    /**
     * Length of the last finished recording in uptime milliseconds, set by endRecord and also sent
     * with the empty reply after a permission request.
     */
    private long recordDuration;
    /**
     * Non-null while a recording is being set up or running; startRecord refuses a second
     * recording while it is set, and each stop or failure releases it and clears it.
     */
    private MediaRecorder recorder;
    private String recordPath; // 音频存储地址
    /**
     * uptimeMillis value taken just before start(), so the duration excludes setup time.
     */
    private long recordStartTime = 0;

    private String createRecordPath() {
        // Names the file by local time to the second, so two recordings started in the same second
        // share one path; the directory under external storage is created if missing.
        String fileName = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".m4a";
        String fileDir = Environment.getExternalStorageDirectory().getPath() + "/AudioRecord/";
        File dir = new File(fileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return fileDir + fileName;
    }

    private void postToUiThread(Runnable mRunnable) {
        // Without a FragmentActivity the runnable never runs and only a message is shown, so
        // cancelRecord and endRecord then do nothing.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            activity.runOnUiThread(mRunnable);
        } else {
            LogUtils.showMessage(context, "需要传入的 context为 FragmentActivity实例");
        }
    }

    /**
     * 开始录音
     */
    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void startRecord() {
        // Checked here as well because the permission checks below need the activity itself, not
        // only its UI thread.
        if (context instanceof FragmentActivity) {
            final FragmentActivity activity = (FragmentActivity) context;
            postToUiThread(new Runnable() {
                @Override
                public void run() {
                    // Permissions are tested only on JELLY_BEAN or later; a missing microphone or
                    // storage write permission sends control down the request path.
                    boolean permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
                    if (permission) {    // 权限判断
                        LogUtils.log("RxPermissions");
                        //noinspection ResultOfMethodCallIgnored
                        new RxPermissions(activity).request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {    // rx permission result
                                        LogUtils.log("accept grant " + aBoolean);
                                        // Whatever the grant result, the page gets getRecord with
                                        // an empty string and the previous duration and no
                                        // recording starts, so the page has to call startRecord
                                        // again once permission is granted.
                                        String jsMethod = "javascript:getRecord(" + "\"" + "" + "\"" + "," + recordDuration + ");";
                                        LogUtils.log("call jsMethod: " + jsMethod);
                                        evaluateScript(jsMethod);
                                    }
                                });
                    } else {    // 准备录音
                        // A recorder already present means a recording is in progress, so a second
                        // start is ignored.
                        if (recorder == null) {
                            recorder = new MediaRecorder();
                        } else {
                            LogUtils.log("already startRecord");
                            return;
                        }
                        try {
                            // MediaRecorder requires this order: source, then output format, then
                            // encoder settings and output file, then prepare and start; a step out
                            // of order throws IllegalStateException. The bit rate is 8000 bits per
                            // second, AAC in an MPEG-4 container, matching the .m4a name.
                            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                            recorder.setAudioEncodingBitRate(8000);
                            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);   // audio aac
                            recordPath = createRecordPath();
                            recorder.setOutputFile(recordPath);
                            recorder.prepare();
                            recordStartTime = SystemClock.uptimeMillis();
                            LogUtils.log("startRecord");
                            LogUtils.log("mRecordFilePath: " + recordPath);
                            recorder.start();
                        } catch (IllegalStateException e) {
                            LogUtils.showMessage(context, e.getMessage());
                            e.printStackTrace();
                            // Releasing and clearing the recorder on failure lets the next
                            // startRecord try again instead of being refused as already recording.
                            recorder.release();
                            recorder = null;
                        } catch (IOException e) {
                            LogUtils.showMessage(context, e.getMessage());
                            e.printStackTrace();
                            recorder.release();
                            recorder = null;
                        }
                    }
                }
            });
        } else {
            LogUtils.showMessage(context, "需要传入的 context为 FragmentActivity实例");
        }
    }

    /**
     * 取消录音
     */
    @JavascriptInterface
    public void cancelRecord() {
        postToUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.log("cancelRecord");
                LogUtils.log("mMediaRecorder " + recorder);
                if (recorder == null) {
                    return;
                }
                try {
                    // Cancelling stops and releases without encoding or calling getRecord, and the
                    // file at recordPath stays on disk. stop throws a RuntimeException when no
                    // valid audio was captured yet, in which case the recorder is still released.
                    recorder.stop();
                    recorder.release();
                    recorder = null;
                } catch (RuntimeException e) {
                    LogUtils.showMessage(context, e.getMessage());
                    e.printStackTrace();
                    if (recorder != null) {
                        recorder.release();
                        recorder = null;
                    }
                }
            }
        });
    }

    /**
     * 停止 录音
     */
    @JavascriptInterface
    public void endRecord() {
        postToUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.log("endRecord");
                LogUtils.log("mMediaRecorder " + recorder);
                if (recorder == null) {
                    return;
                }
                try {
                    // 单位 毫秒
                    recordDuration = SystemClock.uptimeMillis() - recordStartTime;
                    recorder.stop();
                    recorder.release();
                    recorder = null;
                    // The file is read only after stop and release have finished it, and NO_WRAP
                    // base64 keeps the data URI on one line so it fits inside the double-quoted
                    // JavaScript string.
                    String base64Data = "data:audio/x-m4a;base64," + encodeFileBase64(recordPath);
                    String jsMethod = "javascript:getRecord(" + "\"" + base64Data + "\"" + "," + recordDuration + ");";
                    LogUtils.log("call jsMethod: " + jsMethod);
                    evaluateScript(jsMethod);
                } catch (RuntimeException e) {
                    // Stop failures land here; an exception from reading the file goes to the
                    // later catch, after the recorder has already been released.
                    LogUtils.showMessage(context, e.getMessage());
                    e.printStackTrace();
                    if (recorder != null) {
                        recorder.release();
                        recorder = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取 文件对应的 Base64
     */
    private static String encodeFileBase64(String path) throws Exception {
        // The whole file is read into one array sized by file.length() cast to int, then encoded
        // without line breaks.
        File file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        inputFile.read(buffer);
        inputFile.close();
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }

    /**
     * 保存用户账号信息
     */
    @JavascriptInterface
    public void saveAccountInfo(String accountInfo) {
        // Saved against the application instance rather than this bridge's context.
        AccountManager.getInstance().saveAccountInfo(CommonLibApp.getInstance(), accountInfo);
    }

    /**
     * Needed by evaluateScript, and so by endRecord and by the permission reply in startRecord.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * Needed by the playUrl form with a position and by scanForResult, which deliver their results
     * to this fragment.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setCertificationCallback(CertificationCallback certificationCallback) {
        this.certificationCallback = certificationCallback;
    }

    @JavascriptInterface
    public void callbackAliCertificationResult(String result) {
        // Null or empty results are ignored; otherwise the JSON is parsed with Gson into a
        // Certification and passed on only when a callback has been set.
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            Certification certification = gson.fromJson(result, Certification.class);
            if (certificationCallback != null) {
                certificationCallback.onCertificationResult(certification);
            }
        }
    }

    @JavascriptInterface
    public void toFeedPUB() {
        // Feed screens are reached with an implicit intent: action ixdelin.action.goto and a URI
        // whose scheme is the app_id string resource and whose authority names the target.
        Intent intent = new Intent();
        intent.setAction("ixdelin.action.goto");
        intent.setData(Uri.parse(context.getString(CommonResources.StringResources.app_id).concat("://module.feed.send")));
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void toUserFeed(String userId) {
        Intent intent = new Intent();
        intent.setAction("ixdelin.action.goto");
        intent.setData(Uri.parse(context.getString(CommonResources.StringResources.app_id).concat("://module.feed.user.home")));
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void toMyFeedFans() {
        // Fans and focus open the same follow screen and differ only in the follow flag, false
        // here and true in toMyFeedFocus, both for the current member id.
        Intent intent = new Intent();
        intent.setAction("ixdelin.action.goto");
        intent.setData(Uri.parse(context.getString(CommonResources.StringResources.app_id).concat("://module.feed.user.follow")));
        intent.putExtra("follow", false);
        intent.putExtra("member_id", AccountManager.getInstance().getMemberId(context));
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void toMyFeedFocus() {
        Intent intent = new Intent();
        intent.setAction("ixdelin.action.goto");
        intent.setData(Uri.parse(context.getString(CommonResources.StringResources.app_id).concat("://module.feed.user.follow")));
        intent.putExtra("follow", true);
        intent.putExtra("member_id", AccountManager.getInstance().getMemberId(context));
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void quitCurrentPage() {
        if (context != null) {
            // ThridPayWebViewActivity is checked before the general Activity case so it goes
            // through its own back handling instead of being finished; any other context is left
            // alone.
            if (context instanceof ThridPayWebViewActivity) {
                ((ThridPayWebViewActivity)context).onBackPressed();
            } else if (context instanceof Activity) {
                ((Activity)context).finish();
            }
        }
    }
}
