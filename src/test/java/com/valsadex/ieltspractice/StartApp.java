/*
 * Starts the local server and points the app's settings at it, so the launcher's first requests
 * reach that server. It then resolves the launcher class from the manifest, builds it through
 * setup, and advances the main looper one step. Finally it walks the view tree for visible text
 * and draws the decor view into a PNG.
 */
package com.valsadex.ieltspractice;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start under Robolectric, the app's host here (not a test; run by the README's start command):
 * starts the stand-in server, launches the manifest's launcher activity against it, prints the screen
 * and what it holds, and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MyApplication app = ApplicationProvider.getApplicationContext();
        // This must run before the activity is built so that its data sources and Retrofit client
        // use the local server URL.
        System.out.println("Stand-in server: " + TestHost.start(app).url());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolving through the package manager uses whatever activity the manifest marks as
        // launcher, with no class name hard-coded here.
        Class<? extends Activity> launcher = Class.forName(app.getPackageManager()
                .resolveActivity(launch, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and making it visible, so the
        // layout has been measured before the drawing below.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The condition holds at once, so this advances the main looper by a single 100 ms step,
        // letting work already due, such as delivered responses, run before printing.
        TestHost.waitFor(() -> true);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView(), "  ");
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; a width or height of zero would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist for FileOutputStream to open the file.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty text is printed, and every line shares one indent because the recursion
        // passes the indent through unchanged.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
