/*
 * Builds the intents to pick an image or take a photo, writes a Bitmap to external storage as
 * JPEG, and decodes image bytes at a power-of-two sample size so neither side exceeds 800 px. The
 * methods share no state.
 */
package com.melronix.yr.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照或从相册选图，以及图片的保存
 */
public class BYHShowCameraOrAlbum {
    // 显示用图片的最大边长
    private static final int SHOW_MAX_SIZE = 800;

    /**
     * 把图片以JPEG保存到 SD卡/Image_YongRen/subDir/fileName
     */
    public File saveFile(Bitmap bitmap, String fileName, String subDir) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/Image_YongRen", subDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        // A file with the same name is overwritten; an IOException from opening or writing goes to
        // the caller, and the stream is closed either way.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        return file;
    }

    // 打开相册
    public Intent systemPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    // 打开相机，拍到的缩略图在返回Intent的 "data" 里
    public Intent cameraPhoto(Activity activity) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    // 按比例缩小后解码，用于显示
    public Bitmap getBitmapByBytes(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass only reads the size into outWidth and outHeight, allocating no pixels.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int sampleSize = 1;
        // Example: a 3000x2000 image tries sample sizes 1, 2, then 4, where 750x500 fits, so it
        // decodes at a quarter per side.
        while (options.outWidth / sampleSize > SHOW_MAX_SIZE
                || options.outHeight / sampleSize > SHOW_MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}
