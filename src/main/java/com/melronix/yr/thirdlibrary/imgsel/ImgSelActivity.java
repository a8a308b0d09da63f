/*
 * Shows a three-column grid of images from the device media store. A dialog switches between an
 * all-images folder and one folder per parent directory, and the all-images view can start with a
 * camera cell. Callers start it with startActivity, which puts the config in a static field that
 * onCreate reads. onCreate builds the screen from the config, then loads images either directly or
 * after storage permission is granted. A tap returns one path, toggles a path in selectedList up
 * to maxNum, or starts the camera; each exit with a choice goes through finishWithResult.
 */
package com.melronix.yr.thirdlibrary.imgsel;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melronix.yr.R;
import com.melronix.yr.thirdlibrary.imgsel.bean.Folder;
import com.melronix.yr.thirdlibrary.imgsel.bean.Image;
import com.melronix.yr.thirdlibrary.imgsel.common.OnFolderChangeListener;
import com.melronix.yr.thirdlibrary.imgsel.common.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择界面：列出媒体库里的图片(可按文件夹切换)，多选最多 maxNum 张或单选一张，
 * 可拍照；返回 RESULT_OK，extra "result" 是所选图片路径的 ArrayList<String>
 */
public class ImgSelActivity extends Activity implements OnItemClickListener, OnFolderChangeListener {

    public static final String INTENT_RESULT = "result";

    private static final int REQUEST_PERMISSION = 1;
    private static final int REQUEST_CAMERA = 2;

    // 配置里的 ImageLoader 常是调用界面的内部类，不能序列化进 Intent，所以在这里交给下一个界面
    private static ImgSelConfig sConfig;

    /**
     * Read from sConfig once in onCreate; every later method uses this field.
     */
    private ImgSelConfig config;
    private GridView gridView;
    private TextView folderTv;
    private Button submitBtn;
    private ImageAdapter adapter;

