/*
 * Runs the personal settings screen, which shows the signed-in user's avatar and nickname, a
 * notification switch, the cache size, an update check and logout. The init overrides set the
 * layout, bind the views, fill them from the cached current user and from preferences, and then
 * attach the listeners. Tapping the avatar or nickname row starts a child activity for a result,
 * with request codes 10035 and 10034. onActivityResult updates the view at once and sends the
 * change through AccountApi. It passes the previous value to that call's callback.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.common.date.LogUtils;
import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.common.extras.IntentExtras;
import com.dorrario.data.api.AccountApi;
import com.dorrario.data.bean.UserInfo;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.widget.view.RoundImageView;
import com.dorrario.ui.widget.view.SlideSwitch;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.update.UmengUpdateAgent;

public class MineEditUserInfoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The avatar and nickname rows are handled by PictureNicknameClickListener rather than by this
     * activity's onClick.
     */
    private RelativeLayout pictureLayout,nicknameLayout;
    private Button quitButton;
    private RelativeLayout babyInfoLayout;
    private RelativeLayout clearCacheLayout;

    private BitmapUtils avatarLoader;
    private String nickname;
    TextView nicknameText;//昵称
    RoundImageView pictureView;
    /**
     * Holds the image path last returned by the picture activity, which is then given to the
     * avatar upload.
     */
    private String imagePath;

    TextView cacheText; //缓存
    private SlideSwitch receiveSwitch; // 我要接收通知
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_edit_user_info);
    }

    @Override
    protected void initViews() {
        pictureLayout = (RelativeLayout) findView(R.id.mine_user_info_picture_layout);
        nicknameLayout = (RelativeLayout) findView(R.id.mine_user_info_nickname_layout);
        nicknameText = (TextView) findView(R.id.mine_user_nickname);
        pictureView= (RoundImageView) findView(R.id.mine_user_info_picture);
        // This is the shared bitmap loader from StorageManager; initData loads the avatar URL into
        // pictureView through it.
        avatarLoader = StorageManager.getInstance().getBitmapUtils();
        quitButton = (Button) findView(R.id.activity_mine_set_quit);
        babyInfoLayout = (RelativeLayout) findView(R.id.fragment_mine_baby_info_layout);
        receiveSwitch = (SlideSwitch) findView(R.id.fragment_mine_set_ifRecieve);
        clearCacheLayout = (RelativeLayout) findView(R.id.fragment_mine_clear_cache_layout);
        cacheText = (TextView) findView(R.id.chat_mine_set_name);
    }

    @Override
    protected void initData() {
        // With no cached user, nickname stays null and the avatar and nickname views keep their
        // layout defaults, but the switch and cache size are still filled below.
        UserInfo userInfo = DataCache.getCurrentUser();
        if (userInfo!=null) {
            nickname = userInfo.getName();
            String url = userInfo.getAvatarUrl();
            avatarLoader.display(pictureView, ImageUrlHelper.getImageUrl(url));
            // 昵称
            nicknameText.setText(nickname);
        }
        // 获取接收消息的属性
        boolean ifRecieve = PreferenceHelper.getDefault().getBoolean("if_recieve_notification");
        // The switch mirrors the boolean stored under "if_recieve_notification"; any code that
        // writes this setting must use the same key string.
        receiveSwitch.setState(ifRecieve);

        // 缓存
        double cacheSizeMb = StorageManager.getInstance().getCacheSizeMb();
        // Formats to one decimal place, so 12.34 MB of cache shows as "缓存12.3 M".
        cacheText.setText(String.format("缓存%.1f M", cacheSizeMb));
    }

    @Override
    protected void initListeners() {
        // Both rows get their own instance of the same listener class, which branches on the
        // clicked view's id.
        pictureLayout.setOnClickListener(new PictureNicknameClickListener());
        nicknameLayout.setOnClickListener(new PictureNicknameClickListener());
        quitButton.setOnClickListener(this);
        babyInfoLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        receiveSwitch.setSlideListener(new NotificationSwitchListener(this)); // 我要接收
    }

    @Override
    protected void initTitleBar() {
        setTitle("个人设置");
        setLeftImageButton(R.drawable.btn_back,new UserInfoBackClickListener(this));
    }


    @Override
    public void onClick(View view) {
        // The quit and clear-cache actions ask first through showAlertDialog, and the listener
        // only receives this activity.
        switch (view.getId()) {
            case R.id.activity_mine_set_quit: // 退出
                showAlertDialog("您确定是否要退出", new UserInfoLogoutClickListener(this));
                break;
            case R.id.fragment_mine_clear_cache_layout: // 清除缓存
                showAlertDialog("是否清除缓存", new UserInfoClearCacheClickListener(this));
                break;
            case R.id.fragment_mine_baby_info_layout: // 当前版本信息
                // Despite the row's id, this starts a forced update check and then registers a
                // listener holding this activity for its result.
                UmengUpdateAgent.forceUpdate(this);
                UmengUpdateAgent.setUpdateListener(new UserInfoUpdateListener(this));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the views keep their current values.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case 10034:
                    // The old text is read before the view is overwritten, so the callback can be
                    // given the previous nickname.
                    final String oldNickname = nicknameText.getText().toString();
                    // Updating the field also changes the default text that the nickname editor is
                    // pre-filled with next time.
                    nickname = data.getStringExtra("data_return");
                    nicknameText.setText(nickname);
                    LogUtils.verbose("", "onActivityResult nicknameStr  :  " + nickname);
                    AccountApi.updateName(nickname, new FieldUpdateCallback(this, oldNickname));
                    break;
                case 10035:
                    // The "data" extra is optional; without it the preview keeps the old image,
                    // but the upload is still sent with imagePath.
                    Bitmap bitmap = null;
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        bitmap = (Bitmap) extras.get("data");
                    }
                    imagePath = data.getStringExtra("imagePath");
                    // The current drawable is captured before any replacement and passed to the
                    // upload callback.
                    final Drawable oldImage = pictureView.getDrawable();
                    if (bitmap != null) {
                        pictureView.setImageBitmap(bitmap);
                    }
                    LogUtils.verbose("", "onActivityResult imagePath  :  " + imagePath);
                    AccountApi.updateAvatar(imagePath, new AvatarUploadCallback(this, oldImage));
                    break;
            }
        }
    }

    /**
     * Starts the picture or nickname child activity; its request codes must match the cases in
     * onActivityResult.
     */
    private class PictureNicknameClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.mine_user_info_picture_layout:
                    Intent picIntent=new Intent(MineEditUserInfoActivity.this,DialogToTakePicActivity.class);
                    startActivityForResult(picIntent,10035);
                    break;
                case R.id.mine_user_info_nickname_layout:
                    Intent nicknameIntent = new Intent(MineEditUserInfoActivity.this,CommonChangeActivity.class);
                    nicknameIntent.putExtra("hint", "请输入昵称");
                    nicknameIntent.putExtra("change_title_name", "昵称输入");
                    // Pre-fills the editor with the current nickname, which is null when no user
                    // was cached.
                    nicknameIntent.putExtra(IntentExtras.COMMON_CHANGE_DEFAULT_WORD, nickname);
                    startActivityForResult(nicknameIntent,10034);
                    break;
            }
        }
    }


}
