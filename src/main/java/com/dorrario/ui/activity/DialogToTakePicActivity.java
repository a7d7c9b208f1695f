/*
 * Lets the user take a photo or pick one from the album, then returns a file path under the
 * "imagePath" extra with RESULT_OK. Camera shots go to tempPath. A rotated shot is scaled and
 * rotated on CompressThread; any other shot is cropped, or returned as it is when the "cutPicture"
 * extra is true. Album picks are cropped into imagePath or, with that flag, resolved to a file
 * path through MediaStore. Request codes 10016, 10017 and 10018 tie each launched activity to its
 * branch in onActivityResult.
 */
package com.dorrario.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrario.R;
import com.dorrario.common.date.CropIntentUtil;
import com.dorrario.common.date.ImageUtils;
import com.dorrario.data.storage.StorageManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DialogToTakePicActivity extends Activity {

    ProgressDialog progressDialog;
    /**
     * True when cutPicture=true was passed; then no crop runs and the chosen file's own path is
     * returned.
     */
    private boolean skipCrop;

    /**
     * Crop output path, which is also the path returned after a crop.
     */
    private String imagePath = null;

    /**
     * Static, so it outlives this instance; onActivityResult rebuilds it from tempPath when it is
     * null.
     */
    static File tempFile;
    private Intent intent;
    String tempPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_totakepic);
        intent = getIntent();
        skipCrop = intent.getBooleanExtra("cutPicture", false);
        String newName = intent.getStringExtra("imageName");
        progressDialog = new ProgressDialog(this);
        if (newName != null) {
            imagePath = StorageManager.getInstance().getPhotoDir() + newName + ".png";
        } else {
            imagePath = StorageManager.getInstance().getPhotoDir() + System.currentTimeMillis() + ".png";
        }
        // Where the camera writes; the _baohu suffix keeps it distinct from imagePath even when
        // both get the same timestamp.
        tempPath = StorageManager.getInstance().getPhotoDir() + System.currentTimeMillis() + "_baohu.png";
        // If the activity was recreated while the camera ran, the saved path replaces the fresh
        // timestamp, so the result is read from the file the camera was told to write.
        if (savedInstanceState != null && savedInstanceState.getString("tempPath") != null) {
            tempPath = savedInstanceState.getString("tempPath");
        }
        View btn_Take_Pictures = findViewById(R.id.btn_take_pictures);
        View btn_From_Album = findViewById(R.id.btn_from_album);
        View btn_Take_Cancel = findViewById(R.id.btn_cancel);
        LinearLayout btn_Take_Disapper = (LinearLayout) findViewById(R.id.btn_take_disappear);
        // A separate listener instance for each view, each dispatching on the view id.
        btn_Take_Pictures.setOnClickListener(new PickerClickListener());
        btn_From_Album.setOnClickListener(new PickerClickListener());
        btn_Take_Cancel.setOnClickListener(new PickerClickListener());
        btn_Take_Disapper.setOnClickListener(new PickerClickListener());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only tempPath is saved; the other fields are rebuilt from the intent in onCreate.
        outState.putString("tempPath", tempPath);
    }

    class PickerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_take_pictures:
                    String state = Environment.getExternalStorageState();
                    // Without mounted external storage the camera is not launched and the tap does
                    // nothing.
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        Intent intent = new Intent();
                        intent.setAction("android.media.action.IMAGE_CAPTURE");
                        tempFile = new File(tempPath);
                        // output is the MediaStore EXTRA_OUTPUT key, so the camera saves the full
                        // image to tempFile rather than returning a thumbnail.
                        intent.putExtra("output", Uri.fromFile(tempFile));
                        startActivityForResult(intent, 10016);
                    }
                    break;
                case R.id.btn_from_album:
                    Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
                    getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(getAlbum, 10017);
                    break;
                // Both the cancel button and the surrounding layout close the dialog without
                // setting a result.
                case R.id.btn_cancel:// 取消
                    DialogToTakePicActivity.this.finish();
                    break;
                case R.id.btn_take_disappear:// 取消
                    DialogToTakePicActivity.this.finish();
                    break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and the dialog stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10016:// 点击照相时
                    // A nonzero EXIF rotation, such as 90, sends the shot through CompressThread,
                    // which rewrites the file at tempPath; 0 goes straight to return or crop.
                    int degree = ImageUtils.readExifRotation(tempPath);
                    if (degree != 0) {
                        //压缩并旋转
                        showProgress();
                        CompressThread compressThread = new CompressThread(degree, tempPath);
                        compressThread.start();
                    } else {
                        //不用压缩可以直接裁剪
                        if (tempFile == null) {
                            // tempFile is null when the process was restarted during capture,
                            // because static fields do not survive that.
                            tempFile = new File(tempPath);
                        }
                        Uri uri = Uri.fromFile(tempFile);
                        super.onResume();
                        if (skipCrop) {
                            // With skipCrop set, the camera file itself is returned uncropped.
                            imagePath = tempPath;
                            intent.putExtra("imagePath", imagePath);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // Crops into imagePath; the crop result comes back under 10018.
                            startCrop(uri, 10018, tempPath);
                        }
                    }
                    // Runs in both branches and asks the media scanner to list the camera file.
                    insertImage(new File(tempPath).getAbsolutePath());
                    break;
                case 10017:
                    Uri uri = data.getData();// 点击从相册中选择图片时
                    if (skipCrop) {
                        String newPath = null;
                        // Looks up the file path in the MediaStore DATA column; a missing column,
                        // an empty cursor or a path of null ends the case with no result.
                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null) {
                            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            if (cursor.moveToFirst() && index >= 0) {
                                newPath = cursor.getString(index);
                            }
                            cursor.close();
                            if (null == newPath || newPath.equals("null")) {
                                break;
                            }
                        } else {
                            // Without a cursor the URI is read as a plain file path, which is used
                            // only if that file exists.
                            File f = new File(uri.getPath());
                            if (!f.exists()) {
                                break;
                            }
                            newPath = f.getAbsolutePath();
                        }
                        imagePath = newPath;
                        intent.putExtra("imagePath", imagePath);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // A null URI starts no crop.
                        if (uri != null) {
                            startCrop(uri, 10018, imagePath);
                        }
                    }
                    break;
                case 10018:// 裁剪之后
                    Intent intentback = new Intent();
                    // The crop's extras are passed back together with imagePath; with no extras
                    // nothing is returned and the dialog stays open.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        intentback.putExtras(extras);
                        intentback.putExtra("imagePath", imagePath);
                        setResult(RESULT_OK, intentback);
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * Broadcasts a scan of the file so galleries list it. Returns its file URI.
     */
    private Uri insertImage(String bitmapFileName) {
        Uri uri = Uri.parse("file://" + bitmapFileName);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + bitmapFileName));
        sendBroadcast(intent);
        return uri;
    }

    class CompressThread extends Thread {
        final DialogToTakePicActivity activity = DialogToTakePicActivity.this;
        private int degree;
        String path;

        public CompressThread(int degree, String path) {
            this.degree = degree;
            this.path = path;
        }

        @Override
        public void run() {
            super.run();
            // Loads a downscaled copy bounded by 400 by 400, rotates it by the EXIF degree, and
            // then overwrites the original file at path with it.
            Bitmap bitmap = ImageUtils.loadScaledBitmap(path, 400, 400);
            //旋转
            bitmap = ImageUtils.rotateBitmap(degree, bitmap);
            FileOutputStream fous = null;
            try {
                fous = new FileOutputStream(path);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // PNG is lossless, so the quality value 80 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fous);
            try {
                fous.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Continues on the UI thread once the file has been rewritten.
            DialogToTakePicActivity.this.runOnUiThread(new DialogTakePicFileTask(this));
        }
    }

    /**
     * The crop intent always writes to imagePath; when imagePath is null nothing starts.
     */
    public void startCrop(Uri uri, int requestCode, String tempPath) {
        if (imagePath != null) {
            this.startActivityForResult(CropIntentUtil.createCropIntent(uri, imagePath), requestCode);
        }
    }

    /**
     * Posts to the UI thread, so it can be called from any thread.
     */
    protected void showProgress() {
        runOnUiThread(new DialogTakePicShowTask(this));
    }

    protected void hideProgress() {
        // Cancels only a dialog that is showing; calling it when the dialog is already hidden does
        // nothing.
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }
}
