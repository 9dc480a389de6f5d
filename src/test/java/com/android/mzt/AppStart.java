/*
 * Finds the launcher activity with a package-manager query limited to the app's own package, loads
 * that class by name and drives it through Robolectric's create/start/resume. It then idles the
 * main looper so posted work, such as showing dialogs, has run. The decor view of the activity
 * window and that of each showing DialogFragment go through show, which prints the texts and
 * writes a PNG. Native graphics mode is what makes View.draw produce real pixels in those PNGs.
 */
package com.android.mzt;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.mzt.manager.Config;
import com.android.mzt.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the backend stand-in, points Config.SERVER_HOST at it and
 * launches the manifest's launcher activity under Robolectric, then prints the visible texts of
 * the screen and of each dialog on it and writes a PNG of each window under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        // SERVER_HOST is set before the activity is built, so its first requests go to this
        // server.
        Config.SERVER_HOST = server.baseUrl();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
            // The first match is taken; if no launcher activity matched, get(0) would throw.
            String name = found.get(0).activityInfo.name;
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            // The intent is given an explicit component, so the activity receives the same
            // launcher action and category it gets from a real launch.
            Activity activity = Robolectric.buildActivity(type, launcher.setClassName(launcher.getPackage(), name)).setup().get();
            // Runs work posted during setup, such as dialogs shown after onResume, before anything
            // is printed.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("== " + name);
            show(activity.getWindow().getDecorView(), "screen");
            if (activity instanceof FragmentActivity) {
                // Numbers the dialog files dialog0, dialog1 and so on, counting only fragments
                // that have a live dialog.
                int index = 0;
                for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                        System.out.println("== dialog " + fragment.getClass().getSimpleName());
                        show(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), "dialog" + index++);
                    }
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void show(View root, String fileName) throws Exception {
        printTexts(root);
        // createBitmap rejects a zero width or height, so a view that was never laid out still
        // gets a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, because FileOutputStream does not create
        // missing directories.
        File file = new File("target", "start-" + fileName + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-> " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // as a whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Children are visited in index order, so texts print depth-first in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
