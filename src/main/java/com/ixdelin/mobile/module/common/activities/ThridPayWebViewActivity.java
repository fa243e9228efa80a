/*
 * Hosts web pages in a WebView shown through WebFragment and exposes a JsBridge to them as
 * android_bridge. The bridge gets this activity as its location and certification handler and gets
 * the fragment for results. Answers reach the page as javascript: calls through the bridge.
 * onResume reloads when the bridge asked for it, and back walks the page history before closing.
 */
package com.ixdelin.mobile.module.common.activities;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixdelin.mobile.module.common.e.JsBridge;
import com.ixdelin.mobile.module.common.e.LocationListener;
import com.ixdelin.mobile.module.common.f.CertificationCallback;
import com.ixdelin.mobile.module.common.h.LogUtils;
import com.ixdelin.mobile.module.common.models.Certification;

/** 网页，WebView 在 Fragment 中 */
public class ThridPayWebViewActivity extends FragmentActivity implements LocationListener, CertificationCallback {

    private WebView webView;
    private JsBridge jsBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);   // 不恢复旧的 WebFragment
        // The WebView must exist before the fragment is committed, because
        // WebFragment.onCreateView returns this field.
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        WebFragment fragment = new WebFragment();
        // commitNow attaches the fragment synchronously, so the WebView is in the layout when
        // onCreate returns.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        jsBridge = new JsBridge(this);
        jsBridge.setWebView(webView);
        jsBridge.setFragment(fragment);
        jsBridge.setLocationListener(this);
        jsBridge.setCertificationCallback(this);
        webView.addJavascriptInterface(jsBridge, "android_bridge");
        webView.loadUrl(getIntent().getStringExtra("intent_key_url"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, such as after coming back from another screen.
        if (jsBridge.isNeedRefresh()) {
            webView.reload();
        }
    }

    /** 页面线程调用时交给主线程 */
    @Override
    public void onBackPressed() {
        // Bridge calls can arrive off the main thread, while WebView methods must run on it.
        runOnUiThread(() -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                ThridPayWebViewActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public void requestLocation() {
        // Reads the last GPS fix the system holds and does not wait for a new one, so with no fix
        // the toast is shown.
        Location location = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            LogUtils.showMessage(this, "无法获取当前位置");
            return;
        }
        // Longitude comes first, e.g. javascript:getLocation(120.5,30.25);.
        jsBridge.evaluateScript("javascript:getLocation(" + location.getLongitude() + "," + location.getLatitude() + ");");
    }

    @Override
    public void onCertificationResult(Certification certification) {
        LogUtils.showMessage(this, certification.getMessage());
        // Passed becomes RESULT_OK and anything else RESULT_CANCELED; the screen closes either
        // way.
        setResult(certification.isPassed() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    /**
     * Shows the host's WebView instead of inflating a view of its own.
     */
    public static class WebFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return ((ThridPayWebViewActivity) requireActivity()).webView;
        }

        /** 扫码(11)、全屏视频(12)的结果交给页面 */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Cancelled results and results without data are dropped, so the page gets no call for
            // them.
            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            JsBridge jsBridge = ((ThridPayWebViewActivity) requireActivity()).jsBridge;
            if (requestCode == 11) {
                // The scanned text reaches the page as a string argument, e.g.
                // getScanResult("store:42").
                jsBridge.evaluateScript("javascript:getScanResult(\"" + data.getStringExtra("intent_key_scan_result") + "\");");
            } else if (requestCode == 12) {
                // The position is in milliseconds, 0 when the extra is missing.
                jsBridge.evaluateScript("javascript:getVideoCurrent(" + data.getLongExtra("intent_key_video_current", 0) + ");");
            }
        }
    }
}
