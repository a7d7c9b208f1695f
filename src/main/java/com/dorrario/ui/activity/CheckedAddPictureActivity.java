/*
 * Lets the user collect up to four photos, then hands them to the next step. photoPaths backs the
 * grid adapter and uses an empty string as a trailing placeholder slot. That slot is added,
 * removed and restored in several places: when a picked photo arrives, when one is deleted, on
 * resume and before leaving. Each picked image is also passed straight to
 * CheckedDetectHeadActivity. The Add button turns the real paths into a string array and forwards
 * them, reusing the launching intent, to either the location screen or the baby chooser, depending
 * on how many babies DataCache holds.
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.dorrario.R;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.cache.DataCache;
import com.dorrario.ui.adapter.PhotoGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加宝贝照片页面
 */
public class CheckedAddPictureActivity extends BaseActivity {

    private GridView gridView;
    /**
     * Shared with the adapter and holds at most four entries; "" marks the add slot and, when
     * present, sits at the end.
     */
    List<String> photoPaths;
    private Button addButton;
    private PhotoGridAdapter adapter;
    /**
     * The intent that started this screen; the Add button retargets it, so any extras it arrived
     * with travel on.
     */
    private Intent intent;
    private List<BabyInfo> babyList;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_checked_add_picture);
    }

    @Override
    protected void initViews() {
        intent = getIntent();
        gridView = findView(R.id.activity_checked_gridView);
        photoPaths = new ArrayList<String>();
        // Starts with only the placeholder, so the list holds just the add slot until a photo is
        // picked.
        photoPaths.add("");
        adapter = new PhotoGridAdapter(this, photoPaths, R.layout.gridview_four_pic_item);
        gridView.setAdapter(adapter);
        addButton = (Button) findViewById(R.id.activity_checked_add);
        babyList = DataCache.getBabies();
    }

    @Override
    protected void initData() {
    }

    /**
     * 控件监听
     */
    @Override
    protected void initListeners() {
        addButton.setOnClickListener(new AddButtonClickListener());
        gridView.setOnItemClickListener(new CheckedAddPictureItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Add button removes the placeholder before leaving, so returning here puts it back
        // unless four photos already fill the list; for example ["/a.jpg"] becomes ["/a.jpg", ""].
        if (!photoPaths.contains("") && photoPaths.size() < 4) {
            photoPaths.add("");
        }
    }

    @Override
    protected void initTitleBar() {
        setTitle("添加宝贝照片");
        setLeftImageButton(R.drawable.btn_back, new CheckedAddPictureCloseListener(this));
    }

    /**
     * 保存照片路径状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The cast holds because initViews creates photoPaths as an ArrayList.
        outState.putSerializable("photo", (ArrayList<String>) photoPaths);
        super.onSaveInstanceState(outState);
    }

    /**
     * 恢复照片路径状态
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        ArrayList<String> list = (ArrayList<String>) savedInstanceState.getSerializable("photo");
        // An empty or absent saved list leaves the fresh one-placeholder list in place.
        if (list != null && list.size() > 0) {
            photoPaths.clear();
            photoPaths.addAll(list);
            adapter.notifyDataSetChanged();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            int selectedPosition = -1;
            switch (requestCode) {
                // 获取返回的图片路径
                case 10001:
                    // This local intent shadows the field and carries the picked path to the
                    // head-detection screen.
                    Intent intent = new Intent(CheckedAddPictureActivity.this, CheckedDetectHeadActivity.class);
                    Bundle bundle = data.getExtras();
                    String filePath = data.getStringExtra("imagePath");
                    intent.putExtra("checkedDetectImage",filePath);
                    if (bundle != null) {
                        // Writes into the last slot only if it is the placeholder; with four real
                        // photos the list stays unchanged, but the detection screen still opens.
                        // Trace: ["/a.jpg", ""] picking "/b.jpg" gives ["/a.jpg", "/b.jpg"], and
                        // since size 2 < 4, "" is appended.
                        selectedPosition = photoPaths.size() - 1;// 末尾的下标
                        if (photoPaths.size() <= 4) { // 判断照片个数，最多4张
                            if (photoPaths.get(selectedPosition).equals("")) {
                                photoPaths.set(selectedPosition, filePath);
                            }
                            if (photoPaths.size() < 4) { // 判断是否需要末尾的默认添加图片
                                photoPaths.add("");// 存放一个空字符串，保持状态由默认图片恢复
                            }
                        }
                        adapter.notifyDataSetChanged();
                        startActivity(intent);
                        overridePendingTransition(0, R.anim.alpha_appear);
                    }
                    break;
                // The extra is an index, so remove(int) drops that position; if the list held four
                // real photos, a placeholder is appended again.
                case 10038:
                    selectedPosition = data.getIntExtra("baby_pic_position", -1);
                    if (selectedPosition != -1) {
                        photoPaths.remove(selectedPosition);
                        if(!photoPaths.contains("")){
                            photoPaths.add("");
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 控件点击监听
     */
    private class AddButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.activity_checked_add:
                    // Rejects the click when no real photo exists: an empty list or one holding
                    // only the placeholder.
                    if (photoPaths.size() == 0 || (photoPaths.size() == 1 && photoPaths.contains(""))) {
                        showToast("请选择一张照片");
                        return;
                    }
                    // 如果是单个宝宝账号跳转到添加位置页面,否则跳转到选择宝宝页面
                    if (babyList.size() == 1) {
                        intent.setClass(CheckedAddPictureActivity.this, CheckedBabyLocationActivity.class);
                        intent.putExtra("babySelectID", babyList.get(0).getId());
                    } else {
                        intent.setClass(CheckedAddPictureActivity.this, CheckedSelectBabyActivity.class);
                    }
                    // remove(Object) drops the first "" so only real paths reach the array;
                    // onResume restores the slot on return.
                    photoPaths.remove("");// 删除末尾默认图片添加按钮
                    String checkedImages[] = new String[photoPaths.size()];
                    for (int i = 0; i < checkedImages.length; i++) {
                        checkedImages[i] = photoPaths.get(i);
                    }
                    intent.putExtra("babyCheckedImage", checkedImages);
                    startActivity(intent);
                    break;
                default:
                    break;
            }

        }

    }
}
