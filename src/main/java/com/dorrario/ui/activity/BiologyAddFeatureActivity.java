/*
 * Collects a text description and a grid of photo paths for the baby whose id arrives in the
 * "babyId" extra. photoPaths is the single list behind the grid adapter. It always ends in an
 * empty-string placeholder until maxPhotos real paths are present. Photo picks and deletions come
 * back through onActivityResult as request codes 10001 and 10038, which edit the list and notify
 * the adapter. The title-bar handlers, grid click listener and text watcher are separate classes
 * that receive this activity. The list is saved to and restored from instance state under the key
 * "photo".
 */
package com.dorrario.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.ui.adapter.BabyPicAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 增加特征
 */
public class BiologyAddFeatureActivity extends BaseActivity {
    EditText editText;
    private GridView gridView;
    TextView wordsCountView;
    private BabyPicAdapter photoAdapter;
    List<String> photoPaths;
    /**
     * Counts every entry, placeholder included. So 50 real paths fill the list and the placeholder
     * disappears.
     */
    private final int maxPhotos = 50;
    String babyId;
    Intent intent;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_biology_add_feature);
    }

    @Override
    protected void initViews() {
        editText = findView(R.id.activity_biology_add_feature_edit);
        wordsCountView = findView(R.id.activity_biology_add_feature_words_num);
        gridView = findView(R.id.activity_biology_add_feature_gridView);
        photoPaths = new ArrayList<>();
        // Seeds the placeholder, so the list is never empty when onActivityResult reads its last
        // entry.
        photoPaths.add("");
        photoAdapter = new BabyPicAdapter(this, photoPaths, R.layout.gridview_four_pic_item);
        gridView.setAdapter(photoAdapter);

    }

    @Override
    protected void initTitleBar() {
        setTitleText("增加特征");
        setLeftText("取消", new AddFeatureCancelHandler(this));
        setRightText("提交", new AddFeatureSubmitHandler(this));
    }

    @Override
    protected void initData() {
        babyId = getIntent().getStringExtra("babyId");
    }

    @Override
    protected void initListeners() {
        gridView.setOnItemClickListener(new AddFeaturePhotoClickListener(this));
        editText.addTextChangedListener(new AddFeatureTextWatcher(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The cast relies on photoPaths being the ArrayList created in initViews.
        outState.putSerializable("photo", (ArrayList<String>) photoPaths);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        ArrayList<String> strings = (ArrayList<String>) savedInstanceState.getSerializable("photo");
        // A missing or empty saved list leaves the current placeholder-only list in place.
        if (strings != null && strings.size() > 0) {
            photoPaths.clear();
            photoPaths.addAll(strings);
            photoAdapter.notifyDataSetChanged();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }



    @Override
    protected void onActivityResult( int requestCode,  int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The placeholder is replaced only while the list holds at most maxPhotos entries
                // and the last entry is still the empty string; a new one is added while room remains.
                case 10001: {
                    // Example: ["a", ""] plus "b" becomes ["a", "b", ""]. With 49 paths plus the
                    // placeholder (size 50), the placeholder is replaced and none is re-added. A
                    // path arriving when the list holds 50 real paths is dropped.
                    String imagePath = data.getStringExtra("imagePath");
                    if (photoPaths.size()<=maxPhotos) {
                        if (photoPaths.get(photoPaths.size() - 1).equals("")) {
                            photoPaths.set(photoPaths.size() - 1, imagePath);
                        }
                        if (photoPaths.size() < maxPhotos) {
                            photoPaths.add("");
                        }
                    }
                    photoAdapter.notifyDataSetChanged();
                }
                break;
                case 10038: {
                    // -1 means the extra was absent, and then nothing is removed.
                    int baby_pic_position = data.getIntExtra("baby_pic_position", -1);
                    if (baby_pic_position != -1) {
                        photoPaths.remove(baby_pic_position);
                        // Removing from a full list of 50 real paths brings the placeholder back,
                        // so the grid can offer adding again.
                        if (!photoPaths.contains("")) {
                            photoPaths.add("");
                        }
                        photoAdapter.notifyDataSetChanged();

                    }
                }
                break;
            }
        }
    }
}
