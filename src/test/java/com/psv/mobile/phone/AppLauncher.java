/*
 * Runs the app on the host under Robolectric as one JUnit run: launch starts the cloud server, and
 * show finds the manifest's launcher activity, starts it, and follows every activity the app then
 * asks for. Each name in the taps property is tapped in turn on the window shown, the dialog when
 * one is open, and settle follows any screen the tap opens. The final screen's class, fragment and
 * visible texts are printed, and its window is drawn to target/screen.png. Unlike AppDriver, no
 * back stack is kept: a screen that another covers is never paused, stopped or destroyed.
 */
package com.psv.mobile.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.psv.mobile.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The start command (see README), not a test: it does the host's part under Robolectric. It starts the
 * launcher activity that the manifest names, starts each activity the app asks for in turn until the app
 * settles, then prints the screen it came to and writes target/screen.png. With -Dtaps=id,id,... it then
 * taps, in turn, the view with each id on the screen shown (in its dialog, when one is open), following the
 * screens the app opens, and shows the screen it comes to. The cloud server stand-in
 * (com.psv.mobile.standin.CloudServer) runs meanwhile on the address the settings give.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * Written as a test only so that Robolectric's runner sets up the app; it asserts nothing.
     */
    @Test
    public void launch() throws Exception {
        // the host's storage card is mounted, as on a phone
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Started before any activity so the app's first requests find it, and stopped in finally
        // even when a screen fails.
        CloudServer cloud = CloudServer.start();
        try {
            show();
        } finally {
            cloud.stop();
        }
    }

    private void show() throws Exception {
        // setPackage limits the query to this app's own activities.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // The first match is taken. Naming it makes the intent explicit, which start needs; with
        // no launcher activity, get(0) throws.
        launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);

        Activity activity = settle(start(launch));
        // An unset property gives one empty name, which is skipped; "a,,b" taps a, then b.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.isEmpty()) {
                // Settling after each tap makes any screen the tap opened the current activity.
                activity = settle(tap(activity, tap));
            }
        }

        System.out.println("SCREEN activity: " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            Object fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
            System.out.println("SCREEN fragment: " + (fragment == null ? "none" : fragment.getClass().getName()));
        }
        View root = shown(activity);
        printTexts(root);
        // Both sizes are at least 1, since createBitmap rejects a zero width or height, which a
        // window not yet laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and its folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN picture: target/screen.png");
    }

    /** Starts each activity the app asks for in turn until it asks for none, and returns the last. */
    private static Activity settle(Activity activity) throws Exception {
        // At most 10 hops, each waiting up to 50 rounds of 20 ms of real time and 1 s of looper
        // time. If the first screen asks for a second and that one asks for none, one hop happens
        // and the second is returned.
        for (int step = 0; step < 10; step++) {
            Intent next = null;
            for (int wait = 0; wait < 50 && next == null; wait++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            activity = start(next);
        }
        return activity;
    }

    /** The window the user sees: the open dialog's, else the activity's. */
    private static View shown(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so it counts only while it is showing.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** Taps the view with the id name on the screen shown: a row of a list is picked as its list picks it. */
    private static Activity tap(Activity activity, String name) {
        // The name is resolved to an id of this app's resources at run time, so taps are given as
        // names such as acaLogin.
        View view = shown(activity).findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on " + activity.getClass().getName());
        }
        // A row's own performClick would not reach its list's item listener, so the list is made
        // to pick the row at the position it reports for that view.
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), list.getItemIdAtPosition(list.getPositionForView(view)));
        } else {
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The same activity is returned; settle finds any new screen the tap started.
        return activity;
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // visible attaches the window so its views are laid out and show can draw them at their
        // size.
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void printTexts(View view) {
        // Gone and invisible views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("SCREEN text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
