/*
 * Shows one of four tip cards, picked by a type constant, over the content beneath it, then hands
 * the button's clicks to the caller's listener. Each known type sets the visibility of all six
 * child views, so changing from one type to another fully resets the layout. The view consumes
 * every touch that reaches it.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrario.R;

public class TipsView extends LinearLayout {

    private ImageView topRightImage;
    private ImageView bottomLeftImage;
    private View bottomMidView;
    private TextView titleText;
    private TextView contentText;
    private TextView buttonText;

    /**
     * The values passed to showTips as its type argument, each choosing one preset card.
     */
    public static final int TYPE_ADD_SUCCESS = 0;
    public static final int TYPE_HELP = 1;
    public static final int TYPE_PUBLIC = 2;
    public static final int TYPE_EDIT = 3;

    public interface OnTipClickListener {
        void onClick();
    }

    public TipsView(Context context) {
        super(context);
        initView(context);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The cast is unchecked, so a child of the wrong type only fails with ClassCastException where
     * the result is assigned.
     */
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.main_first_tips, this);
        topRightImage = (ImageView) findView(R.id.tip_image_top_right);
        bottomLeftImage = (ImageView) findView(R.id.tip_image_bottom_left);
        bottomMidView = findView(R.id.tip_image_bottom_mid);
        titleText = (TextView) findView(R.id.tip_text_title);
        contentText = (TextView) findView(R.id.tip_text_content);
        buttonText = (TextView) findView(R.id.tip_text_btn);
    }

    /**
     * For example, TYPE_ADD_SUCCESS shows the top-right image with a title; TYPE_HELP shows the
     * bottom-left image with no title; TYPE_PUBLIC adds the bottom-middle view to that; and
     * TYPE_EDIT uses the top-right image with no title.
     */
    public void showTips(int type, OnTipClickListener listener) {
        switch (type) {
            case TYPE_ADD_SUCCESS:
                topRightImage.setVisibility(View.VISIBLE);
                bottomLeftImage.setVisibility(View.GONE);
                bottomMidView.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.VISIBLE);
                buttonText.setVisibility(View.VISIBLE);
                topRightImage.setImageResource(R.drawable.icon_main_tip_sign);
                titleText.setText("添加成功");
                contentText.setText("用无限空间，记录下每一个难忘的瞬间 马上开启永不丢失的时光之旅吧～");
                buttonText.setText("知道了");
                break;

            case TYPE_HELP:
                topRightImage.setVisibility(View.GONE);
                bottomLeftImage.setVisibility(View.VISIBLE);
                bottomMidView.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                buttonText.setVisibility(View.VISIBLE);
                bottomLeftImage.setImageResource(R.drawable.ic_main_tip_help);
                contentText.setText("如果孩子离开了您的视线，请发起求助， 我们会马上推送给周边的人一起寻找！");
                buttonText.setText("知道了");
                break;

            case TYPE_PUBLIC:
                topRightImage.setVisibility(View.GONE);
                bottomLeftImage.setVisibility(View.VISIBLE);
                bottomMidView.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                buttonText.setVisibility(View.VISIBLE);
                bottomLeftImage.setImageResource(R.drawable.ic_main_tip_public);
                contentText.setText("感谢您的爱心，请发布消息或者去 “发现”里看看您能做些什么吧");
                buttonText.setText("知道了");
                break;

            case TYPE_EDIT:
                topRightImage.setVisibility(View.VISIBLE);
                bottomLeftImage.setVisibility(View.GONE);
                bottomMidView.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                buttonText.setVisibility(View.VISIBLE);
                topRightImage.setImageResource(R.drawable.ic_list_tip_edit);
                contentText.setText("如果您发现有宝贝找不到家了，或者和他 在一起的人不像是他的家长，请发布相关 消息，帮宝贝找到家");
                buttonText.setText("知道了");
                break;

            // An unknown type changes no image, text or visibility, so whatever card was shown
            // before stays on screen.
            default:
                break;
        }

        // Runs for every type, including unknown ones, and replaces the button's earlier click
        // listener, so only the listener from the latest call takes effect.
        buttonText.setOnClickListener(new TipButtonClickListener(this, listener));
    }

    /**
     * Returning true keeps touches that land on the card from going back up to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
