/*
 * Runs the app under Robolectric from its launcher activity and follows each screen it starts: the
 * splash, then the establishment choice when it comes (where the first entry is picked and
 * validated), then the main screen. Each activity reached is built and given time to load. It is
 * then drawn into a bitmap and written as a PNG. Native graphics mode makes that drawing produce
 * real pixels.
 */
package com.pelbedex.flexyandroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command's run (start.sh), kept apart from the tests: the app from the manifest's
 * launcher activity against the stand-in server that start.sh runs, through the splash screen (and
 * the establishment choice on a first launch) to the main screen and its first tab. Each screen it
 * reaches is saved as a PNG under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = startAndSave(launch, "1-splash");
        Intent next = waitForNext(activity);
        // When the splash starts some other screen, that intent goes straight to the final step.
        if (next.getComponent().getClassName().equals(SelectCompanyActivity.class.getName())) {
            activity = startAndSave(next, "2-establishment-choice");
            RecyclerView companies = activity.findViewById(R.id.select_company_recycle_view);
            companies.getChildAt(0).findViewById(R.id.single_choice_container).performClick();
            // Lets the selection from the click be applied before the validate button is pressed.
            settle();
            activity.findViewById(R.id.select_company_validate_institut).performClick();
            next = waitForNext(activity);
        }
        startAndSave(next, "3-main");
    }

    private Activity startAndSave(Intent intent, String name) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // At least 2 seconds of sleeps, with the main looper drained each time, so results from
        // background work can reach the screen before it is drawn.
        for (int i = 0; i < 100; i++) settle();
        View root = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has not been laid out to a nonzero size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/" + name + ".png");
        // The path is relative to the working directory, and the folder may not exist yet.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png);
        return activity;
    }

    private static Intent waitForNext(Activity activity) throws InterruptedException {
        // peek leaves the intent in place; the wait is up to 500 rounds, at least 10 seconds.
        for (int i = 0; i < 500 && shadowOf(activity).peekNextStartedActivity() == null; i++) settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue("no next screen", next != null);
        return next;
    }

    private static void settle() throws InterruptedException {
        // Runs what is queued on the main looper, then sleeps so other threads can make progress
        // and post their results.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
