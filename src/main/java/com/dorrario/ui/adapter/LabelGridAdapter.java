/*
 * Binds each string in the list to the label text view of a grid cell; nothing else in the cell is
 * changed.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.data.storage.StorageManager;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class LabelGridAdapter extends BaseListAdapter<String> {

    BitmapUtils bitmapUtils;

    public LabelGridAdapter(Context context, List<String> data,
                            int layoutResourceId) {
        super(context, data, layoutResourceId);
        bitmapUtils = StorageManager.getInstance().getBitmapUtils();
    }

    /**
     * The label is shown exactly as given, and a null element shows empty text.
     */
    @Override
    public void bindView(ViewHolder holder, String label, int position) {
        TextView tv = (TextView) holder.findView(R.id.gridview_label_name);
        tv.setText(label);

    }
}
