/*
 * Renders chat messages as rows that show either a sent or a received bubble holding text, an
 * image, a voice clip or a location, plus an avatar and an optional timestamp. bindView drives
 * each row in a fixed order. It reads the screen width to set the bubble limits, then bindViews
 * caches the row's child views in fields. bindMessage picks a content binder by message type and
 * then binds the avatar and the time, and bindClickListeners tags the clickable views with the row
 * position. The view fields and position are per-row state that every bindView call overwrites.
 * Clicks, long clicks and finished image loads are forwarded to callbacks the host sets.
 */
package com.dorrario.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.R;
import com.dorrario.common.date.DateUtils;
import com.dorrario.common.date.ImageUrlHelper;
import com.dorrario.data.bean.HelpLeadUserInfo;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.storage.StorageManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.lidroid.xutils.BitmapUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ChatMessageAdapter extends BaseListAdapter<EMMessage> {

    /**
     * Image loader taken from StorageManager in bindViews on every bind; used for message pictures
     * and avatars.
     */
    private BitmapUtils bitmapUtils;

    /**
     * Widest voice bubble in pixels: 80 percent of the screen width, recomputed in bindView before
     * each row is bound.
     */
    private int maxBubbleWidth;
    /**
     * Narrowest voice bubble: 20 percent of the screen width; a voice message of length 0 gets
     * exactly this width.
     */
    private int minBubbleWidth;

    private HelpLeadUserInfo helpLeadUserInfo;

    /**
     * Maps a message id to whether the last bind of that sent text message saw FAIL status.
     * bindText writes the entry and then reads it back to choose the bubble background; entries
     * are never removed here.
     */
    private HashMap<String, Boolean> failedMessages = new HashMap<String, Boolean>();

    /**
     * Notice text shown in place of both bubbles for text messages whose sender is "admin".
     */
    private TextView memberJoinExitText;

    /**
     * Receives clicks from the views wired in bindClickListeners; it must be set before any tap
     * reaches ClickDispatcher.
     */
    private ContentClickCallback contentClickListener;
    private ContentLongClickCallback contentLongClickListener;

    /**
     * Package-private so that ReceiveImageLoadCallback and SendImageLoadCallback can read it when
     * a bitmap finishes loading; null means nobody is notified.
     */
    ImageLoadCallback imageLoadCallback;
    /**
     * Position of the row being bound, stored by bindView so that bindTime can look up the
     * previous message.
     */
    int position;

    /**
     * Displays the image of a sent image message.
     */
    ImageView sendPicture;

    /**
     * Displays the image of a received image message.
     */
    ImageView receivedPicture;

    /**
     * This field and the view fields below belong to whichever row is being bound; bindViews
     * refills all of them from that row's ViewHolder on each bindView call.
     */
    TextView timeText;

    TextView receivedNameText;

    TextView receivedLabel;

    TextView receivedGroupOwner;

    TextView sendGroupOwner;

    TextView sendLabel;

    /**
     * Displays the text of a received text message.
     */
    TextView receivedContent;

    /**
     * Displays the text of a sent text message.
     */
    TextView sendContent;

    /**
     * Received message bubble view.
     */
    RelativeLayout receivedLayout;

    /**
     * Sent message bubble view.
     */
    RelativeLayout sendLayout;

    /**
     * Displays the avatar of the sender of a received message.
     */
    ImageView receivedImage;

    /**
     * Displays the avatar on sent messages. Fetched from the current user's
     * own avatar.
     */
    ImageView sendImage;

    /**
     * Progress bar for received messages.
     */
    ProgressBar receivedProgress;

    /**
     * Progress bar for sent messages.
     */
    ProgressBar sendProgress;

    /**
     * Resend button for sent messages.
     */
    ImageView resendButton;


    View receivedVoiceAnim;
    TextView sendVoiceTime;
    TextView receivedVoiceTime;

    /**
     * Voice bubbles whose width bindVoice scales with the recording length.
     */
    RelativeLayout sendVoiceLayout;
    RelativeLayout receivedVoiceLayout;

    RelativeLayout sendLocationLayout;
    ImageView sendLocationImage;
    TextView sendLocationName;
    TextView sendLocationAddress;

    RelativeLayout receivedLocationLayout;
    ImageView receivedLocationImage;
    TextView receivedLocationName;
    TextView receivedLocationAddress;

    public ChatMessageAdapter(Context context, List<EMMessage> data,
                              int layoutResourceId) {
        super(context, data, layoutResourceId);
    }

    public void setHelpLeadUserInfo(HelpLeadUserInfo helpLeadUserInfo) {
        this.helpLeadUserInfo = helpLeadUserInfo;
    }

    /**
     * Returning false here and from isEnabled makes no whole row clickable or selectable, so
     * interaction goes only through the child views wired in bindClickListeners.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public void bindView(ViewHolder holder, EMMessage item,
                         int position) {
        // Kept in a field because bindTime takes no position parameter.
        this.position = position;

        // Screen width is read on every bind. Example: a width of 1080 px gives maxBubbleWidth 864
        // and minBubbleWidth 216.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        maxBubbleWidth = (int) (displayMetrics.widthPixels * 0.8);
        minBubbleWidth = (int) (displayMetrics.widthPixels * 0.2);

        // Order matters: bindViews must point the fields at this row's views before bindMessage
        // and bindClickListeners use them, or they would update the previously bound row.
        bindViews(holder);
        bindMessage(item);
        bindClickListeners(position);
    }

    /**
     * Hides the admin notice first so that a recycled row that last showed one does not keep it;
     * bindText turns it back on for admin messages. Avatar and time are bound for every message
     * type.
     */
    private void bindMessage(EMMessage item) {
        memberJoinExitText.setVisibility(View.GONE);
        switch (item.getType()) {
            case IMAGE:
                bindImage(item);
                break;

            case TXT:
                bindText(item);
                break;

            case LOCATION:
                bindLocation(item);
                break;
            case VOICE:
                bindVoice(item);
                break;

            default:
                break;
        }

        bindAvatar(item);

        bindTime(item);
    }

    /**
     * Shows one bubble side for a voice message and sizes it by the clip length. For sent messages
     * it also sets the progress bar, the resend button and the failure styling from the status.
     */
    private void bindVoice(EMMessage item) {
        VoiceMessageBody voiceBody = (VoiceMessageBody) item.getBody();
        switch (item.direct) {
            case SEND:
                sendLayout.setVisibility(View.VISIBLE);
                receivedLayout.setVisibility(View.GONE);

                sendPicture.setVisibility(View.GONE);
                sendLocationLayout.setVisibility(View.GONE);

                sendContent.setVisibility(View.GONE);
                sendVoiceLayout.setVisibility(View.VISIBLE);
                sendProgress.setVisibility(View.VISIBLE);
                sendVoiceTime.setVisibility(View.VISIBLE);
                // Length is rounded and suffixed with a double quote, so 12 is shown as 12".
                sendVoiceTime.setText(Math.round(voiceBody.getLength()) + "\"");
                ViewGroup.LayoutParams sendParams = sendVoiceLayout
                        .getLayoutParams();
                // Width grows linearly from minBubbleWidth, adding maxBubbleWidth/60 per unit of
                // length, and the result is truncated to int. With a 1080 px screen, length 10
                // gives 216 + 14.4 * 10 = 360 px, and length 60 gives 216 + 864 = 1080, the full
                // screen width.
                sendParams.width = (int) (minBubbleWidth + (maxBubbleWidth / 60f)
                        * voiceBody.getLength());
                sendVoiceLayout.setLayoutParams(sendParams);


                // FAIL shows the resend button and the failure background, INPROGRESS shows the
                // spinner, and any other status shows neither. The background is set in every
                // branch so that a recycled bubble does not keep the failure style of an earlier
                // message.
                if (item.status == EMMessage.Status.FAIL) {
                    resendButton.setVisibility(View.VISIBLE);
                    sendProgress.setVisibility(View.GONE);
                    sendVoiceLayout.setBackgroundResource(R.drawable.chatto_bg_failure);
                } else if (item.status == EMMessage.Status.INPROGRESS) {
                    sendVoiceLayout.setBackgroundResource(R.drawable.chatto_bg_normal);
                    resendButton.setVisibility(View.GONE);
                    sendProgress.setVisibility(View.VISIBLE);
                } else {
                    sendVoiceLayout.setBackgroundResource(R.drawable.chatto_bg_normal);
                    resendButton.setVisibility(View.GONE);
                    sendProgress.setVisibility(View.GONE);
                }
                break;
            case RECEIVE:
                sendLayout.setVisibility(View.GONE);
                receivedLayout.setVisibility(View.VISIBLE);

                receivedPicture.setVisibility(View.GONE);
                receivedContent.setVisibility(View.GONE);

                receivedVoiceLayout.setVisibility(View.VISIBLE);
                sendProgress.setVisibility(View.GONE);
                receivedVoiceLayout.setFocusable(true);
                receivedVoiceTime.setVisibility(View.VISIBLE);

                receivedLocationLayout.setVisibility(View.GONE);

                receivedVoiceTime.setText(Math.round(voiceBody.getLength())
                        + "\"");
                ViewGroup.LayoutParams receivedParams = receivedVoiceLayout
                        .getLayoutParams();
                // Same width rule as the sent side.
                receivedParams.width = (int) (minBubbleWidth + voiceBody
                        .getLength() * (maxBubbleWidth / 60f));
                receivedVoiceLayout.setLayoutParams(receivedParams);
                break;
            default:
                break;
        }
    }

    /**
     * Row 0 always shows its time. A later row hides its time only when the previous item exists
     * and DateUtils.isCloseInTime reports the two message times as close; otherwise the time is
     * formatted and shown. Both visibility states are set explicitly because the row may be
     * recycled.
     */
    private void bindTime(EMMessage item) {
        // The timestamp is hidden when the previous message was sent close
        // enough in time to this one.
        if (position == 0) {
            timeText.setText(DateUtils.formatTime(new Date(item.getMsgTime())));
            timeText.setVisibility(View.VISIBLE);
        } else {
            EMMessage prevMessage = getItem(position - 1);
            if (prevMessage != null
                    && DateUtils.isCloseInTime(item.getMsgTime(),
                    prevMessage.getMsgTime())) {
                timeText.setVisibility(View.GONE);
            } else {
                timeText.setText(DateUtils.formatTime(new Date(item.getMsgTime())));
                timeText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each clickable content view gets the row position as its tag (boxed to Integer) and a new
     * dispatcher, whether or not it is visible for this message type. The host callbacks can read
     * that tag from the clicked view to find the message.
     */
    private void bindClickListeners(int position) {
        sendContent.setTag(position);
        sendContent.setOnClickListener(new ClickDispatcher());
        resendButton.setTag(position);
        resendButton.setOnClickListener(new ClickDispatcher());
        sendContent.setTag(position);
        sendContent.setOnLongClickListener(new LongClickDispatcher());
        receivedContent.setTag(position);
        receivedContent.setOnLongClickListener(new LongClickDispatcher());
        sendPicture.setTag(position);
        sendPicture.setOnLongClickListener(new LongClickDispatcher());
        receivedPicture.setTag(position);
        receivedPicture.setOnLongClickListener(new LongClickDispatcher());

        sendPicture.setTag(position);
        sendPicture.setOnClickListener(new ClickDispatcher());
        receivedPicture.setTag(position);
        receivedPicture.setOnClickListener(new ClickDispatcher());
        sendVoiceLayout.setTag(position);
        sendVoiceLayout.setOnClickListener(new ClickDispatcher());
        receivedVoiceLayout.setTag(position);
        receivedVoiceLayout.setOnClickListener(new ClickDispatcher());

        sendLocationLayout.setTag(position);
        sendLocationLayout.setOnClickListener(new ClickDispatcher());
        receivedLocationLayout.setTag(position);
        receivedLocationLayout.setOnClickListener(new ClickDispatcher());
    }

    /**
     * Looks up every child view of the row through the holder and stores it in the shared fields
     * that all later bind helpers read.
     */
    private void bindViews(ViewHolder holder) {
        bitmapUtils = StorageManager.getInstance().getBitmapUtils();
        receivedNameText = (TextView) holder.findView(R.id.chat_received_name);
        receivedLabel = (TextView) holder.findView(R.id.chat_received_label);
        sendLabel = (TextView) holder.findView(R.id.chat_send_label);
        receivedGroupOwner = (TextView) holder.findView(R.id.chat_received_group_owner);
        sendGroupOwner = (TextView) holder.findView(R.id.chat_send_group_owner);
        sendLayout = (RelativeLayout) holder.findView(R.id.chat_send_layout);
        receivedLayout = (RelativeLayout) holder.findView(R.id.chat_received_layout);

        sendPicture = (ImageView) holder.findView(R.id.chat_send_picture);
        receivedPicture = (ImageView) holder.findView(R.id.chat_received_picture);
        receivedContent = (TextView) holder.findView(R.id.chat_received_content);
        sendContent = (TextView) holder.findView(R.id.chat_send_content);
        receivedImage = (ImageView) holder.findView(R.id.chat_received_image);
        sendImage = (ImageView) holder.findView(R.id.chat_send_image);
        receivedProgress = (ProgressBar) holder.findView(R.id.chat_received_progress);
        sendProgress = (ProgressBar) holder.findView(R.id.chat_send_progress);
        resendButton = (ImageView) holder.findView(R.id.chat_send_resend);

        receivedVoiceAnim = holder.findView(R.id.chat_received_voiceAnim);
        sendVoiceTime = (TextView) holder.findView(R.id.chat_send_voice_time_counter);
        receivedVoiceTime = (TextView) holder.findView(R.id.chat_received_voice_time_counter);
        sendVoiceLayout = (RelativeLayout) holder.findView(R.id.chat_send_layoutLength);
        receivedVoiceLayout = (RelativeLayout) holder.findView(R.id.chat_received_layoutLength);

        sendLocationLayout = (RelativeLayout) holder.findView(R.id.chat_send_layoutLocation);
        sendLocationImage = (ImageView) holder.findView(R.id.chat_send_Location_image);
        sendLocationName = (TextView) holder.findView(R.id.chat_send_Location_name);
        sendLocationAddress = (TextView) holder.findView(R.id.chat_send_Location_address);

        memberJoinExitText = (TextView) holder.findView(R.id.chat_member_join_exit);

        receivedLocationLayout = (RelativeLayout) holder
                .findView(R.id.chat_received_layoutLocation);
        receivedLocationImage = (ImageView) holder.findView(R.id.chat_received_Location_image);
        receivedLocationName = (TextView) holder
                .findView(R.id.chat_received_Location_name);
        receivedLocationAddress = (TextView) holder
                .findView(R.id.chat_received_Location_address);

        timeText = (TextView) holder.findView(R.id.timestamp);
    }

    /**
     * Received images load from the message's remote URL and sent ones from its local path. Each
     * load uses a callback that sets the bitmap and then notifies imageLoadCallback.
     */
    private void bindImage(final EMMessage message) {
        final ImageMessageBody imgBody = (ImageMessageBody) message.getBody();

        switch (message.direct) {
            case RECEIVE:
                sendLayout.setVisibility(View.GONE);
                receivedLayout.setVisibility(View.VISIBLE);

                receivedPicture.setVisibility(View.VISIBLE);
                receivedContent.setVisibility(View.GONE);

                receivedVoiceLayout.setVisibility(View.GONE);
                receivedLocationLayout.setVisibility(View.GONE);

                receivedPicture.setFocusable(true);
                bitmapUtils.display(receivedPicture, imgBody.getRemoteUrl(), new ReceiveImageLoadCallback(this));
                break;

            case SEND:
                sendLayout.setVisibility(View.VISIBLE);
                receivedLayout.setVisibility(View.GONE);

                sendLocationLayout.setVisibility(View.GONE);
                sendPicture.setVisibility(View.VISIBLE);
                sendVoiceLayout.setVisibility(View.GONE);
                sendVoiceTime.setVisibility(View.GONE);
                sendContent.setVisibility(View.GONE);

                sendPicture.setFocusable(true);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;

                bitmapUtils.display(sendPicture, imgBody.getLocalUrl(), new SendImageLoadCallback(this));
                // Same three-way status handling as for voice, but the background is left
                // unchanged.
                if (message.status == EMMessage.Status.FAIL) {
                    resendButton.setVisibility(View.VISIBLE);
                    sendProgress.setVisibility(View.GONE);
                } else if (message.status == EMMessage.Status.INPROGRESS) {

                    resendButton.setVisibility(View.GONE);
                    sendProgress.setVisibility(View.VISIBLE);

                } else {

                    resendButton.setVisibility(View.GONE);
                    sendProgress.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The address text can carry a name and an address joined by "#".
     */
    private void bindLocation(EMMessage item) {
        final LocationMessageBody locBody = (LocationMessageBody) item.getBody();

        String strLoc = locBody.getAddress();

        switch (item.direct) {
            case RECEIVE:
                sendLayout.setVisibility(View.GONE);
                receivedLayout.setVisibility(View.VISIBLE);

                receivedPicture.setVisibility(View.GONE);
                receivedContent.setVisibility(View.GONE);

                receivedVoiceLayout.setVisibility(View.GONE);

                receivedLocationLayout.setVisibility(View.VISIBLE);
                receivedLocationLayout.setFocusable(true);


                // Splitting on "#" turns "Home#5 Park Rd" into the name "Home" and the address "5
                // Park Rd". The limit of -1 keeps a trailing empty part, so "Home#" still yields
                // two elements and allText[1] is an empty address. Without "#", a fixed bracketed
                // label becomes the name and the whole text becomes the address.
                if (strLoc.contains("#")) {
                    String[] allText = strLoc.split("#", -1);
                    receivedLocationName.setText(allText[0]);
                    receivedLocationAddress.setText(allText[1]);
                } else {
                    receivedLocationName.setText("[位置]");
                    receivedLocationAddress.setText(strLoc);
                }


                break;

            case SEND:
                sendLayout.setVisibility(View.VISIBLE);
                receivedLayout.setVisibility(View.GONE);

                sendPicture.setVisibility(View.GONE);

                sendLocationLayout.setVisibility(View.VISIBLE);
                sendVoiceLayout.setVisibility(View.GONE);
                sendContent.setVisibility(View.GONE);
                sendVoiceTime.setVisibility(View.GONE);


                sendLocationLayout.setFocusable(true);
                // Sent locations never show the resend button or the progress bar, whatever their
                // status.
                resendButton.setVisibility(View.GONE);
                sendProgress.setVisibility(View.GONE);

                if (strLoc.contains("#")) {
                    String[] allText = strLoc.split("#", -1);
                    sendLocationName.setText(allText[0]);
                    sendLocationAddress.setText(allText[1]);
                } else {
                    sendLocationName.setText("[位置]");
                    sendLocationAddress.setText(strLoc);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Text from the sender "admin" is shown as a notice with both bubbles hidden; any other text
     * goes into the sent or received bubble.
     */
    private void bindText(EMMessage item) {
        TextMessageBody txtBody = (TextMessageBody) item.getBody();

        if (item.getFrom().equals("admin")) {
            memberJoinExitText.setVisibility(View.VISIBLE);

            memberJoinExitText.setText(txtBody.getMessage());

            sendLayout.setVisibility(View.GONE);
            receivedLayout.setVisibility(View.GONE);


        } else {
            sendLayout.setVisibility(View.VISIBLE);
            receivedLayout.setVisibility(View.VISIBLE);
            memberJoinExitText.setVisibility(View.GONE);

            switch (item.direct) {
                case RECEIVE:
                    sendLayout.setVisibility(View.GONE);
                    receivedLayout.setVisibility(View.VISIBLE);

                    receivedPicture.setVisibility(View.GONE);
                    receivedContent.setVisibility(View.VISIBLE);

                    receivedVoiceLayout.setVisibility(View.GONE);
                    sendProgress.setVisibility(View.GONE);

                    receivedLocationLayout.setVisibility(View.GONE);

                    receivedContent.setText(txtBody.getMessage());
                    receivedContent.setFocusable(true);
                    break;
                case SEND:
                    sendLayout.setVisibility(View.VISIBLE);
                    receivedLayout.setVisibility(View.GONE);

                    sendPicture.setVisibility(View.GONE);
                    sendLocationLayout.setVisibility(View.GONE);
                    sendVoiceLayout.setVisibility(View.GONE);

                    sendContent.setVisibility(View.VISIBLE);
                    sendVoiceTime.setVisibility(View.GONE);

                    sendContent.setText(txtBody.getMessage());
                    sendContent.setFocusable(true);
                    // Each branch records whether this message failed, keyed by message id: FAIL
                    // stores true and every other status stores false.
                    if (item.status == EMMessage.Status.FAIL) {
                        failedMessages.put(item.getMsgId(), true);
                        resendButton.setVisibility(View.VISIBLE);
                        sendProgress.setVisibility(View.GONE);
                    } else if (item.status == EMMessage.Status.INPROGRESS) {
                        failedMessages.put(item.getMsgId(), false);
                        resendButton.setVisibility(View.GONE);
                        sendProgress.setVisibility(View.VISIBLE);
                    } else {
                        failedMessages.put(item.getMsgId(), false);
                        resendButton.setVisibility(View.GONE);
                        sendProgress.setVisibility(View.GONE);
                    }
                    // Reads back the entry written just above, so a value always exists for this
                    // id: false selects the normal bubble and true the failure bubble.
                    if (failedMessages.get(item.getMsgId()) == false)
                        sendContent.setBackgroundResource(R.drawable.chatto_bg_normal);
                    else
                        sendContent.setBackgroundResource(R.drawable.chatto_bg_failure);

                    // Changing the background can reset the padding to the drawable's own padding,
                    // so padding is applied afterwards: 10 dp on the left, top and bottom and 20
                    // dp on the right.
                    sendContent.setPadding(dpToPx(10), dpToPx(10), dpToPx(20),
                            dpToPx(10));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the message's "name" and "url" string attributes. Received rows show that url as the
     * avatar and the name as the sender name. Sent rows show the current user's own avatar from
     * DataCache instead.
     */
    private void bindAvatar(EMMessage item) {
        try {
            String netName = item.getStringAttribute("name");
            String url = item.getStringAttribute("url");

            switch (item.direct) {
                case RECEIVE:
                    bitmapUtils.display(receivedImage, ImageUrlHelper.getImageUrl(url));

                    receivedNameText.setText(netName);
                    break;

                case SEND:
                    bitmapUtils.display(sendImage, ImageUrlHelper.getImageUrl(DataCache.getCurrentUser().getAvatarUrl()));
                    break;
                default:
                    break;
            }
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
    }

    public void setImageLoadCallback(ImageLoadCallback callBack) {
        this.imageLoadCallback = callBack;
    }

    public void setContentClickCallback(ContentClickCallback callback) {
        this.contentClickListener = callback;
    }

    public void setContentLongClickCallback(ContentLongClickCallback callback) {
        this.contentLongClickListener = callback;
    }

    /**
     * Forwards each click to contentClickListener with the tapped view; which message was hit
     * comes from the view's position tag.
     */
    class ClickDispatcher implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            contentClickListener.onContentClick(v);
        }
    }

    /**
     * Returning false leaves the long press unconsumed, so on a view that also has a click
     * listener a click can still be delivered when the touch ends.
     */
    class LongClickDispatcher implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            contentLongClickListener.onContentLongClick(v);
            return false;
        }
    }

    /**
     * Converts dp to pixels by the screen density, rounding by adding 0.5 before truncating. At
     * density 1.5, 10 dp is 15.5 and becomes 15; at density 2 it is 20.5 and becomes 20.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.density) + 0.5f);
        return px;
    }

    /**
     * Notified after ReceiveImageLoadCallback or SendImageLoadCallback has placed a loaded bitmap;
     * it is not called when a load fails.
     */
    public interface ImageLoadCallback {
        public void onImageLoaded();
    }

    public interface ContentClickCallback {
        public void onContentClick(View v);
    }

    public interface ContentLongClickCallback {
        public void onContentLongClick(View v);
    }

}
