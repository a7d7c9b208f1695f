/*
 * Row that shows a label, a value and a required mark, set up from XML attributes. init inflates
 * the row layout, finds the three text views and, when attributes are given, reads label, value,
 * hint and the required flag from the EditInfoView styleable. setText, setHint and getText all act
 * on the value view only.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.R;

public class EditInfoView extends RelativeLayout {
    private TextView label;
    private TextView content;
    private TextView mustMark;

    public EditInfoView(Context context) {
        super(context);
        init(context,null);
    }

    public EditInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.edit_info_item, this);
        label = (TextView) findView(R.id.label);
        content = (TextView) findView(R.id.content);
        mustMark = (TextView) findView(R.id.is_must);
        if(attrs!= null){
            // The numeric indexes follow the order of attributes in the EditInfoView styleable
            // array: 0 value, 1 hint, 2 label, 3 required flag.
            TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.EditInfoView);
            String labelContent = type.getString(2);
            String value = type.getString(0);
            String unSetValueHint = type.getString(1);
            boolean isMust = type.getBoolean(3,false);
            // All values are read before recycle, since the TypedArray must not be used after it.
            type.recycle();
            // A value takes priority, so the hint is only applied when no value is set.
            if(!TextUtils.isEmpty(value)) {
                content.setText(value);
            }else if(!TextUtils.isEmpty(unSetValueHint)){
                content.setHint(unSetValueHint);
            }
            if(!TextUtils.isEmpty(labelContent)){
                label.setText(labelContent);
            }
            if(isMust){
                mustMark.setVisibility(VISIBLE);
            }else {
                // INVISIBLE keeps the mark's space, so labels line up whether or not a row is
                // required.
                mustMark.setVisibility(View.INVISIBLE);
            }

        }
    }
    public final void setText(CharSequence text){
        content.setText(text);
    }
    public final void setHint(CharSequence hint){
        content.setHint(hint);
    }

    public CharSequence getText() {
       return content.getText();
    }
}
