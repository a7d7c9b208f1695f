/*
 * Shows one baby's home card: the photo, and, while the baby has a help request with status 0,
 * either a waiting panel or a conversation list. bindBaby picks what is visible from DataCache and
 * ConversationCache. onResume and EventBus ActionEvents post messages to HomeMessageHandler, which
 * reloads conversations and can call bindBaby again. For a first-seen urgent request, a Timer runs
 * HelpCountdownTask; the task writes the static displayedCount and posts message 2 so the handler
 * shows the value on the handler's thread. The BabyInfo comes in as a serialized argument set by
 * newInstance.
 */
package com.dorrario.ui.browse;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.common.date.PreferenceHelper;
import com.dorrario.common.date.DateUtils;
import com.dorrario.bus.event.ActionEvent;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.cache.ConversationCache;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.storage.StorageManager;
import com.dorrario.ui.widget.view.ConversationListView;
import com.dorrario.ui.widget.view.HelpAnimView;
import com.lidroid.xutils.BitmapUtils;

import java.util.Timer;

import de.greenrobot.event.EventBus;

public class BabyHomeFragment extends Fragment {
    /**
     * Has two %f slots for the map centre, filled by String.format in bindBaby; the query asks for
     * an 800 by 800 image at zoom 17.
     */
    public static final String MAP_URL = "http://api.map.baidu.com/staticimage?center=%f,%f&width=800&height=800&zoom=17";

    private ImageView photoView;
    private View infoView;
    private View hurryView;
    private View noMessageView;
    private ImageView mapView;
    private HelpAnimView helpAnimView;
    private View hurryHintView;
    private TextView hurryTimeView;

    private View peopleNumLayout;
    private TextView longHintView;
    TextView peopleNumView;
    ConversationListView messageList;

    BabyInfo babyInfo = null;
    HelpInfo helpInfo = null;

    private BitmapUtils bitmapUtils;

    View messagesView;
    private View helpBgView;
    /**
     * Static, so every instance of this fragment shares it; HelpCountdownTask writes it on the
     * Timer thread, and HomeMessageHandler reads it for message 2.
     */
    static int displayedCount = 0;

    /**
     * HomeMessageHandler calls the no-argument Handler constructor, so messages 0, 1 and 2 run on
     * the looper of the thread that builds this fragment.
     */
    Handler handler = new HomeMessageHandler(this);

    private final int periodMs = 500;
    Timer timer;

