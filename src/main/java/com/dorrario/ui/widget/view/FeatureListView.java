/*
 * List of baby features that lays out all its rows instead of scrolling. init creates the backing
 * list and a FeatureAdapter that shares it, and the update methods change that list before
 * notifying the adapter. onMeasure passes a very large height limit so the list reports the height
 * of all its items.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.dorrario.R;
import com.dorrario.data.bean.BabyFeatureInfo;
import com.dorrario.ui.widget.FeatureAdapter;

import java.util.ArrayList;
import java.util.List;

public class FeatureListView extends ListView {

    private boolean itemClickable = false;
    private List<BabyFeatureInfo> featureInfos;
    private FeatureAdapter adapter;

    public FeatureListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeatureListView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        featureInfos = new ArrayList<BabyFeatureInfo>();
        // The adapter must exist before setItemClickable runs on the next line, because that
        // method calls into it.
        adapter = new FeatureAdapter(context, featureInfos, R.layout.adapter_item_feature);
        setItemClickable(itemClickable);
        setAdapter(adapter);
    }

    /**
     * Does not notify the adapter; call notifyDataChanged afterwards for the list to show the
     * change.
     */
    public void clear() {
        featureInfos.clear();
    }

    /**
     * A null argument leaves the current items in place; otherwise the items are copied into the
     * shared list rather than replacing it, so the adapter keeps seeing the same list object.
     */
    public void setBabyFeatureInfos(List<BabyFeatureInfo> babyFeatureInfos) {
        if (babyFeatureInfos != null) {
            featureInfos.clear();
            featureInfos.addAll(babyFeatureInfos);
            adapter.notifyDataSetChanged();
        }
    }

    public void addFeatureInfo(BabyFeatureInfo feature) {
        if (feature != null) {
            featureInfos.add(feature);
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setItemClickable(boolean itemClickable) {
        this.itemClickable = itemClickable;
        adapter.setItemClickable(itemClickable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with a very large AT_MOST height so every item is laid out
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
