/*
 * Robolectric tests that check three custom widgets through their real views: the confirm dialog
 * of the settings screen, the NumberPicker from the clue popup, and RefreshListView driven by
 * synthetic touches. Each test builds its own activity and listeners and shares no state with the
 * others. Listener calls are recorded in local arrays or lists, so a test can assert both the
 * widget's visible state and how often each callback fired.
 */
package com.dorrario.ui.widget.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.ui.activity.MineSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    /** The clear-cache prompt of the settings: the left button only closes it, the right one clears. */
    @Test
    public void dialogButtonsCallTheirListeners() {
        // setup() takes the activity through create, start and resume, so its views exist and
        // accept clicks.
        MineSetActivity set = Robolectric.buildActivity(MineSetActivity.class).setup().get();
        TextView cacheText = (TextView) set.findViewById(R.id.chat_mine_set_name);
        set.findViewById(R.id.fragment_mine_clear_cache_layout).performClick();
        // Lets the click's work run so that the dialog exists before getLatestDialog is read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel must leave the cache size as it was; the test checks that it does not read
        // "缓存0M", the text shown after clearing.
        assertFalse("缓存0M".equals(cacheText.getText().toString()));

        set.findViewById(R.id.fragment_mine_clear_cache_layout).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        // The sure button clears the cache, sets the label to "缓存0M" and closes the dialog.
        assertEquals("缓存0M", cacheText.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The age picker of the clue form: steps stay within 0..14 and each change is reported. */
    @Test
    public void numberPickerKeepsItsBoundsAndReportsSteps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View popup = LayoutInflater.from(activity).inflate(R.layout.popupwindow_public_clue, null);
        NumberPicker picker = (NumberPicker) popup.findViewById(R.id.popup_public_clue_numberpicker2);
        picker.setMaxValue(14);
        picker.setMinValue(0);
        picker.setValue(0);
        picker.setLabel("岁");
        // Wrapping is off, so a decrement at the minimum has nowhere to go.
        picker.setWrapSelectorWheel(false);
        final List<int[]> changes = new ArrayList<>();
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPicker p, int oldVal, int newVal, EditText inputText) {
                changes.add(new int[] {oldVal, newVal});
            }
        });

        // At 0 with no wrapping, the decrement leaves the value alone and reports no change.
        picker.findViewById(R.id.np__decrement).performClick();
        assertEquals(0, picker.getValue());
        assertTrue(changes.isEmpty());
        picker.findViewById(R.id.np__increment).performClick();
        assertEquals(1, picker.getValue());
        assertEquals(1, changes.size());
        assertEquals(0, changes.get(0)[0]);
        // The label set above is appended to the shown number: 1 becomes "1岁".
        assertEquals("1岁", ((EditText) picker.findViewById(R.id.np__numberpicker_input)).getText().toString());

        // 20 is above the maximum and is clamped to 14.
        picker.setValue(20);
        assertEquals(14, picker.getValue());
        picker.setWrapSelectorWheel(true);
        // With wrapping on, one step up from 14 wraps to the minimum, 0.
        picker.findViewById(R.id.np__increment).performClick();
        assertEquals(0, picker.getValue());
    }

    /** Pulling the header down past its height gets it ready, releasing refreshes; the footer loads more. */
    @Test
    public void refreshListHeaderAndFooterFollowTheirStates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshListView list = new RefreshListView(activity);
        // Slot 0 counts onRefresh calls and slot 1 counts onLoadMore calls.
        final int[] calls = new int[2];
        list.setRefreshListViewListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }

            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
        list.setPullLoadEnable(true);
        // Attaching the list to the activity and idling lets it lay out, which its header and
        // footer need before touches and clicks.
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        TextView headerHint = (TextView) list.findViewById(R.id.chat_header_hint_textview);

        // A 10 px pull keeps the normal hint; 2000 px, far past the header's height, switches it
        // to ready.
        touch(list, MotionEvent.ACTION_DOWN, 0);
        touch(list, MotionEvent.ACTION_MOVE, 10);
        assertEquals(activity.getString(R.string.chat_header_hint_normal), headerHint.getText().toString());
        touch(list, MotionEvent.ACTION_MOVE, 2000);
        assertEquals(activity.getString(R.string.chat_header_hint_ready), headerHint.getText().toString());
        // Releasing while ready fires exactly one refresh and shows the loading hint until
        // stopRefresh.
        touch(list, MotionEvent.ACTION_UP, 2000);
        assertEquals(1, calls[0]);
        assertEquals(activity.getString(R.string.chat_header_hint_loading), headerHint.getText().toString());
        list.stopRefresh();
        // stopRefresh fills in the last-refresh time label.
        assertTrue(((TextView) list.findViewById(R.id.chat_header_time)).getText().length() > 0);

        View footerHint = list.findViewById(R.id.chat_footer_hint_textview);
        View footerProgress = list.findViewById(R.id.chat_footer_progressbar);
        // The footer is the list's last child; clicking it loads more, showing the progress bar in
        // place of the hint until stopLoadMore swaps them back.
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertEquals(1, calls[1]);
        assertEquals(View.VISIBLE, footerProgress.getVisibility());
        assertEquals(View.INVISIBLE, footerHint.getVisibility());
        list.stopLoadMore();
        assertEquals(View.VISIBLE, footerHint.getVisibility());
        assertEquals(View.INVISIBLE, footerProgress.getVisibility());
    }

    /**
     * Builds an event at x = 10, y = 100 + y with equal down and event times. It calls
     * onTouchEvent directly, bypassing dispatch, so only the list's own handling runs. The event
     * is recycled afterwards.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 100 + y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }
}
