/*
 * Covers TestActivity's image flow and one dialog under Robolectric. Tapping tv_text asks for
 * storage permissions: when they are granted the picture picker opens, and the chosen picture ends
 * up in iv_img at half its size; when they are denied a toast appears and no picker opens. tapText
 * builds the activity, taps and drains the main looper, so the permission request and the picker
 * fragment are in place before a test inspects them.
 */
package com.android.mzt.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.mzt.R;
import com.android.mzt.dialog.AModel_DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// default (LEGACY) graphics: BitmapFactory reads the real file and createScaledBitmap scales through ImageIO
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TestActivity tapText() {
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        a.findViewById(R.id.tv_text).performClick();
        idle();
        return a;
    }

    @Test
    public void tapPicksImageAndShowsZoomedCopy() throws Exception {
        // Writes a real 1200x800 JPEG into public Pictures so the picker lists it, and grants
        // permissions before the tap so the picker opens without a request.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File img = new File(dir, "pick.jpg");
        assertTrue(ImageIO.write(new BufferedImage(1200, 800, BufferedImage.TYPE_INT_RGB), "jpg", img));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        TestActivity a = tapText();
        Fragment picker = a.getSupportFragmentManager().findFragmentByTag("PictureCommonFragment");
        // Picker grid items carry the file's absolute path as their tag, which is how the test
        // picks its own image.
        picker.getView().findViewById(R.id.ps_recycler).findViewWithTag(img.getAbsolutePath()).performClick();
        picker.getView().findViewById(R.id.ps_tv_complete).performClick();
        idle();
        Bitmap shown = ((BitmapDrawable) a.iv_img.getDrawable()).getBitmap();
        // The image shown is 600x400, half of the 1200x800 file on each side.
        assertEquals(600, shown.getWidth());
        assertEquals(400, shown.getHeight());
    }

    @Test
    public void permanentDenialToasts() {
        TestActivity a = tapText();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        // One DENIED result for each of the two requested permissions, passed back with the
        // request's own code so the activity's result handler accepts it.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("你已拒绝相册权限，请在系统设置中打开", MainActivityTest.toast());
        assertNull(a.getSupportFragmentManager().findFragmentByTag("PictureCommonFragment"));
    }

    @Test
    public void aModelDialogShows() {
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        // showDialog returns the fragment, and idle lets its transaction commit before the test
        // checks that the dialog is showing and carries its title.
        DialogFragment d = AModel_DialogFragment.showDialog(a.getSupportFragmentManager(), null);
        idle();
        assertTrue(d.getDialog().isShowing());
        assertEquals("提示", ((TextView) d.getDialog().findViewById(R.id.tv_a_model_title)).getText().toString());
    }
}