    private List<Folder> folderList = new ArrayList<Folder>();
    private List<Image> imageList = new ArrayList<Image>();
    /**
     * True while the grid's first cell is the camera; each grid position is then one more than its
     * index in imageList.
     */
    private boolean showCamera;
    /**
     * Holds paths rather than Image objects, so a selection matches across folder switches and can
     * be saved as a string list across recreation.
     */
    private ArrayList<String> selectedList = new ArrayList<String>();
    /**
     * The file the camera app is told to write to; it is kept until the capture result arrives.
     */
    private File cameraFile;

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        // Stored before launching so the new activity's onCreate can read it; a later call
        // replaces it.
        sConfig = config;
        Intent intent = new Intent(activity, ImgSelActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = sConfig;
        // Without a config, for example when started other than through startActivity, the
        // activity closes at once.
        if (config == null) {
            finish();
            return;
        }
        // Restores the selection and the pending camera file after recreation, before any view
        // reads them.
        if (savedInstanceState != null) {
            selectedList = savedInstanceState.getStringArrayList("selectedList");
            String path = savedInstanceState.getString("cameraFile");
            cameraFile = path == null ? null : new File(path);
        }
        setContentView(R.layout.imgsel_activity);

        // Window.setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(config.statusBarColor);
        }
        findViewById(R.id.imgsel_title_bar).setBackgroundColor(config.titleBgColor);
        TextView titleTv = (TextView) findViewById(R.id.imgsel_title);
        titleTv.setText(config.title);
        titleTv.setTextColor(config.titleColor);
        TextView backTv = (TextView) findViewById(R.id.imgsel_back);
        backTv.setTextColor(config.titleColor);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitBtn = (Button) findViewById(R.id.imgsel_submit);
        submitBtn.setBackgroundColor(config.btnBgColor);
        submitBtn.setTextColor(config.btnTextColor);
        // The submit button exists only for multi-select, since single-select returns on the first
        // tap.
        submitBtn.setVisibility(config.multiSelect ? View.VISIBLE : View.GONE);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(selectedList);
            }
        });
        // Sets the initial count label and disables the button while nothing is selected.
        updateSubmit();

        folderTv = (TextView) findViewById(R.id.imgsel_folder);
        folderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolders();
            }
        });

        gridView = (GridView) findViewById(R.id.imgsel_grid);
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the camera cell when it is shown, so image positions are shifted
                // back by one to their index in imageList.
                if (showCamera && position == 0) {
                    openCamera();
                } else {
                    int index = showCamera ? position - 1 : position;
                    onImageClick(index, imageList.get(index));
                }
            }
        });

        // Read access is always needed. Write and camera access are added only when the camera may
        // be used, since the photo is saved to external storage.
        List<String> permissions = new ArrayList<String>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (config.needCamera) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.CAMERA);
        }
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            loadImages();
        } else {
            // When anything is missing, loading waits for onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // Checks only the read permission, so images still load if camera or write access was
            // refused; openCamera checks camera access again.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 从媒体库读出全部图片(新的在前)，按所在文件夹分组
     */
    private void loadImages() {
        // Rebuilds the folder list from scratch. Index 0 is always the all-images folder, which
        // the onChange(0, …) call below relies on.
        folderList.clear();
        Folder allFolder = new Folder(true);
        allFolder.name = "所有图片";
        allFolder.images = new ArrayList<Image>();
        folderList.add(allFolder);

        String[] projection = {MediaStore.Images.Media.DATA};
        // Reads only the file path column, skips zero-size entries and sorts newest first, so each
        // folder's cover is its newest image.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.SIZE + ">0", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file no longer exists on disk are skipped.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                Image image = new Image(path);
                allFolder.images.add(image);

                File dir = new File(path).getParentFile();
                Folder folder = new Folder();
                folder.path = dir.getAbsolutePath();
                // Looks up an existing folder for this directory through indexOf, so grouping
                // depends on how Folder defines equality. A match at index 0, the all-images
                // folder, is not reused; a new folder is appended with this image as its cover.
                int index = folderList.indexOf(folder);
                if (index > 0) {
                    folderList.get(index).images.add(image);
                } else {
                    folder.name = dir.getName();
                    folder.cover = image;
                    folder.images = new ArrayList<Image>();
                    folder.images.add(image);
                    folderList.add(folder);
                }
            }
            cursor.close();
        }
        // An empty library leaves the all-images folder without a cover.
        if (!allFolder.images.isEmpty()) {
            allFolder.cover = allFolder.images.get(0);
        }
        // Shows the all-images folder once loading ends.
        onChange(0, allFolder);
    }

    private void showFolders() {
        String[] names = new String[folderList.size()];
        for (int i = 0; i < folderList.size(); i++) {
            Folder folder = folderList.get(i);
            // Each entry is the folder name followed by its image count in brackets; the chosen
            // index maps straight back into folderList.
            names[i] = folder.name + "(" + folder.images.size() + ")";
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onChange(which, folderList.get(which));
            }
        }).show();
    }

    /**
     * 切换文件夹；拍照格只在"所有图片"里显示
     */
    @Override
    public void onChange(int position, Folder folder) {
        // The grid shares the folder's own list rather than a copy.
        imageList = folder.images;
        showCamera = config.needCamera && folder.isAll;
        folderTv.setText(folder.name);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onImageClick(int position, Image image) {
        // Multi-select toggles the image, while single-select finishes at once with a one-path
        // list.
        if (config.multiSelect) {
            onCheckedClick(position, image);
        } else {
            ArrayList<String> result = new ArrayList<String>();
            result.add(image.path);
            finishWithResult(result);
        }
    }

    /**
     * 选中/取消一张图片，返回已选的张数
     */
    @Override
    public int onCheckedClick(int position, Image image) {
        // Tapping a selected path removes it. At the limit, for example maxNum 9 with 9 already
        // chosen, a new image is refused with a toast and the list stays unchanged.
        if (selectedList.contains(image.path)) {
            selectedList.remove(image.path);
        } else if (selectedList.size() >= config.maxNum) {
            Toast.makeText(this, "最多选择" + config.maxNum + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selectedList.add(image.path);
        }
        updateSubmit();
        // Redraws the grid so every check box reflects selectedList.
        adapter.notifyDataSetChanged();
        return selectedList.size();
    }

    private void updateSubmit() {
        // The label shows selected over maximum, e.g. 2 of 9 gives (2/9).
        submitBtn.setText("确定(" + selectedList.size() + "/" + config.maxNum + ")");
        submitBtn.setEnabled(!selectedList.isEmpty());
    }

    private void openCamera() {
        // The limit applies only in multi-select, because only then is the photo added to the
        // existing selection.
        if (config.multiSelect && selectedList.size() >= config.maxNum) {
            Toast.makeText(this, "最多选择" + config.maxNum + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // Permission is checked here because loading goes ahead with read access alone.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "没有使用相机的权限", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Stops when no app can handle the capture intent, before any file is named.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有找到相机", Toast.LENGTH_SHORT).show();
            return;
        }
        // The target is fixed before launching and saved in onSaveInstanceState, so the path
        // survives if this activity is recreated while the camera is open.
        cameraFile = newImageFile();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private File newImageFile() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Image_YongRen");
        // Creates the directory if it is missing; the file itself is written only by the camera
        // app.
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("selectedList", selectedList);
        outState.putString("cameraFile", cameraFile == null ? null : cameraFile.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results when no camera file is pending or the request code is not the camera's.
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            if (resultCode == RESULT_OK && cameraFile.exists()) {
                // 让媒体库收录新照片
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
                // Multi-select adds the photo to the current selection and returns everything at
                // once, without showing the grid again.
                if (config.multiSelect) {
                    selectedList.add(cameraFile.getAbsolutePath());
                    finishWithResult(selectedList);
                } else {
                    ArrayList<String> result = new ArrayList<String>();
                    result.add(cameraFile.getAbsolutePath());
                    finishWithResult(result);
                }
            } else {
                // A cancelled or failed capture removes the target file if the camera app created
                // one.
                cameraFile.delete();
            }
        }
    }

    private void finishWithResult(ArrayList<String> result) {
        Intent intent = new Intent();
        // Callers read the path list under INTENT_RESULT.
        intent.putStringArrayListExtra(INTENT_RESULT, result);
        setResult(RESULT_OK, intent);
        finish();
    }

    class ImageAdapter extends BaseAdapter {

        private int itemSize;

        ImageAdapter() {
            // Computes the width of one cell: the screen width minus two 2dp gaps, split in three.
            // For example, 1080px at density 3 gives (1080 - 12) / 3 = 356 px.
            int spacing = (int) (2 * getResources().getDisplayMetrics().density);
            itemSize = (getResources().getDisplayMetrics().widthPixels - spacing * 2) / 3;
        }

        @Override
        public int getCount() {
            return imageList.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            if (showCamera) {
                // Returns null for the camera cell, which getView uses to tell the two kinds of
                // cell apart.
                return position == 0 ? null : imageList.get(position - 1);
            }
            return imageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.imgsel_item, parent, false);
                // Each cell gets a fixed height of itemSize.
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, itemSize));
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.imgsel_item_image);
                holder.camera = (TextView) convertView.findViewById(R.id.imgsel_item_camera);
                holder.check = (CheckBox) convertView.findViewById(R.id.imgsel_item_check);
                convertView.setTag(holder);
            } else {
                // Recycled views reuse their holder, so every field is reset below for both kinds
                // of cell.
                holder = (ViewHolder) convertView.getTag();
            }
            Image image = (Image) getItem(position);
            if (image == null) {
                holder.camera.setVisibility(View.VISIBLE);
                holder.image.setImageDrawable(null);
                holder.check.setVisibility(View.GONE);
            } else {
                holder.camera.setVisibility(View.GONE);
                // Image loading is handed to the configured loader.
                config.loader.displayImage(ImgSelActivity.this, image.path, holder.image);
                holder.check.setVisibility(config.multiSelect ? View.VISIBLE : View.GONE);
                // The check state is read from selectedList on every bind, because a recycled cell
                // still carries the previous image's state.
                holder.check.setChecked(selectedList.contains(image.path));
            }
            return convertView;
        }

        class ViewHolder {
            ImageView image;
            TextView camera;
            CheckBox check;
        }
    }
}
