/*
 * Runs on the UI thread to make GroupFragment's adapter redraw after GroupDataCallback has rebuilt
 * the rows.
 */
package com.dorrario.ui.browse;

class GroupNotifyRunnable implements Runnable {
    final GroupDataCallback owner;

    GroupNotifyRunnable(GroupDataCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.adapter.notifyDataSetChanged();
    }
}
