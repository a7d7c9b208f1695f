/*
 * Robolectric tests drive the circle screens against the test server: the circles tab of
 * MainActivity, text, voice, picture and location sending in GroupChatActivity, the map picker,
 * the owner's and member's settings, the member and label screens, and the invite screen with its
 * contact picker. The static helpers invite and accept first set up server state as OWNER and
 * MEMBER. A test then logs in, opens the circles list and picks a row by its mark through find and
 * row. Each started Intent is followed by starting the named activity from that Intent. Results
 * are fed back by hand through answer or receiveResult, ShadowLooper idling lets posted UI work
 * finish, and messages are checked in the chat SDK's stored conversation.
 */
package com.dorrario.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrario.R;
import com.dorrario.data.bean.GroupInfo;
import com.dorrario.data.cache.GroupCache;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The circles tab, group chat and the circle settings screens. */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest extends ScreenTestBase {

    /**
     * Account phone numbers used by the tests. The owner opens its own circle as mark 0. After an
     * invite, MEMBER sees the circle as mark 5 while the invitation is open, and as mark 1 once it
     * has joined.
     */
    private static final String OWNER = "13900000031";
    private static final String MEMBER = "13900000032";

    /** The owner's circle with the member invited (the member's answer still open). */
    private static void invite() throws Exception {
        String owner = token(OWNER);
        token(MEMBER);
        // The invite names the member by phone number in a form-encoded body. It leaves an open
        // invitation that accept or the agree button answers.
        call("POST", "/api/group/invite", owner, "mobiles=" + MEMBER);
    }

    /** The member accepts through the server, as the agree button does. */
    private static void accept() throws Exception {
        String member = token(MEMBER);
        // The member's group list from the server. An entry with an inviteId is an open
        // invitation.
        JSONArray groups = ((JSONObject) call("GET", "/api/group", member, null)).getJSONArray("data");
        for (int i = 0; i < groups.size(); i++) {
            // Every open invitation is answered with mark=1 by a PUT on its id. Several invites
            // would all be accepted; with none, nothing is sent.
            if (groups.getJSONObject(i).getString("inviteId") != null) {
                call("PUT", "/api/group/invite/" + groups.getJSONObject(i).getString("inviteId"), member, "mark=1");
            }
        }
    }

    /** The circles tab of the main screen once the list from the server is shown. */
    private static ListView circles() throws Exception {
        MainActivity main = start(MainActivity.class);
        // The fourth bottom indicator switches MainActivity to the circles tab.
        click(main, R.id.rl_indicator_four);
        ListView list = (ListView) main.findViewById(R.id.group_listview);
        // The list loads asynchronously, so this waits until the row with mark 0 exists. Callers
        // that need another mark wait again themselves.
        waitFor(() -> row(list, 0) != null);
        return list;
    }

    /** The row of the given mark among the circles (not a section title), or -1. */
    private static int find(ListView list, int mark) {
        // Walks the wrapped adapter, so the returned index does not count the ListView's header.
        // Entries with a null id are skipped even when their mark matches.
        for (int i = 0; i < rows(list).getCount(); i++) {
            GroupInfo group = (GroupInfo) rows(list).getItem(i);
            if (group.getId() != null && group.getMark() == mark) {
                return i;
            }
        }
        return -1;
    }

    private static GroupInfo row(ListView list, int mark) {
        int i = find(list, mark);
        // Returns null when no row has the mark, which the waitFor conditions in the tests rely
        // on.
        return i < 0 ? null : (GroupInfo) rows(list).getItem(i);
    }

    private static android.widget.ListAdapter rows(ListView list) {
        // Precondition: the list has a header or footer view. Only then does ListView wrap its
        // adapter in a HeaderViewListAdapter, which this cast needs.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Taps the circle of the given mark and returns the chat screen it opens. */
    private static GroupChatActivity openChat(ListView list, int mark) throws Exception {
        // find's index skips the one header, so one is added to reach the ListView position. For
        // example, a circle at wrapped index 0 is clicked at position 1.
        list.performItemClick(null, find(list, mark) + 1, 0);
        // Under Robolectric the click only records the started Intent. The chat is then created
        // from that same Intent, so it gets the extras the list put in.
        Intent intent = nextStarted();
        assertEquals(GroupChatActivity.class.getName(), intent.getComponent().getClassName());
        return start(GroupChatActivity.class, intent);
    }

    private static File picture() throws Exception {
        // Writes a small file into the app's cache directory for an album result to point at. Each
        // call overwrites the same file name.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        return file;
    }

    /** The activity's result for the request it started last, answered with data. */
    private static Intent answer(Activity activity, Intent data) {
        // Takes the last startActivityForResult request from the shadow and delivers RESULT_OK
        // with data for it. The main looper is then idled so the activity finishes handling the
        // result. The request is returned so the caller can check where it went.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
        return request;
    }

    private static List<EMMessage> stored(GroupChatActivity chat) {
        // Reads the SDK conversation for the chat's target id, so assertions see what the chat
        // handed to the SDK rather than what the list view shows.
        return EMChatManager.getInstance().getConversation(chat.chatTargetId).getAllMessages();
    }

    @Test
    public void invitationIsAcceptedAndTheCircleOpensItsChat() throws Exception {
        invite();
        login(MEMBER);
        ListView list = circles();
        // The invitation row carries mark 5 while the member's answer is still open.
        waitFor(() -> row(list, 5) != null);
        // getView builds the invitation row's view from the wrapped adapter at find's index, so
        // its agree button can be clicked without a laid-out list.
        android.view.View invitation = rows(list).getView(find(list, 5), null, list);
        invitation.findViewById(R.id.group_invite_agree).performClick();
        // Accepting replaces the invitation with a joined circle. After the list reloads, mark 5
        // is gone and mark 1 is present.
        waitFor(() -> row(list, 5) == null && row(list, 1) != null);

        GroupChatActivity chat = openChat(list, 1);
        // The chat targets the circle's chat group id (getEmGroupId), not its server id.
        assertEquals(row(list, 1).getEmGroupId(), chat.chatTargetId);
    }

    private static void send(GroupChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_content_text)).setText(text);
        // Clicking send with text already in the box is how the chat builds and sends a text
        // message.
        click(chat, R.id.chat_send);
    }

    @Test
    public void groupTextIsSentAndTheHeaderOpensTheOwnersSettings() throws Exception {
        login(OWNER);
        GroupChatActivity chat = openChat(circles(), 0);
        send(chat, "大家好");
        // Gives posted work 300 ms of main-looper time so the sent message reaches messageList.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        EMMessage message = stored(chat).get(0);
        assertEquals("大家好", ((TextMessageBody) message.getBody()).getMessage());
        // The chat's own list holds exactly the one sent message, so no duplicate was added.
        assertEquals(1, chat.messageList.size());

        // In the owner's circle the header's right button opens GroupChatMineSetActivity. A member
        // gets GroupChatJoinedSetActivity instead, as the member tests below show.
        click(chat, R.id.right_title_layout);
        assertEquals(GroupChatMineSetActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void heldRecordButtonSendsAVoiceToTheGroup() throws Exception {
        login(OWNER);
        GroupChatActivity chat = openChat(circles(), 0);
        // Switches the input bar to voice mode, which is where btnRecord is used.
        click(chat, R.id.chat_more_voice);
        android.view.View record = chat.findViewById(R.id.btnRecord);
        // The press is a down event, then a long click, then an up event after about 1200 ms of
        // real time spent in waitFor. The up event's time of 1200 matches that length.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        record.performLongClick();
        long end = System.currentTimeMillis() + 1200;
        waitFor(() -> System.currentTimeMillis() > end);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 1200, MotionEvent.ACTION_UP, 10, 10, 0));

        assertEquals(EMMessage.Type.VOICE, stored(chat).get(0).getType());
    }

    @Test
    public void photoFromTheAlbumIsSentToTheGroup() throws Exception {
        login(OWNER);
        GroupChatActivity chat = openChat(circles(), 0);
        click(chat, R.id.chat_more_image);
        GridView grid = (GridView) chat.findViewById(R.id.chat_GridView);
        // The first cell of the more panel's grid opens the album for a result.
        grid.performItemClick(null, 0, 0);
        // The album answers with a file Uri pointing to the picture written into the cache.
        answer(chat, new Intent().setData(Uri.fromFile(picture())));

        // The chosen picture goes to a preview screen started from the chat. Confirming there
        // stores an IMAGE message in the chat's conversation.
        GroupChatBrowsePictureActivity browse = start(GroupChatBrowsePictureActivity.class, nextStarted());
        click(browse, R.id.activity_group_chat_browse_picture_sure);
        EMMessage message = stored(chat).get(0);
        assertEquals(EMMessage.Type.IMAGE, message.getType());
    }

    /** An album whose pictures have no file path, as a cloud album gives them. */
    public static class CloudAlbum extends Contacts {
        /**
         * Whatever projection is asked for, this query returns one row with only a _display_name
         * column and no path. The class extends Contacts only to inherit that provider's no-op
         * write methods.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
            cursor.addRow(new Object[]{"photo.jpg"});
            return cursor;
        }
    }

    @Test
    public void albumPhotoWithoutAFileIsNotSent() throws Exception {
        // Registers CloudAlbum under the cloud.album authority, so the content Uri answered below
        // resolves to it.
        Robolectric.setupContentProvider(CloudAlbum.class, "cloud.album");
        login(OWNER);
        GroupChatActivity chat = openChat(circles(), 0);
        click(chat, R.id.chat_more_image);
        ((GridView) chat.findViewById(R.id.chat_GridView)).performItemClick(null, 0, 0);
        answer(chat, new Intent().setData(Uri.parse("content://cloud.album/1")));

        // With no file path behind the picture, the chat shows a toast and stores no message.
        assertEquals("没有找到图片", toast(chat));
        assertTrue(stored(chat).isEmpty());
    }

    @Test
    public void placePickedOnTheMapIsSentToTheGroup() throws Exception {
        login(OWNER);
        GroupChatActivity chat = openChat(circles(), 0);
        click(chat, R.id.chat_more_image);
        ((GridView) chat.findViewById(R.id.chat_GridView)).performItemClick(null, 2, 2);
        Intent request = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The map screen is started from the exact request Intent, so its result can be delivered
        // back against that request.
        GroupChatBaiduMapActivity map = start(GroupChatBaiduMapActivity.class, request);
        // The nearby list becomes visible once locating has finished.
        waitFor(() -> map.findViewById(R.id.bmap_listview).getVisibility() == android.view.View.VISIBLE);
        // The header's right button confirms the located place and sets the activity's result.
        click(map, R.id.right_title_layout);

        shadowOf(chat).receiveResult(request, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        EMMessage message = stored(chat).get(0);
        assertEquals(EMMessage.Type.LOCATION, message.getType());

        // After the list has had time to show the location message, tapping its location area
        // opens the display screen. Row 0 is built directly by the adapter.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        chat.messageAdapter.getView(0, null, chat.chatListView).findViewById(R.id.chat_send_layoutLocation).performClick();
        GroupChatBaiduMapDisplayActivity shown = start(GroupChatBaiduMapDisplayActivity.class, nextStarted());
        assertFalse(shown.isFinishing());
    }

    @Test
    public void mapListsTheLocatedPlaceOnce() throws Exception {
        GroupChatBaiduMapActivity map = start(GroupChatBaiduMapActivity.class);
        ListView nearby = (ListView) map.findViewById(R.id.bmap_listview);
        waitFor(() -> nearby.getVisibility() == View.VISIBLE);
        // The extra idle pass runs work posted after the list appeared, and the count must still
        // be one.
        ShadowLooper.idleMainLooper();
        assertEquals(1, nearby.getAdapter().getCount());
    }

    @Test
    public void placeIsSentAfterTheScreenWasAway() throws Exception {
        // setup runs create, start and resume. The controller is kept so pause, resume and
        // teardown can be driven by hand.
        ActivityController<GroupChatBaiduMapActivity> map = Robolectric.buildActivity(GroupChatBaiduMapActivity.class).setup();
        ListView nearby = (ListView) map.get().findViewById(R.id.bmap_listview);
        waitFor(() -> nearby.getVisibility() == View.VISIBLE);
        // A pause and resume before confirming checks that the located place still gives an OK
        // result after the screen was in the background.
        map.pause().resume();
        click(map.get(), R.id.right_title_layout);
        assertEquals(Activity.RESULT_OK, shadowOf(map.get()).getResultCode());
        // Runs the full teardown after a result has been set, so the pause, stop and destroy paths
        // also run.
        map.pause().stop().destroy();
    }

    @Test
    public void failedLocatingClosesTheProgress() {
        // The dorrario.location system property supplies the coordinates. Both are set to
        // Double.MIN_VALUE, the case this test expects to count as a failed locate.
        System.setProperty("dorrario.location", Double.MIN_VALUE + "," + Double.MIN_VALUE);
        try {
            GroupChatBaiduMapActivity map = start(GroupChatBaiduMapActivity.class);
            ShadowLooper.idleMainLooper();
            assertFalse(map.progressDialog.isShowing());
        } finally {
            // Cleared in finally so the property does not reach later tests in the same JVM.
            System.clearProperty("dorrario.location");
        }
    }

    /** The shown row of message i. */
    private static View shownRow(GroupChatActivity chat, int i) {
        // Idles first so the newest rows are laid out. Child views are numbered from the first
        // visible position and include header views, so message i is child headers + i −
        // firstVisible. With one header and first visible 0, message 0 is child 1.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return chat.chatListView.getChildAt(chat.chatListView.getHeaderViewsCount() + i
                - chat.chatListView.getFirstVisiblePosition());
    }

    @Test
    public void longPressedGroupMessageIsDeleted() throws Exception {
        login(OWNER);
        GroupChatActivity chat = openChat(circles(), 0);
        send(chat, "大家好");
        // A long press on the sent bubble opens a popup window. Here its tv_copy_txt button
        // deletes the message, as the stored count of zero afterwards shows.
        shownRow(chat, 0).findViewById(R.id.chat_send_content).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_copy_txt).performClick();
        assertEquals(0, stored(chat).size());
    }

    @Test
    public void failedGroupMessageIsSentAnew() throws Exception {
        login(OWNER);
        GroupChatActivity chat = openChat(circles(), 0);
        send(chat, "大家好");
        // The send fails, as the SDK marks a message it could not deliver.
        stored(chat).get(0).status = EMMessage.Status.FAIL;
        // The resend button asks in an alert dialog, and its positive button sends the stored
        // message again.
        shownRow(chat, 0).findViewById(R.id.chat_send_resend).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Resending reuses the stored message instead of adding a second one, and its status
        // becomes SUCCESS.
        assertEquals(1, stored(chat).size());
        assertEquals(EMMessage.Status.SUCCESS, stored(chat).get(0).status);
    }

    @Test
    public void unreadGroupMessageShowsOnTheCirclesTabUntilRead() throws Exception {
        invite();
        accept();
        login(MEMBER);
        ListView list = circles();
        MainActivity main = (MainActivity) list.getContext();
        // Builds a group text as the chat SDK would deliver it. It is addressed to the member's
        // circle by chat group id and carries the sender's name with a null avatar url. It is then
        // handed to the chat manager as received from owner.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody("欢迎"));
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setReceipt(row(list, 1).getEmGroupId());
        message.setAttribute("name", "群主");
        message.setAttribute("url", null);
        EMChatManager.getInstance().receiveMessage("owner", message);
        View badge = main.findViewById(R.id.activity_main_group_message_number);
        // The unread badge is read after a pause and resume cycle of MainActivity.
        resume(main);
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Opening the circle's chat and resuming the main screen again hides the badge.
        GroupChatActivity chat = openChat(list, 1);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        resume(main);
        assertEquals(View.GONE, badge.getVisibility());
        // The sender without an avatar is named; a circle's chat shows no help panel.
        View row = chat.chatListView.getChildAt(chat.chatListView.getHeaderViewsCount());
        assertEquals("群主", ((TextView) row.findViewById(R.id.chat_received_name)).getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.chat_baby_info).getVisibility());
    }

    /** The main screen coming back to the foreground. */
    private static void resume(MainActivity main) {
        // Calls the lifecycle methods directly instead of through a controller, then idles so any
        // work they post runs before checks.
        main.onPause();
        main.onResume();
        ShadowLooper.idleMainLooper();
    }

    /** The owner's circle settings, opened from the chat's header. */
    private static GroupChatMineSetActivity ownersSettings(GroupChatActivity chat) {
        click(chat, R.id.right_title_layout);
        return start(GroupChatMineSetActivity.class, nextStarted());
    }

    @Test
    public void ownerUploadsTheCirclesIcon() throws Exception {
        login(OWNER);
        GroupChatMineSetActivity set = ownersSettings(openChat(circles(), 0));
        click(set, R.id.chat_mine_group_picture);
        // The icon is chosen through the base class's pickCropped helper with the picture written
        // into the cache.
        pickCropped(set, picture());

        // The upload finishes asynchronously. Once the cached group has an icon url, the server's
        // stored iconUrl must equal it.
        waitFor(() -> GroupCache.getPersonalGroup().getIconUrl() != null);
        JSONObject onServer = ((JSONObject) call("GET", "/api/group", token(OWNER), null)).getJSONArray("data").getJSONObject(0);
        assertEquals(GroupCache.getPersonalGroup().getIconUrl(), onServer.getString("iconUrl"));
    }

    @Test
    public void ownerClearsTheCirclesHistory() throws Exception {
        login(OWNER);
        GroupChatActivity chat = openChat(circles(), 0);
        send(chat, "大家好");
        // Clearing asks for confirmation, and the conversation is checked only after the dialog is
        // confirmed.
        click(ownersSettings(chat), R.id.chat_mine_clear_history);
        confirmDialog();
        assertEquals(0, stored(chat).size());
    }

    @Test
    public void memberClearsTheCirclesHistory() throws Exception {
        invite();
        accept();
        login(MEMBER);
        GroupChatActivity chat = openChat(circles(), 1);
        send(chat, "你好");
        click(chat, R.id.right_title_layout);
        // A member's header button leads to GroupChatJoinedSetActivity, whose clear button empties
        // the same conversation.
        click(start(GroupChatJoinedSetActivity.class, nextStarted()), R.id.chat_joined_clear_content);
        confirmDialog();
        assertEquals(0, stored(chat).size());
    }

    @Test
    public void ownerRenamesTheCircle() throws Exception {
        login(OWNER);
        GroupChatMineSetActivity set = ownersSettings(openChat(circles(), 0));
        click(set, R.id.chat_mine_group_name);
        // answer returns the request it answered, which shows the rename goes through
        // CommonChangeActivity. The new name comes back in the data_return extra.
        Intent request = answer(set, new Intent().putExtra("data_return", "宝贝回家"));
        assertEquals(CommonChangeActivity.class.getName(), request.getComponent().getClassName());

        TextView name = (TextView) set.findViewById(R.id.chat_mine_set_name);
        // The settings screen shows the new name only after the rename completes, and the cached
        // group holds the same name.
        waitFor(() -> "宝贝回家".equals(name.getText().toString()));
        assertEquals("宝贝回家", GroupCache.getPersonalGroup().getName());
    }

    @Test
    public void memberQuitsTheCircle() throws Exception {
        invite();
        accept();
        login(MEMBER);
        GroupChatActivity chat = openChat(circles(), 1);
        // The chat's id extra is the circle's server id, used to look the circle up in GroupCache.
        String id = chat.getIntent().getStringExtra("id");
        click(chat, R.id.right_title_layout);
        GroupChatJoinedSetActivity set = start(GroupChatJoinedSetActivity.class, nextStarted());
        click(set, R.id.chat_joined_quit_btn);
        confirmDialog();

        // Quitting drops the circle from GroupCache, and then MainActivity is started.
        waitFor(() -> GroupCache.findGroupById(id) == null);
        assertEquals(MainActivity.class.getName(), nextStartedClass());
    }

    /** The owner's member screen, opened from the circle settings. */
    private static GroupMemberActivity members() throws Exception {
        // Invites and accepts first, so the member grid holds two people when the owner opens it.
        invite();
        accept();
        login(OWNER);
        click(ownersSettings(openChat(circles(), 0)), R.id.chat_mine_group_member);
        return start(GroupMemberActivity.class, nextStarted());
    }

    /** The label screen of the invited member (the second member after the owner). */
    private static GroupChangeLabelActivity labelOfMember(GroupMemberActivity members) throws Exception {
        GridView grid = (GridView) members.findViewById(R.id.group_member_gridView);
        // Two cells, the owner and the invited member. Index 1 is the member.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        Intent intent = shadowOf(members).getNextStartedActivityForResult().intent;
        GroupChangeLabelActivity label = start(GroupChangeLabelActivity.class, intent);
        // The label screen loads its suggestions asynchronously, and the wait keeps the test from
        // acting before they arrive.
        waitFor(() -> label.suggestions != null);
        return label;
    }

    @Test
    public void ownerSetsAMembersLabel() throws Exception {
        GroupChangeLabelActivity label = labelOfMember(members());
        // The header button saves the label. The server stores it on the membersList entry at
        // index 1, the invited member.
        label.labelEdit.setText("志愿者");
        click(label, R.id.right_title_layout);
        waitFor(label::isFinishing);

        JSONObject group = (JSONObject) ((JSONObject) call("GET", "/api/group", token(OWNER), null)).getJSONArray("data").get(0);
        assertEquals("志愿者", group.getJSONArray("membersList").getJSONObject(1).getString("label"));
    }

    @Test
    public void ownerRemovesAMember() throws Exception {
        GroupChangeLabelActivity label = labelOfMember(members());
        // Only the owner's label screen shows the remove button. After confirming, the server's
        // totalMember falls from 2 to 1.
        assertEquals(View.VISIBLE, label.findViewById(R.id.chat_label_quit_btn).getVisibility());
        click(label, R.id.chat_label_quit_btn);
        confirmDialog();
        waitFor(label::isFinishing);

        JSONObject group = (JSONObject) ((JSONObject) call("GET", "/api/group", token(OWNER), null)).getJSONArray("data").get(0);
        assertEquals(1, group.getIntValue("totalMember"));
    }

    @Test
    public void labelTakesOnlyLettersAndChineseUpToFive() throws Exception {
        GroupChangeLabelActivity label = labelOfMember(members());
        label.labelEdit.setText("");
        // The edit's input filter rejects digits, so appending ab1 leaves the field empty.
        label.labelEdit.append("ab1");
        assertEquals("", label.labelEdit.getText().toString());
        label.labelEdit.append("张a");
        // After 张a (two characters), appending 志愿者们好 keeps only 志愿者, stopping at five characters.
        label.labelEdit.append("志愿者们好");
        assertEquals("张a志愿者", label.labelEdit.getText().toString());
    }

    /** The owner's invite screen, opened from the circle settings. */
    private static GroupInvitePeopleJoinActivity inviteScreen() throws Exception {
        login(OWNER);
        click(ownersSettings(openChat(circles(), 0)), R.id.chat_mine_invite);
        return start(GroupInvitePeopleJoinActivity.class, nextStarted());
    }

    @Test
    public void invitedNumbersAreSentAndUnknownOnesGetAnSms() throws Exception {
        GroupInvitePeopleJoinActivity invite = inviteScreen();
        invite.phoneInput.setText("13900000099");
        click(invite, R.id.group_chat_invite_add);
        // Adding the typed number puts it into invitedPhones once.
        assertEquals(1, invite.invitedPhones.size());
        click(invite, R.id.right_title_layout);

        waitFor(invite::isFinishing);
        // The number belongs to no account, so an SMS Intent is started whose data carries the
        // number.
        Intent sms = nextStarted();
        assertNotNull(sms);
        assertTrue(sms.getDataString().contains("13900000099"));
        JSONObject group = (JSONObject) ((JSONObject) call("GET", "/api/group", token(OWNER), null)).getJSONArray("data").get(0);
        // The server then counts two members for the owner's circle: the owner and the invited
        // number.
        assertEquals(2, group.getIntValue("totalMember"));
    }

    /** The phone's contacts: name, number, sort key, contact id. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"李四", "13900000077", "li si", 1});
            cursor.addRow(new Object[]{"张三", "13900000088", "zhang san", 2});
            cursor.addRow(new Object[]{"张三", "13900000099", "zhang san", 2});
            cursor.addRow(new Object[]{"张伟", "13900000066", "zhang wei", 3});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactIsSearchedAndPickedForTheInvite() throws Exception {
        // Registered under the contacts authority so that contact queries from
        // GroupChatContactActivity reach this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        GroupInvitePeopleJoinActivity invite = inviteScreen();
        click(invite, R.id.group_chat_invite_contact);
        Intent request = shadowOf(invite).getNextStartedActivityForResult().intent;
        GroupChatContactActivity contacts = start(GroupChatContactActivity.class, request);
        EditText search = (EditText) contacts.findViewById(R.id.edittext);
        // The hint counts four contacts, one per row, even though only three contact ids appear.
        assertEquals("搜索4位联系人", search.getHint().toString());
        // Searching 张三 matches both of its numbers. Searching 张 also matches 张伟, giving three
        // rows.
        search.setText("张三");
        ListView list = (ListView) contacts.findViewById(R.id.lv_select_contact);
        assertEquals(2, list.getAdapter().getCount());
        search.setText("张");
        assertEquals(3, list.getAdapter().getCount());
        // Position 0 after the 张 search is 张三's first number, which comes back to the invite
        // screen as the first invited phone.
        list.performItemClick(null, 0, 0);

        shadowOf(invite).receiveResult(request, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
        assertEquals("13900000088", invite.invitedPhones.get(0));
    }
}
