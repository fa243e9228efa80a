/*
 * Shows picture URLs from the "pics" extra in a ViewPager, starting at the "position" extra. Each
 * page gets an empty ImageView at once. A background thread then opens the URL, decodes a bitmap
 * and posts it to the main thread. The title tracks the page on screen.
 */
package com.ixdelin.mobile.module.common.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixdelin.mobile.module.common.h.LogUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/** 图片浏览，标题显示 n/总数 */
public class ImageSlideViewerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> pics = getIntent().getStringArrayListExtra("pics");
        ViewPager viewPager = new ViewPager(this);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // pics must be present in the intent; an empty list gives a pager with no pages.
                return pics.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page object, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageSlideViewerActivity.this);
                // The view is added before its image arrives, so the pager can lay it out right
                // away.
                container.addView(imageView);
                new Thread(() -> {   // 后台加载图片（http 或 file）
                    try (InputStream in = new URL(pics.get(position)).openStream()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        // Posted because views may only change on the main thread; a failed decode
                        // gives null and leaves the view empty.
                        runOnUiThread(() -> imageView.setImageBitmap(bitmap));
                    } catch (Exception e) {
                        // A load failure is only logged, and the page stays blank.
                        LogUtils.log(e.getMessage());
                    }
                }).start();
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // Positions are zero-based, so the second of two pictures shows 2/2.
                setTitle((position + 1) + "/" + pics.size());
            }
        });
        // Set before the pager is shown; the pager clamps an index that lies beyond the list.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(viewPager);
    }
}
