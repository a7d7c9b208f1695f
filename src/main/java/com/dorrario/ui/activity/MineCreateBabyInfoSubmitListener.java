/*
 * Checks the baby form of MineCreateBabyInfoActivity and sends it to BabyApi, either updating an
 * existing baby or adding a new one. Replies go to MineBabyInfoUpdateCallback or
 * MineBabyInfoCreateCallback, which close the screen on success.
 */
package com.dorrario.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.dorrario.common.date.DateUtils;
import com.dorrario.data.api.BabyApi;

class MineCreateBabyInfoSubmitListener
    implements android.view.View.OnClickListener
{

    final MineCreateBabyInfoActivity activity;

    MineCreateBabyInfoSubmitListener(MineCreateBabyInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Every field is trimmed, so input made only of spaces counts as empty.
        String name = activity.nameText.getText().toString().trim();
        String nickname = activity.nicknameText.getText().toString().trim();
        String birthday = activity.birthdayText.getText().toString().trim();
        String birthplace = activity.birthplaceText.getText().toString().trim();
        String blood = activity.bloodText.getText().toString().trim();
        // The checks run in the order name, nickname, sex, birthday, birthplace, and the first
        // empty field shows its toast and stops the submit. Blood type is never checked and may be
        // sent empty.
        if (TextUtils.isEmpty(name))
        {
            activity.showToast("姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(nickname))
        {
            activity.showToast("小名不能为空");
            return;
        }
        if (TextUtils.isEmpty(activity.sex))
        {
            activity.showToast("性别不能为空");
            return;
        }
        if (TextUtils.isEmpty(birthday))
        {
            activity.showToast("生日不能为空");
            return;
        }
        if (TextUtils.isEmpty(birthplace))
        {
            activity.showToast("住址不能为空");
            return;
        }
        // The birthday text is parsed to milliseconds before the branch, so both paths send the
        // same value.
        long birthdayMillis = DateUtils.parseChineseDateMillis(birthday);
        // 10033: editing an existing baby, otherwise a new one is created
        if (activity.stateCode == 10033)
        {
            BabyApi.updateBaby(activity.babyInfo.getId(), name, nickname, activity.sex, birthdayMillis, birthplace, activity.imagePath, blood, new MineBabyInfoUpdateCallback(this));
            return;
        }
        // Only the create path requires an avatar path, so an update may be sent with imagePath
        // empty or null.
        if (TextUtils.isEmpty(activity.imagePath))
        {
            activity.showToast("头像不能为空");
            return;
        } else
        {
            BabyApi.addBaby(name, nickname, activity.sex, birthdayMillis, birthplace, activity.imagePath, blood, new MineBabyInfoCreateCallback(this));
            return;
        }
    }
}
