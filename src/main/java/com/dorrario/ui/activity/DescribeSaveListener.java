/*
 * Returns the typed description and the numberText contents to the caller with RESULT_OK, refusing
 * an empty description with a toast.
 */
package com.dorrario.ui.activity;

import android.app.Activity;
import android.view.View;

class DescribeSaveListener implements View.OnClickListener {

    final PublicHelpInfoChangeDescribeActivity activity;

    DescribeSaveListener(PublicHelpInfoChangeDescribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String describe = activity.describeEditText.getText().toString();
        // No trim is done, so text of only spaces is saved.
        if (describe.equals("")) {
            activity.showToast("请输入描述信息");
            return;
        } else {
            activity.intent.putExtra("describe", describe);
            // describe_number carries numberText as displayed, unparsed.
            activity.intent
                    .putExtra("describe_number", activity.numberText.getText().toString());
            activity.setResult(Activity.RESULT_OK, activity.intent);
            activity.finish();
            return;
        }
    }
}
