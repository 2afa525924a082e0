/*
 * Starts the main screen without writing the first-login setting and checks that it shows the
 * login fragment. The cloud login button starts the cloud account activity. The skip button
 * replaces the login fragment with the live view fragment once the main looper has idled.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import com.elladex.ezviewer.controller.activity.CloudAccountAct_;
import com.elladex.ezviewer.controller.activity.MainAct_;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2: on a first run the main screen offers the cloud login or going straight to live view. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunChoiceTest {

    @Test
    public void firstRunOffersCloudLoginOrLiveView() {
        MainAct_ main = AppDriver.startMain();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shown instanceof LoginActFrag);

        shown.getView().findViewById(R.id.alCloudLogin).performClick();
        // The start is only recorded, not run, so the login fragment stays in place for the next
        // tap.
        assertEquals(CloudAccountAct_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        shown.getView().findViewById(R.id.alAvoidLogin).performClick();
        AppDriver.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MainActFrag);
    }
}
