/*
 * Shows a chat image taken from a file and lets the user send it or cancel. When the file's EXIF
 * rotation is nonzero, a worker thread reloads the image, rotates it, writes it back over the same
 * path, then sets pictureReady and posts message 1 to uiHandler. Otherwise the file is displayed
 * at once through the shared BitmapUtils. The confirm button reads pictureReady, so it never sends
 * the file while it is being rewritten, and infoId decides which ChatHelper send method is used.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.ImageUtils;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.sdk.im.ChatHelper;
import com.lidroid.xutils.BitmapUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 功能：查看大图（从硬盘、网络）
 */
public class GroupChatBrowsePictureActivity extends BaseActivity {
    String imageUrl;
    ImageView imageView;
    BitmapUtils bitmapUtils;
    /**
     * EXIF rotation from ImageUtils.readExifRotation. 0 means the file is shown and sent
     * unchanged; any other value starts the rewrite thread.
     */
    private int pictureType;
    private String infoId;
    private String groupId;
    /**
     * Written by the worker thread and read by the click handler on the UI thread, which is why it
     * is volatile.
     */
    private volatile boolean pictureReady;
    /** Confirm was pressed before the rotated copy was written; PictureLoadHandler sends then. */
    boolean sendPending;
    private Handler uiHandler = new PictureLoadHandler(this);
    private TextView cancelButton;
    TextView sureButton;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_group_chat_browse_picture);
    }

    @Override
    protected void initViews() {
        imageView = (ImageView) findView(R.id.activity_group_chat_browse_picture);
        cancelButton=(TextView)findView(R.id.activity_group_chat_browse_picture_cancel);
        sureButton=(TextView)findView(R.id.activity_group_chat_browse_picture_sure);
    }

    @Override
    protected void initData() {
        bitmapUtils = StorageManager.getInstance().getBitmapUtils();
        Intent intent=getIntent();
        imageUrl = intent.getStringExtra("chat_imageUrl");
        groupId=intent.getStringExtra("groupId");
        infoId=intent.getStringExtra("infoId");
        pictureType = ImageUtils.readExifRotation(imageUrl);
        // With no rotation there is nothing to rewrite, so sending is allowed straight away.
        pictureReady = pictureType == 0;
        // 有旋转角度的图片先在子线程中纠正方向并写回文件
        if (pictureType != 0) {
            new PictureDownloadThread().start();
        } else {
            bitmapUtils.display(imageView, imageUrl);
        }
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected void initListeners() {
        sureButton.setOnClickListener(new ButtonClickListener());
        cancelButton.setOnClickListener(new ButtonClickListener());
    }
    class ButtonClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.activity_group_chat_browse_picture_cancel:
                    GroupChatBrowsePictureActivity.this.finish();
                    break;
                case R.id.activity_group_chat_browse_picture_sure:
                    // Sends the file at imageUrl only after the background thread has finished
                    // replacing it with the rotated copy; a press before that sends it then.
                    // Group chats pass no infoId; their photo goes to the group.
                    if (!pictureReady) {
                        sendPending = true;
                        break;
                    }
                    if (infoId == null) {
                        ChatHelper.getInstance().sendGroupImageByPath(groupId, imageUrl);
                    } else {
                        ChatHelper.getInstance().sendImageByPath(groupId,imageUrl ,infoId);
                    }
                    GroupChatBrowsePictureActivity.this.finish();
                    break;
            }
        }
    }
    private class PictureDownloadThread extends Thread {
        @Override
        public void run() {
            super.run();
            // The bitmap loaded for 300 by 300 is rotated and written over imageUrl, so the file
            // sent later is this re-encoded PNG and no longer the original image.
            Bitmap bitmap = ImageUtils.loadScaledBitmap(imageUrl, 300, 300);
            bitmap = ImageUtils.rotateBitmap(pictureType, bitmap);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(imageUrl);
                // PNG is lossless, so the quality value 80 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Set even when the file could not be opened, so the confirm button stops waiting and
            // then sends the file as it stands.
            pictureReady = true;
            uiHandler.sendEmptyMessage(1);
        }
    }
}
