/*
 * Shows one encyclopedia article, passed in as a BaikeInfo extra, in a WebView whose text zoom
 * comes from a saved size level, and keeps a five-button popup menu in step with it: slots 0 and 1
 * show the like and collect state, slots 2 to 4 the text size. The labels and colorIds arrays are
 * shared state: updateActionState rewrites slots 0 and 1, highlightTab rewrites slots 2 to 4, and
 * each pushes the arrays to the popup. FavorCallback applies server answers to the article and
 * then refreshes the menu. Activity results are passed on to the UMeng sign-on handler used by
 * sharing.
 */
package com.dorrario.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorrario.R;
import com.dorrario.bus.event.FavorEvent;
import com.dorrario.common.date.DensityUtil;
import com.dorrario.common.date.LogUtils;
import com.dorrario.common.extras.IntentExtras;
import com.dorrario.data.api.BaikeApi;
import com.dorrario.data.bean.BaikeInfo;
import com.dorrario.data.callback.Callback;
import com.dorrario.ui.popup.RightTopMenuPopup;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;

public class CyclopediaDetailActivity extends BaseActivity {
    BaikeInfo info;
    /**
     * Slot 3 starts highlighted; highlightTab moves the highlight to the saved size, among slots 2
     * to 4 only.
     */
    private int[] colorIds = { R.color.color_858e99, R.color.color_858e99, R.color.color_858e99, R.color.color_f98425, R.color.color_858e99 };
    /**
     * Button texts in popup order: like, collect, then small, medium and large font;
     * updateActionState swaps the first two for their done forms.
     */
    private String[] labels = { "赞", "收藏", "小号字体", "中号字体", "大号字体" };
    Context context;
    Intent intent;
    RightTopMenuPopup popup;
    WebSettings webSettings;
    WebView webView;

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_cyclopedia_detail);
    }

    @Override
    protected void initViews() {
        this.intent = this.getIntent();
        // The article to show; its id builds the page URL and is later matched against the keys of
        // a collect result.
        this.info = (BaikeInfo) this.intent.getSerializableExtra(IntentExtras.BAIKE_INFO);
        if (this.info == null) {
            this.finish();
        }
        this.context = this;
        // The popup is 100 dp wide, converted to pixels for this screen, and must exist before
        // highlightTab below pushes colors into it.
        this.popup = new RightTopMenuPopup(LayoutInflater.from(this).inflate(R.layout.popupwindow_group_chat_person_type, null), DensityUtil.dpToPx(this.context, 100.0F), -2, true);
        this.webView = (WebView) this.findView(R.id.activity_cyclopedia_detail_webview);
        // JavaScript and the client are set before loadUrl so that they already apply to the first
        // page load.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new CyclopediaDetailWebViewClient(this));
        this.webView.loadUrl(BaikeApi.buildBaikeUrl(this.info.getId()));
        this.webSettings = this.webView.getSettings();
        // WebSettings text zoom is a percentage. The saved size level (2 small, 3 medium, 4 large)
        // gives 85, 100 or 130, as CyclopediaDetailTextSizeListener sets them; medium by default.
        int textSize = PreferenceManager.getDefaultSharedPreferences(this).getInt("baike_text_size", 3);
        this.webSettings.setTextZoom(textSize == 2 ? 85 : textSize == 4 ? 130 : 100);
        // With the default level 3, slot 3 (medium font) is the one colored orange.
        this.highlightTab(textSize);
    }
    /**
     * Receives the answer to either a like request (favor true) or a collect-state request (favor
     * false); the flag decides how onResult reads data.
     */
    class FavorCallback implements Callback {
        boolean favor;

        public FavorCallback(boolean isFavor) {
            this.favor = isFavor;
        }

        @Override
        public void onComplete() {
            CyclopediaDetailActivity.this.showLoadingDialog(null);
        }

        @Override
        public void onError(int errCode, String errMsg) {
            CyclopediaDetailActivity.this.dismissProgressDialog();
            CyclopediaDetailActivity.this.showToast(errMsg);
        }

        @Override
        public void onProgress(long count, long current) {
        }

        @Override
        public void onResult(Object data) {
            CyclopediaDetailActivity.this.dismissProgressDialog();
            // A null result changes nothing, not even the menu. For a like, data is the new
            // Boolean state and the count moves with it: a true result with count 10 gives 11, and
            // a false result gives 9.
            if (data != null) {
                handled:
                {
                    if (this.favor) {
                        CyclopediaDetailActivity.this.info.setFavored(((Boolean) data).booleanValue());
                        CyclopediaDetailActivity.this.info.setCountOfFavor(((Boolean) data).booleanValue() ? (CyclopediaDetailActivity.this.info.getCountOfFavor() + 1) : (CyclopediaDetailActivity.this.info.getCountOfFavor() - 1));
                    } else {
                        // For a collect query, data maps article ids to Boolean collected states.
                        // Only the entry whose key equals this article's id is applied, and a
                        // FavorEvent is posted on the default EventBus. An empty map or no
                        // matching key leaves collected as it was and posts nothing.
                        HashMap map = (HashMap) data;
                        if (map.size() > 0) {
                            Iterator iterator = map.keySet().iterator();
                            String key;
                            while (true) {
                                if (!iterator.hasNext()) {
                                    // Breaking out of the labeled block skips the rest of it and
                                    // lands on the menu refresh below.
                                    break handled;
                                }
                                key = (String) iterator.next();
                                LogUtils.debug("", "id  ==   " + key);
                                if (!CyclopediaDetailActivity.this.info.getId().equals(key)) {
                                    continue;
                                }
                                CyclopediaDetailActivity.this.info.setCollected(((Boolean) map.get(key)).booleanValue());
                                EventBus.getDefault().post(new FavorEvent(CyclopediaDetailActivity.this.info));
                                break handled;
                            }
                        }
                    }
                }
                // Reached after every non-null result, whether or not a key matched, so the menu
                // reflects the current info flags.
                CyclopediaDetailActivity.this.updateActionState(CyclopediaDetailActivity.this.info.isFavored(), CyclopediaDetailActivity.this.info.isCollected());
            }
        }
    }
    @Override
    protected void initTitleBar() {
        this.setTitle("宝护百科");
        this.setLeftImageButton(R.drawable.btn_back, new CyclopediaDetailReturnListener(this));
        this.setRightSecondImageButton(R.drawable.icon_share, new CyclopediaDetailShareListener(this));
        this.setRightImageButton(R.drawable.icon_browse_more, new CyclopediaDetailMenuListener(this));
    }

    @Override
    protected void initData() {
        this.updateActionState(this.info.isFavored(), this.info.isCollected());
    }
    @Override
    protected void initListeners() {
        this.popup.setOnDismissListener(new CyclopediaDetailMenuDismissListener(this));
        this.popup.setButtonClickListener(new CyclopediaDetailTextSizeListener(this));
    }

    /**
     * is1 is the liked state and is2 the collected state; each picks a label and orange for on or
     * grey for off, then both arrays go to the popup. Slots 2 to 4 keep what highlightTab set.
     */
    public void updateActionState(boolean is1, boolean is2) {
        if (!is1) {
            this.labels[0] = "赞";
            this.colorIds[0] = R.color.color_858e99;
        } else {
            this.labels[0] = "已赞";
            this.colorIds[0] = R.color.color_f98425;
        }
        if (!is2) {
            this.labels[1] = "收藏";
            this.colorIds[1] = R.color.color_858e99;
        } else {
            this.labels[1] = "已收藏";
            this.colorIds[1] = R.color.color_f98425;
        }
        this.popup.setButtonTexts(this.labels);
        this.popup.setButtonColors(this.colorIds);
    }

    /**
     * Stores the chosen text size level (2 small, 3 medium, 4 large).
     */
    static void saveTextSize(Context context, int size) {
        // commit() writes synchronously, so the level is stored before the call returns, under the
        // same key initViews reads.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("baike_text_size", size).commit();
    }

    /**
     * Greys slots 2 to the end, then colors position orange. position must be 2 to 4: 0 or 1 would
     * overwrite a like or collect color, and 5 or more throws ArrayIndexOutOfBoundsException.
     */
    private void highlightTab(int position) {
        int i = 2;
        while (i < this.colorIds.length) {
            this.colorIds[i] = R.color.color_858e99;
            i++;
        }
        this.colorIds[position] = R.color.color_f98425;
        this.popup.setButtonColors(this.colorIds);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the UMeng single sign-on handler registered for this request code;
        // codes with no handler are ignored.
        UMSsoHandler handler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
        if (handler != null) {
            handler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
