/*
 * Applies a delete reply to MineCollectedActivity. Items whose id comes back false leave both the
 * list and the selection, the title layout is then clicked, and a success toast is shown.
 */
package com.dorrario.ui.activity;

import com.dorrario.data.bean.BaikeInfo;
import com.dorrario.data.callback.Callback;

import java.util.HashMap;
import java.util.Set;

class MineCollectedDeleteCallback
    implements Callback
{

    final MineCollectedDeleteListener parent;

    MineCollectedDeleteCallback(MineCollectedDeleteListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onComplete()
    {
        parent.activity.showLoadingDialog(null);
    }

    @Override
    public void onError(int errorCode, String errorMessage)
    {
        parent.activity.dismissProgressDialog();
        parent.activity.showToast(errorMessage);
    }

    @Override
    public void onProgress(long current, long total)
    {
    }

    @Override
    public void onResult(Object obj)
    {
        parent.activity.dismissProgressDialog();
        if (obj != null)
        {
            // the map holds each id's new collected state; ids mapped to false were removed
            HashMap states = (HashMap)obj;
            for (String id : (Set<String>)states.keySet())
            {
                // The list is walked from the end, and the walk stops at the first match, so at
                // most one item is removed per id. For example, states {a=false, b=true} removes
                // item a and keeps b.
                for (int i = parent.activity.collectedItems.size() - 1; i >= 0; i--)
                {
                    BaikeInfo item = parent.activity.collectedItems.get(i);
                    if (item.getId().equals(id) && !((Boolean)states.get(id)).booleanValue())
                    {
                        parent.activity.collectedItems.remove(item);
                        // The id is also dropped from the adapter's selection, so a later delete
                        // does not send it again.
                        parent.activity.collectedAdapter.deselectId(id);
                        break;
                    }
                }
            }
            // Clicking the right title layout runs its own click listener, the same step the
            // delete listener takes when nothing is selected.
            parent.activity.rightTitleLayout.callOnClick();
        }
        // This toast also shows when the reply is null.
        parent.activity.showToast("删除成功");
    }
}