    /**
     * Stores the BabyInfo under "babyInfo", the key onCreate reads back, so the value goes into
     * the fragment's arguments rather than a plain field.
     */
    public static BabyHomeFragment newInstance(BabyInfo babyInfo) {
        BabyHomeFragment fragment = new BabyHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("babyInfo", babyInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        babyInfo = (BabyInfo) getArguments().getSerializable("babyInfo");
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; between the two calls, onEventMainThread receives
        // ActionEvents.
        EventBus.getDefault().register(this);
        bitmapUtils = StorageManager.getInstance().getBitmapUtils();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View convertView = inflater.inflate(R.layout.adapter_item_homepage, container, false);
        photoView = (ImageView) convertView.findViewById(R.id.homepage_baby_photo);
        photoView.setOnClickListener(new BabyPhotoClickListener(this));

        infoView = convertView.findViewById(R.id.homepage_baby_info);
        hurryView = convertView.findViewById(R.id.homepage_hurry_help);
        noMessageView = convertView.findViewById(R.id.homepage_baby_nomessage);
        messagesView = convertView.findViewById(R.id.homepage_baby_messages);
        helpAnimView = (HelpAnimView) convertView.findViewById(R.id.homepage_help_anim);

        longHintView = (TextView) convertView.findViewById(R.id.homepage_help_long_hint);
        hurryHintView = convertView.findViewById(R.id.homepage_hurry_hint);
        hurryTimeView = (TextView) convertView.findViewById(R.id.homepage_hurry_help_time);

        peopleNumView = (TextView) convertView.findViewById(R.id.homepage_help_people_num);
        peopleNumLayout = convertView.findViewById(R.id.homepage_help_people_num_view);
        mapView = (ImageView) convertView.findViewById(R.id.homepage_map_view);

        helpBgView = convertView.findViewById(R.id.homepage_help_bg);
        messageList = (ConversationListView) convertView.findViewById(R.id.homepage_message_listview);
        messageList.setParentScroll(false);

        bindBaby(babyInfo);

        return convertView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Message 1 rebuilds the conversation list from ConversationCache each time the fragment
        // resumes.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no help record, or a status other than 0, all help panels are hidden and the photo
     * opens BabyTimeActivity. Status 0 with no conversations shows the waiting panel, and status 0
     * with conversations shows the list plus, while urgent, the elapsed time. The avatar is loaded
     * after any branch.
     */
    public void bindBaby(final BabyInfo babyInfo) {
        this.babyInfo = babyInfo;
        helpInfo = DataCache.getHelpByBabyId(babyInfo.getId());
        if (null != helpInfo
                && helpInfo.getStatus() == 0) {
            photoView.setClickable(false);
            helpBgView.setVisibility(View.VISIBLE);
            // Only a null conversation list selects the waiting panel; an empty list takes the
            // message branch.
            if (null == ConversationCache.getConversations(helpInfo.getId())) {
                noMessageView.setVisibility(View.VISIBLE);
                messagesView.setVisibility(View.GONE);

                // 超过6小时的急寻只当做普通寻人处理
                if (helpInfo.getIsHurry()
                        && System.currentTimeMillis() - helpInfo.getLostTime() < 21600000L) {
                    // Reached when the request is urgent and less than 21600000 ms (6 × 60 × 60 ×
                    // 1000) has passed since getLostTime.
                    longHintView.setVisibility(View.GONE);

                    hurryView.setVisibility(View.VISIBLE);
                    peopleNumLayout.setVisibility(View.VISIBLE);
                    // A preference keyed by the help id records that the count animation has run,
                    // so later binds of the same request skip it and show getCount directly.
                    boolean hasAnimChecked = PreferenceHelper.getDefault().getBooleanWithDefault(helpInfo.getId(), false);
                    if (!hasAnimChecked) {
                        helpAnimView.startAnim();
                        peopleNumView.setText("0");
                        PreferenceHelper.getDefault().setBoolean(helpInfo.getId(), true);

                        // HelpCountdownTask first fires after periodMs and then every periodMs; it
                        // cancels this timer once displayedCount reaches getCount.
                        timer = new Timer();
                        timer.schedule(new HelpCountdownTask(this), periodMs, periodMs);
                    } else {
                        peopleNumView.setText(String.valueOf(helpInfo.getCount()));
                    }

                    mapView.setVisibility(View.VISIBLE);
                    StorageManager.getInstance().getBitmapUtils()
                            .display(mapView, String.format(MAP_URL, 116.437631, 39.994590));
                } else {
                    peopleNumLayout.setVisibility(View.GONE);
                    mapView.setVisibility(View.GONE);
                    longHintView.setVisibility(View.VISIBLE);
                    String lostTime = DateUtils.formatChineseDateTime(helpInfo.getPublishTime());
                    longHintView.setText(String.format("您的求助信息已于%s发布,并持续扩大寻找范围,请持续关注,有线索会第一时间通知您!", lostTime));
                    hurryView.setVisibility(View.GONE);
                }

            } else {
                noMessageView.setVisibility(View.GONE);
                messagesView.setVisibility(View.VISIBLE);

                long intervalFromLost = System.currentTimeMillis() - helpInfo.getLostTime();
                if (helpInfo.getIsHurry()
                        && intervalFromLost < 21600000L) {
                    hurryHintView.setVisibility(View.VISIBLE);
                    // Whole hours, then the leftover minutes: for 9,000,000 ms, 9000000 / 3600000
                    // = 2 hours and 9000000 / 60000 % 60 = 150 % 60 = 30 minutes.
                    hurryTimeView.setText(intervalFromLost / (60 * 60 * 1000) + "小时"
                                    + intervalFromLost / (60 * 1000) % 60 + "分钟"
                    );
                } else {
                    hurryHintView.setVisibility(View.GONE);
                }
            }

        } else {
            photoView.setClickable(true);
            noMessageView.setVisibility(View.GONE);
            messagesView.setVisibility(View.GONE);
            helpBgView.setVisibility(View.GONE);
        }
        bitmapUtils.display(photoView, ImageUrlHelper.getImageUrl(babyInfo.getAvatarUrl()));
    }

    /**
     * Events with no data, or whose data is marked volunteer, are dropped. Otherwise the handler
     * gets message 1 (full reload) when ConversationCache reports loaded, or message 0 (re-sort
     * and refresh of the current entries) when it does not.
     */
    public void onEventMainThread(ActionEvent event) {
        if(event.getData() == null)
            return;
        if (event.getData().isVolunteer())
            return;
        if (ConversationCache.isLoaded())
            handler.sendEmptyMessage(1);
        else
            handler.sendEmptyMessage(0);
    }
}
