/*
 * Lets the user pick images and enter a message, then uploads them as review material for the
 * order passed in the launching Intent. The "add" cell of a nine-picture grid opens a multi-select
 * image picker, and the chosen paths come back through onActivityResult into the grid adapter. On
 * the upload button, each non-empty path is compressed to a File and sent with the order's id,
 * executor id and the message through HXPHttpServer. The callback resets the button and, on
 * success, returns result code 9 with "result" = "true" and closes the screen. A static helper
 * that shrinks a Bitmap and writes it to external storage is also here.
 */
package com.melronix.yr.resume;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melronix.yr.R;
import com.melronix.yr.adapter.NinePicturesAdapter;
import com.melronix.yr.bean.hxpOrderRequireCollection;
import com.melronix.yr.server.HXPHttpServer;
import com.melronix.yr.server.ResumeMsg;
import com.melronix.yr.thirdlibrary.HXPNoScrollGridView;
import com.melronix.yr.thirdlibrary.circularprogressbutton;
import com.melronix.yr.thirdlibrary.imgsel.ImageLoader;
import com.melronix.yr.thirdlibrary.imgsel.ImgSelActivity;
import com.melronix.yr.thirdlibrary.imgsel.ImgSelConfig;
import com.melronix.yr.utils.ScaledImageUtil;
import com.melronix.yr.view.PJTopActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HXPUpload_Material extends PJTopActivity {
    private List<String> list = new ArrayList<>();
    private HXPNoScrollGridView hxpNoScrollGridView;
    private TextView message;
    private RecyclerView recyclerView;
    private NinePicturesAdapter ninePicturesAdapter;
    private circularprogressbutton upload_material;
    /**
     * Built once when the class loads from the external storage root. saveFile appends its path
     * argument with no separator, so a path of "a" gives a folder ending in "Image_YongRena",
     * while "/a" gives a subfolder.
     */
    private static final String IMAGEPATH = Environment.getExternalStorageDirectory().getPath() + "/Image_YongRen";
    /**
     * Passed to the image picker and checked again in onActivityResult, so both places must use
     * this same value.
     */
    private static final int REQUEST_CODE = 10;
    /**
     * Read from the "order" extra. The upload click calls getRequireorderEntity() on it with no
     * null check, so the launching Intent must carry this extra.
     */
    private hxpOrderRequireCollection orderRequireCollection;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hxpupload_material);
        initTopbar("审核材料");
        initView();
        // Assigned after initView, but only the upload click reads it, and that cannot run before
        // onCreate returns.
        orderRequireCollection = (hxpOrderRequireCollection) getIntent().getSerializableExtra("order");
    }

    /**
     * Glide-backed loader handed to the image picker config so the picker can draw thumbnails from
     * plain path strings.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    };

    /**
     * Scales only bitmaps wider than 80 px, using the same factor on both axes so the aspect ratio
     * is kept. For example, 400x300 gives a factor of 0.2 and a result of 80x60. Bitmaps 80 px
     * wide or narrower come back as the same object.
     */
    private static Bitmap compressionBigBitmap(Bitmap bitmap, boolean isSysUp) {
        if (bitmap.getWidth() > 80) {
            float scaleValue = 80.0f / bitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleValue, scaleValue);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
        }
        return bitmap;
    }
    /**
     * Shrinks the bitmap through compressionBigBitmap, creates IMAGEPATH + path if it does not
     * exist, and writes fileName there as JPEG at quality 100. IO failures, including an
     * unwritable folder, reach the caller as IOException.
     */
    public static File saveFile(Bitmap bm, String fileName, String path) throws IOException {
        bm = compressionBigBitmap(bm,true);
        String subForder = IMAGEPATH + path;
        File foder = new File(subForder);
        if (!foder.exists()) {
            foder.mkdirs();
        }
        File myCaptureFile = new File(subForder, fileName);
        if (!myCaptureFile.exists()) {
            myCaptureFile.createNewFile();
        }
        // FileOutputStream truncates an existing file, so a repeated fileName overwrites the
        // earlier image.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();

        return myCaptureFile;
    }
    void initView() {
        hxpNoScrollGridView = (HXPNoScrollGridView) findViewById(R.id.img_gridview);
        upload_material = (circularprogressbutton) findViewById(R.id.btn_ensure_upload_material);
        upload_material.setProgress(0);
        upload_material.setText("上传审核材料");
        message = (EditText) findViewById(R.id.edit_uploadmessage);
        // Grid adapter built with 9 and a callback that opens the picker. Its getList() later
        // supplies the paths to upload.
        ninePicturesAdapter = new NinePicturesAdapter(this, 9, new NinePicturesAdapter.OnClickAddListener() {
            @Override
            public void onClickAdd(int positin) {
                // Multi-select with up to 10 picks, camera allowed, and cropping turned off, so
                // the crop size given here has no effect.
                ImgSelConfig config = new ImgSelConfig.Builder(loader)
                        .btnBgColor(Color.parseColor("#11CD6E"))
                        .btnTextColor(Color.WHITE)
                        .statusBarColor(Color.parseColor("#11CD6E"))
                        .title("图片")
                        .titleColor(Color.WHITE)
                        .titleBgColor(Color.parseColor("#11CD6E"))
                        .multiSelect(true)
                        .maxNum(10)
                        .cropSize(1, 1, 200, 200)
                        .needCrop(false)
                        .needCamera(true)
                        .build();
                ImgSelActivity.startActivity(HXPUpload_Material.this, config, REQUEST_CODE);
            }
        });

        hxpNoScrollGridView.setAdapter(ninePicturesAdapter);
        upload_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on the UI thread. Each path is compressed by ScaledImageUtil with bounds
                // 700x700, PNG format and value 80 before the list goes to the server.
                List<File> file = new ArrayList<>();
                List<String> path = ninePicturesAdapter.getList();
                for (int i = 0;i<path.size();i++){
                    // Empty strings in the adapter list are skipped, so only real selections are
                    // compressed and uploaded.
                    if(!path.get(i).equals("")){
                        Log.e("123",path.get(i));
                        File compress =  ScaledImageUtil.compressImage(HXPUpload_Material.this, Uri.parse(path.get(i)), 700, 700, Bitmap.CompressFormat.PNG, 80);
                        file.add(compress);

                            Log.e("12",compress.getPath());

                    }
                }
                HXPHttpServer server = new HXPHttpServer();
                // Both a non-empty message and at least one compressed file are required.
                // Otherwise nothing is sent and a toast is shown instead.
                if (!message.getText().toString().equals("") && file.size() > 0) {
                    // 50 puts the circular button into its in-progress look until the callback
                    // sets it back to 0.
                    upload_material.setProgress(50);
                    server.UpLoad_material(file,
                            orderRequireCollection.getRequireorderEntity().getId(),
                            orderRequireCollection.getRequireorderEntity().getExecutor_id(),
                            message.getText().toString(), new ResumeMsg() {
                                @Override
                                public void getResume(Boolean issuccess) {
                                    upload_material.setProgress(0);
                                    if (issuccess) {
                                        showNoticeDialog("上传成功");
                                        upload_material.mIdleText = "上传成功";
                                        Intent intent = new Intent();
                                        intent.putExtra("result", "true");
                                        // Result code 9, not RESULT_OK, so the calling activity
                                        // must check for 9 to see a successful upload.
                                        setResult(9, intent);
                                        finish();
                                    } else {
                                        showNoticeDialog("上传失败");
                                        upload_material.mIdleText = "请重新上传";
                                    }
                                }
                            });
                } else {
                    Toast.makeText(HXPUpload_Material.this, "请填写内容和图片", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void showNoticeDialog(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on this screen's picker request when it succeeded and returned data. The
        // picker's "result" list then replaces the adapter's list instead of adding to it.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            for(int i=0;i<pathList.size();i++){
                Log.d("WYMURIMAGE", "" + pathList.get(i));
            }
            ninePicturesAdapter.setList(pathList);
        }
    }

    @Override
    protected void initTopbar(String text) {
        super.initTopbar(text);
    }
}
