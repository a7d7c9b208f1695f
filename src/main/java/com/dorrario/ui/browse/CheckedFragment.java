/*
 * Shows the sign-in records of one baby. The baby is picked from DataCache by the index in the
 * hosting activity's intent and appears as the only cover. Its avatar is blurred into the header,
 * and its records fill the list below. onCreateView finds the views, builds adapters over the
 * lists, then wires the listeners. onResume rebuilds the baby list and switches between the empty
 * state and the content. Selecting a cover sets selectedIndex, selectedBabyId and
 * selectedBabyName, which the camera button, record taps and later resumes read, and it starts
 * both the record query and the blur image load.
 */
package com.dorrario.ui.browse;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorrario.R;
import com.dorrario.common.date.DensityUtil;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.bean.SignInfo;
import com.dorrario.data.callback.Callback;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.cache.SignCache;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.activity.CheckedBrowserPictureActivity;
import com.dorrario.ui.activity.MineCreateBabyInfoActivity;
import com.dorrario.ui.adapter.BabyCoverAdapter;
import com.dorrario.ui.adapter.SignInfoAdapter;
import com.dorrario.ui.widget.view.BlurringView;
import com.dorrario.ui.widget.view.fancyCoverFlow.FancyCoverFlow;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckedFragment extends BaseFragment {

    /**
     * Intent extra keys for the record picture screen; the first two are written when a record is
     * tapped.
     */
    public static final String KEY_BABY_SIGN_INFO = "baby_signInfo";
    public static final String KEY_BABY_NAME = "babyName";
    public static final String KEY_BABY_SELECT_ID = "babySelectID";
    public static final String KEY_BABY_CHECKED_IMAGE = "babyCheckedImage";

    private View rootView;
    private RelativeLayout headLayout, titleLayout;
    private FancyCoverFlow coverFlow;
    private ImageView defaultImage;
    /**
     * Package-private and shared with the listener classes. It is the same list instance
     * babyAdapter holds, so it is cleared and refilled in place, never reassigned; after onResume
     * it has at most one entry.
     */
    List<BabyInfo> babyList;
    private ListView signInfoListView;
    private LinearLayout noDataLayout;
    private View lineView;
    private BitmapUtils bitmapUtils;
    private BabyCoverAdapter babyAdapter;
    private Intent intent;
    private BabyInfo mainBabyInfo;
    /**
     * Avatar URL last shown in the header; onResume compares it to decide whether to reload the
     * blur image.
     */
    String lastAvatarUrl;
    /**
     * True until the first resume that finds a baby.
     */
    private boolean firstLoad = true;
    private SignInfoAdapter signInfoAdapter;
    private List<SignInfo> signInfoList;
    ImageView blurPicture;
    BlurringView blurView;
    /**
     * Position of the selected cover; AddCheckInfoClickListener reads it to pick the baby id for a
     * new record.
     */
    int selectedIndex = 0;
    /**
     * Set only by BabySelectedListener, so both stay null until a cover has been selected.
     */
    private String selectedBabyId, selectedBabyName;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // initViews must run first, because initAdapters and initListeners use the views it finds.
        rootView = super.inflateView(layoutInflater, viewGroup, R.layout.fragment_checked);
        initViews();
        initAdapters();
        initComponents();
        initListeners();
        return rootView;
    }

    private void initComponents() {
        this.setTitle("签到记录");
        // The camera icon opens record creation, or shows the complete-info tip when no baby
        // exists.
        setRightIcon(R.drawable.icon_checked_camera, new AddCheckInfoClickListener(this));
    }

    private void initListeners() {
        coverFlow.setOnItemSelectedListener(new BabySelectedListener());
        coverFlow.setOnItemClickListener(new BabyItemClickListener());
        signInfoListView.setOnItemClickListener(new SignInfoItemClickListener());
    }

    private void initAdapters() {
        bitmapUtils = StorageManager.getInstance().getBitmapUtils();
        signInfoList = new ArrayList<>();
        babyList = new ArrayList<>();
        babyAdapter = new BabyCoverAdapter(getActivity(), babyList, 10001);
        coverFlow.setAdapter(babyAdapter);
        coverFlow.setSpacing(-DensityUtil.dpToPx(getActivity(), 10.0F));
        // The record adapter starts on the empty signInfoList; loadSignInfo later swaps in each
        // query result through setItems.
        signInfoAdapter = new SignInfoAdapter(getActivity(), signInfoList, R.layout.adapter_item_checked_history);
        signInfoListView.setAdapter(signInfoAdapter);
    }

    private void initViews() {
        // mainBabyInfo is the baby at the index the hosting activity's intent carries (default 0)
        // in DataCache's babies, or null when there is none. It is read here and read again on
        // every resume.
        intent = getActivity().getIntent();
        int babyIndex = intent.getIntExtra("mainBabyInfo", 0);
        mainBabyInfo = babyIndex < DataCache.getBabies().size() ? DataCache.getBabies().get(babyIndex) : null;
        defaultImage = (ImageView) rootView.findViewById(R.id.fragment_checked_default_image);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.fragment_checked_nodata_layout);
        coverFlow = (FancyCoverFlow) rootView.findViewById(R.id.fragment_checked_fancyCoverFlow);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.title_layout);
        headLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_checked_head_layout);
        blurPicture = (ImageView) rootView.findViewById(R.id.fragment_checked_blur_picture);
        signInfoListView = (ListView) rootView.findViewById(R.id.fragment_checked_listview);
        lineView = findView(rootView, R.id.fragment_checked_line);
        blurView = (BlurringView) rootView.findViewById(R.id.fragment_checked_blurView);
        // BlurringView renders a blurred copy of blurPicture, so the load callbacks put bitmaps
        // into blurPicture and then invalidate blurView.
        blurView.setBlurredView(blurPicture);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The intent and DataCache are read again, so changes to the cached babies made while the
        // fragment was paused show up on return.
        int babyIndex = intent.getIntExtra("mainBabyInfo", 0);
        mainBabyInfo = babyIndex < DataCache.getBabies().size() ? DataCache.getBabies().get(babyIndex) : null;
        // Cleared and refilled in place, so babyAdapter, which holds this same list, sees the
        // change after notifyDataSetChanged.
        babyList.clear();
        if (mainBabyInfo != null) {
            babyList.add(mainBabyInfo);
        }
        babyAdapter.notifyDataSetChanged();
        // Empty state: hide the cover, list, line and blur, show the placeholder under a solid
        // blue header, and prompt for baby info again on every such resume.
        if (babyList == null || babyList.size() == 0) {
            coverFlow.setVisibility(View.GONE);
            signInfoListView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            blurPicture.setVisibility(View.GONE);
            blurView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            defaultImage.setVisibility(View.VISIBLE);
            titleLayout.setBackgroundColor(getResources().getColor(R.color.blue));
            headLayout.setBackgroundColor(getResources().getColor(R.color.blue));
            showCompleteBabyInfoTip();
        } else {
            defaultImage.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            coverFlow.setVisibility(View.VISIBLE);
            signInfoListView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            blurView.setVisibility(View.VISIBLE);
            blurPicture.setVisibility(View.VISIBLE);
            titleLayout.setBackgroundColor(Color.TRANSPARENT);
            headLayout.setBackgroundColor(Color.TRANSPARENT);
            // On the first resume, records are not queried here. The selection listener, the only
            // place that sets selectedBabyId, handles the query; later resumes reuse the id it
            // stored.
            if (firstLoad) {
                coverFlow.setSelection(0);
                firstLoad = false;
                // Recording the current URL here makes the check below false on the first resume,
                // so no second avatar load starts alongside the selection's.
                lastAvatarUrl = babyList.get(0).getAvatarUrl();
            } else {
                loadSignInfo(selectedBabyId);
            }
            // Example: the avatar was 'a' when last shown and is now 'b' after an edit, so the
            // header reloads. Once AvatarLoadCallback succeeds, lastAvatarUrl becomes 'b' and
            // later resumes skip the load. getAvatarUrl() must not be null here, since equals is
            // called on it.
            if (!babyList.get(0).getAvatarUrl().equals(lastAvatarUrl)) {
                bitmapUtils.display(blurPicture, ImageUrlHelper.getImageUrl(babyList.get(0).getAvatarUrl()), new AvatarLoadCallback(this));
            }
        }
    }

    /**
     * Asks the user to enter baby info. CreateBabyClickListener, given with the message, opens the
     * creation screen and closes the alert.
     */
    final void showCompleteBabyInfoTip() {
        showAlert("需完成宝贝信息录入才能进行签到", new CreateBabyClickListener(this));
        showInfoDialog("再看看", "现在就去");
    }

    /**
     * Queries one baby's records and shows them. It shows the no-data layout when the result is
     * null or an empty list. The result is cast to List<SignInfo> without a check.
     */
    private void loadSignInfo(String selectedBabyId) {
        SignCache.queryByBabyId(selectedBabyId, new Callback() {
            @Override
            public void onProgress(long total, long current) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int error, String msg) {
            }

            @Override
            public void onResult(Object result) {
                if (result == null) {
                    signInfoListView.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    // The field is replaced rather than filled, so SignInfoItemClickListener reads
                    // the newest result by position.
                    signInfoList = (List<SignInfo>) result;
                    signInfoAdapter.setItems(signInfoList);
                    signInfoAdapter.notifyDataSetChanged();
                    if (signInfoList.size() == 0) {
                        signInfoListView.setVisibility(View.GONE);
                        lineView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        signInfoListView.setVisibility(View.VISIBLE);
                        lineView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Tapping a cover opens the screen CreateBabyClickListener also opens, here passing the tapped
     * baby as a Serializable under baby_info.
     */
    private class BabyItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent mineIntent = new Intent(getActivity(), MineCreateBabyInfoActivity.class);
            mineIntent.putExtra("baby_info", (Serializable) babyList.get(position));
            startActivity(mineIntent);
        }
    }

    /**
     * Opens the tapped record's picture screen with the record and the selected baby's name; the
     * name is null if no cover was selected yet.
     */
    private class SignInfoItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), CheckedBrowserPictureActivity.class);
            intent.putExtra(KEY_BABY_SIGN_INFO, (Serializable) signInfoList.get(position));
            intent.putExtra(KEY_BABY_NAME, selectedBabyName);
            startActivity(intent);
        }
    }


    /**
     * Package-private so BlurLoadCallback can reach the fragment through its fragment field.
     */
    class BabySelectedListener implements AdapterView.OnItemSelectedListener {

        final CheckedFragment fragment = CheckedFragment.this;

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // The three selection fields are set before loading, so later taps and resumes use the
            // same baby.
            selectedIndex = position;
            selectedBabyId = babyList.get(position).getId();
            selectedBabyName = babyList.get(position).getName();
            loadSignInfo(selectedBabyId);
            // Every selection reloads the header avatar through BlurLoadCallback, which leaves
            // lastAvatarUrl as it was.
            bitmapUtils.display(blurPicture, ImageUrlHelper.getImageUrl(babyList.get(position).getAvatarUrl()), new BlurLoadCallback(this));
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }
}
