/*
 * Click handler for the feedback form's submit action; it checks the content before anything is
 * sent.
 */
package com.dorrario.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.umeng.fb.FeedbackAgent;

/**
 * Sends the content, with the mail address when given, through Umeng feedback and closes the form.
 */
class FeedbackSubmitHandler implements View.OnClickListener {

    final MineFeedbackActivity activity;

    FeedbackSubmitHandler(MineFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String content = activity.contentEdit.getText().toString().trim();
        // The content is trimmed first, so text made only of whitespace counts as empty and
        // nothing is sent.
        if (TextUtils.isEmpty(content)) {
            activity.showToast("请输入反馈内容");
            return;
        }
        String mail = activity.emailEdit.getText().toString().trim();
        // With a mail address the reply is the content, then a line break, then the address;
        // without one it is the content alone.
        new FeedbackAgent(activity).getDefaultConversation().addUserReply(TextUtils.isEmpty(mail) ? content : content + "\n" + mail);
        activity.showToast("感谢您的反馈");
        activity.finish();
    }
}
