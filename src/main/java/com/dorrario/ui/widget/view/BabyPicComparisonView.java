/*
 * Shows a grid of pictures whose URLs come from the caller. initView inflates the layout, creates
 * an empty list and hands that same list to a BabyPicAdapter bound to the grid. setDatas appends
 * each converted URL to that shared list and then notifies the adapter, which is how the grid
 * learns of new items.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dorrario.R;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.ui.adapter.BabyPicAdapter;

import java.util.ArrayList;
import java.util.List;

public class BabyPicComparisonView extends LinearLayout {

    private GridView gridView;
    private BabyPicAdapter adapter;
    private List<String> pictures;

    public BabyPicComparisonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public BabyPicComparisonView(Context context) {
        super(context);
        initView(context);
    }

    public BabyPicComparisonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_baby_picture_comparison, this);
        gridView = (GridView) findViewById(R.id.view_picture_comparison_grid);
        // The adapter is given this list itself, so adding to it here and calling
        // notifyDataSetChanged is enough to update the grid.
        pictures = new ArrayList<String>();
        adapter = new BabyPicAdapter(context, pictures, R.layout.gridview_four_pic_item);
        gridView.setAdapter(adapter);
    }

    /**
     * Appends and never clears, so calling this twice shows both batches; a null list makes the
     * for-each loop throw NullPointerException.
     */
    public void setDatas(List<String> datas) {
        for (String str : datas) {
            pictures.add(ImageUrlHelper.getImageUrl(str));
        }
        adapter.notifyDataSetChanged();
    }

}
