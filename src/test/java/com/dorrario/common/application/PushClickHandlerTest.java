package com.dorrario.common.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorrario.data.bean.HelpInfo;
import com.dorrario.ui.activity.SplashActivity;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A clicked help push, with the app not running, opens the launch activity with the help. */
@RunWith(RobolectricTestRunner.class)
public class PushClickHandlerTest {

    @Test
    public void helpPushOpensLaunchIntentWithHelp() {
        ApplicationController app = (ApplicationController) RuntimeEnvironment.getApplication();
        UMessage msg = new UMessage();
        msg.custom = "{\"type\":\"help\",\"data\":{\"id\":\"h1\",\"description\":\"走失\"}}";
        new PushClickHandler(app).dealWithCustomAction(app, msg);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("browse_baby_info_type", -1));
        assertEquals("h1", ((HelpInfo) started.getSerializableExtra("babyHelpInfo")).getId());
    }
}
