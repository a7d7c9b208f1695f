package com.dorrario.ui.activity;

import com.dorrario.data.bean.BaikeInfo;
import com.dorrario.data.callback.Callback;

import java.util.HashMap;
import java.util.Set;

/**
 * Applies the delete result to the local list.
 */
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
    public void onError(int i, String s)
    {
        parent.activity.dismissProgressDialog();
        parent.activity.showToast(s);
    }

    @Override
    public void onProgress(long l, long l1)
    {
    }

    @Override
    public void onResult(Object obj)
    {
        parent.activity.dismissProgressDialog();
        if (obj != null)
        {
            // the map holds each id's new collected state; ids mapped to false were removed
            HashMap hashmap = (HashMap)obj;
            // Example: {"a": false, "b": true} removes item a and keeps b. Every value must be a
            // non-null Boolean.
            for (String s : (Set<String>)hashmap.keySet())
            {
                // The list is scanned from the end, and the break stops after the first match.
                // Only one item per id is removed.
                for (int i = parent.activity.collectedItems.size() - 1; i >= 0; i--)
                {
                    BaikeInfo baikeinfo = (BaikeInfo)parent.activity.collectedItems.get(i);
                    if (baikeinfo.getId().equals(s) && !((Boolean)hashmap.get(s)).booleanValue())
                    {
                        parent.activity.collectedItems.remove(baikeinfo);
                        parent.activity.collectedAdapter.deselectId(s);
                        break;
                    }
                }
            }
            // Simulates a title tap after the removals.
            parent.activity.rightTitleLayout.callOnClick();
        }
        // The success toast shows even when the result is null.
        parent.activity.showToast("删除成功");
    }
}
