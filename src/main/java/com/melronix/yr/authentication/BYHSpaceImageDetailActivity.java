/*
 * Shows one local image full screen by animating a SmoothImageView out from the thumbnail bounds
 * passed as Intent extras. On a tap or back press it animates back before closing. The file path
 * arrives in the extra named "position", and the image is decoded with a power-of-two sample size
 * fitted to the screen.
 */
package com.melronix.yr.authentication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.melronix.yr.R;
import com.melronix.yr.utils.SmoothImageView;

/**
 * 全屏查看照片：从缩略图的位置放大进来，点一下缩回去并关闭
 */
public class BYHSpaceImageDetailActivity extends Activity {

    private SmoothImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        setContentView(R.layout.activity_space_image_detail);
        Intent intent = getIntent();
        String path = intent.getStringExtra("position");
        int locationX = intent.getIntExtra("locationX", 0);
        int locationY = intent.getIntExtra("locationY", 0);
        int width = intent.getIntExtra("width", 0);
        int height = intent.getIntExtra("height", 0);

        imageView = (SmoothImageView) findViewById(R.id.space_image_detail);
        imageView.setImageBitmap(decode(path));
        imageView.setOriginalInfo(width, height, locationX, locationY);
        imageView.transformIn();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        // The listener is attached only when closing, so the transform-in at start cannot call
        // finish; finish runs only after the out animation reports STATE_TRANSFORM_OUT.
        imageView.setOnTransformListener(new SmoothImageView.TransformListener() {
            @Override
            public void onTransformComplete(int mode) {
                if (mode == SmoothImageView.STATE_TRANSFORM_OUT) {
                    finish();
                    // Zero resources turn off the default window exit animation.
                    overridePendingTransition(0, 0);
                }
            }
        });
        imageView.transformOut();
    }

    /**
     * 按屏幕大小缩小采样读取图片，避免大图占满内存
     */
    private Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int sample = 1;
        // Doubles the sample while one more halving would still leave either side at least the
        // screen size. Example: a 4000x3000 file on a 1080x1920 screen gives sample 2 and a
        // 2000x1500 bitmap, because 4000/4 = 1000 is below 1080 and 3000/4 = 750 is below 1920.
        while (options.outWidth / (sample * 2) >= metrics.widthPixels
                || options.outHeight / (sample * 2) >= metrics.heightPixels) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
