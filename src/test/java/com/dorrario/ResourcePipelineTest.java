/*
 * Checks under Robolectric that the generated R constants for the guide item layout and the
 * go_to_app id hold the expected numbers. It also checks that the inflated layout contains views
 * found both by the literal id number and by R.id.guide_item.
 */
package com.dorrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** aapt's resources keep the numbers of the given R.java. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

    @Test
    public void layoutInflatesWithGivenNumbers() {
        assertEquals(0x7f03001f, R.layout.activity_guide_item);
        assertEquals(0x7f0a00d6, R.id.go_to_app);
        View page = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_guide_item, null);
        // Looking a view up by the literal number shows that the inflated resources use the same
        // numbers R.java declares.
        assertNotNull(page.findViewById(0x7f0a00d6));
        assertNotNull(page.findViewById(R.id.guide_item));
    }
}
