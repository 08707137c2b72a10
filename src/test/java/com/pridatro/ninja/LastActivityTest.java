/*
 * Checks that the ending screen runs full screen, and that tapping its first view sends a view
 * intent that opens the developer's store page.
 */
package com.pridatro.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LastActivityTest {

    @Test
    public void buttonOpensTheStorePage() {
        LastActivity activity = Robolectric.buildActivity(LastActivity.class).setup().get();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The button is found by position, as the first child of the layout's root, so reordering
        // that layout breaks this test.
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        // getNextStartedActivity returns the intent the click started, or null if nothing was
        // started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=SampleDeveloper&hl=ja", intent.getDataString());
    }
}
