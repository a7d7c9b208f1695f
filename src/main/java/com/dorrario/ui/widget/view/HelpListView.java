/*
 * Refreshable list of help requests shown through a BrowseHelpAdapter. init creates the adapter
 * with no items, sets an item click listener and a refresh callback that both get this view.
 * setDatas and setSortedDatas give a new list to the adapter, sorting it first with comparator
 * only when asked.
 */
package com.dorrario.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dorrario.R;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.ui.adapter.BrowseHelpAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HelpListView extends RefreshListView {
    BrowseHelpAdapter adapter;

    RefreshListener refreshListener;

    /**
     * Built with this view and public, so code outside the class can sort HelpInfo lists the same
     * way.
     */
    public final Comparator<HelpInfo> comparator = new HelpTimeComparator(this);

    public HelpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HelpListView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        adapter = new BrowseHelpAdapter(context, null, R.layout.adapter_item_browse_urgent);
        setAdapter(adapter);
        setOnItemClickListener(new HelpItemClickListener(this,context));
        // The key is the view id as text; with the one-argument constructor no id is set yet, so
        // it is "-1".
        setRefreshListenerWithTime(new HelpRefreshCallback(this), "" + getId());
    }

    public void setDatas(List<HelpInfo> datas) {
        setSortedDatas(datas, false);
    }

    /**
     * Sorting changes the caller's list in place before the adapter receives it; a null list is
     * passed on unsorted.
     */
    public void setSortedDatas(List<HelpInfo> datas, boolean sort) {
        if (datas != null && sort) {
            Collections.sort(datas, comparator);
        }
        adapter.setItems(datas);
    }

    /**
     * Only stores the listener; the callback set in init is given this view.
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Only notifies the adapter; it does not reload or re-sort the items.
     */
    public void refreshData() {

        adapter.notifyDataSetChanged();
    }

}
