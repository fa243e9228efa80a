/*
 * Opens the default camera, previews into an offscreen texture and tries to decode a QR code from
 * every preview frame. The first frame that decodes closes the screen, and its text is returned
 * when the caller asked for a result.
 */
package com.ixdelin.mobile.module.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixdelin.mobile.module.common.h.LogUtils;

/** 扫描二维码：从相机预览帧中识别 */
public class ScannerActivity extends Activity implements Camera.PreviewCallback {

    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            camera = Camera.open();
            // Preview frames need a target; this texture supplies one without a visible view.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // If the camera cannot be opened or started, the screen closes at once.
            LogUtils.showMessage(this, "无法打开相机");
            finish();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Only the first width times height bytes are read, as luminance at exactly the preview
        // size.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            // Without intent_key_need_result the screen still closes, but no result is set.
            if (getIntent().getBooleanExtra("intent_key_need_result", false)) {
                setResult(RESULT_OK, new Intent().putExtra("intent_key_scan_result", text));
            }
            finish();
        } catch (ReaderException e) {
            // 本帧没有二维码，等下一帧
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // camera is null when Camera.open failed before the assignment; otherwise it is released
        // so the device can be used again.
        if (camera != null) {
            camera.release();
        }
    }
}
