/*
 * Drives the photo picker and the first-run help tip under Robolectric. A content provider
 * registered under the MediaStore authority serves the image list, and a StubServer answers
 * network calls. Each picker test writes one-byte files into the cache folder through photos and
 * registers their paths. It then opens a screen that starts the picker and builds the picker from
 * the captured intent with permissions granted. grid forces a layout so RecyclerView binds its
 * rows before view holders are looked up, and results are read from the picker's result code and
 * its "list" string-array extra.
 */
package com.obtalor.baseutils.photo;

import static com.obtalor.oneroof.SignedIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtalor.baseutils.bean.UserProfileBean;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.SignedIn;
import com.obtalor.oneroof.activity.MainActivity;
import com.obtalor.oneroof.ui_app.profile.UserProfileEdit;
import com.obtalor.oneroof.ui_app.rental_release.ReleaseImages;
import com.obtalor.oneroof.ui_app.utils.HelpTips;
import com.obtalor.uikit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The photo picker over the device's media store, and the first-run help tips. */
@RunWith(RobolectricTestRunner.class)
public class PickerAndTipsTest {
    /**
     * Every permission the picker may ask for; openPicker grants all of them, and the refusal test
     * denies the same array in the same order.
     */
    private static final String[] PERMS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Started fresh in setUp and stopped in tearDown, so each test talks to its own server.
     */
    private StubServer server;

    /** The device's images, newest first, as MediaStore answers them. */
    public static class Media extends ContentProvider {
        /**
         * Static so tests can fill it before the provider is queried; setUp clears it because
         * statics outlive each test. List order is the order rows come back.
         */
        static final List<String> paths = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            // Each row is the path, then a value that drops by one per row already added
            // (1717300000, then 1717299999, and so on), then 1; addRow requires the projection to
            // have exactly these three columns, in this order. With paths empty the cursor is
            // empty.
            for (String p : paths) c.addRow(new Object[] {p, 1717300000 - c.getCount(), 1});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Writes are not served: insert returns null and delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Points the app's HTTP and socket hosts at this test's server before any screen is built.
        UrlsConfig.setBaseServerHost(server.baseUrl(), server.socketUrl());
        // Drops paths left by an earlier test, since the list is static.
        Media.paths.clear();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // FileProvider's cached roots would otherwise still point at an earlier test's application
        // folders.
        SignedIn.forgetFileProviderRoots();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Creates n files named img0.jpg onward in the cache folder and adds their paths to the
     * provider in creation order. The files must exist on disk: the first test's count shows that
     * a listed path with no file is left out.
     */
    private static List<String> photos(int n) throws Exception {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img" + i + ".jpg");
            try (FileOutputStream o = new FileOutputStream(f)) { o.write(1); }
            out.add(f.getPath());
        }
        Media.paths.addAll(out);
        return out;
    }

    /**
     * Measures and lays out the whole window at 1080 by 20000 pixels so the RecyclerView binds its
     * rows; findViewHolderForAdapterPosition gives null for rows that were never laid out.
     */
    private static RecyclerView grid(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
        return a.findViewById(R.id.recyclerView);
    }

    /**
     * Grants every permission first so the picker does not stop to ask. It then waits until the
     * grid holds more than one item, meaning the camera tile plus at least one photo.
     */
    private static PhotoSelectorActivity openPicker(Intent pick) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        PhotoSelectorActivity p = Robolectric.buildActivity(PhotoSelectorActivity.class, pick).setup().get();
        idleUntil(() -> grid(p).getAdapter().getItemCount() > 1);
        return p;
    }

    /**
     * Eleven paths, one of them with no file, give a grid of the camera tile plus ten photos;
     * ticking all ten and confirming returns only the first nine, in grid order.
     */
    @Test
    public void releasePhotosAreListedAndUpToNineCheckedOnesReturn() throws Exception {
        List<String> files = photos(10);
        // Inserted at index 5, so a path with no file sits among real ones; the expected count of
        // 11 shows it is dropped.
        Media.paths.add(5, "/nowhere/gone.jpg");
        ReleaseImages images = Robolectric.buildActivity(ReleaseImages.class).setup().get();
        // Lays out the release screen so its image list has a bound first row to click.
        grid(images);
        ((RecyclerView) images.findViewById(R.id.rv_images)).findViewHolderForAdapterPosition(0).itemView.performClick();
        PhotoSelectorActivity p = openPicker(shadowOf(images).getNextStartedActivity());
        // the camera tile, then the ten photos that exist on disk
        assertEquals(11, grid(p).getAdapter().getItemCount());
        // Position 0 is the camera tile, so photos start at position 1; the tenth tick is one past
        // the nine that come back.
        for (int i = 1; i <= 10; i++) grid(p).findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.photoSelector_item_cb).performClick();
        p.findViewById(R.id.toolbar_common_tv_right).performClick();
        assertTrue(p.isFinishing());
        assertEquals(PhotoSelectorActivity.PhotoSelectorCallBack, shadowOf(p).getResultCode());
        // files.subList(0, 9) is img0 to img8, so media order is kept and the tenth ticked photo
        // is left out of the result.
        assertEquals(files.subList(0, 9), shadowOf(p).getResultIntent().getStringArrayListExtra("list"));
    }

    /**
     * The avatar picker runs three times from the same intent: refused permissions close it with a
     * toast, a tap on a photo returns it, and the camera tile returns the path of the file the
     * camera writes.
     */
    @Test
    public void avatarPickerClosesWhenRefusedAndReturnsATappedOrTakenPhoto() throws Exception {
        List<String> files = photos(2);
        UserProfileEdit edit = Robolectric.buildActivity(UserProfileEdit.class, new Intent(RuntimeEnvironment.getApplication(), UserProfileEdit.class)
                .putExtra("bean", new UserProfileBean())).setup().get();
        edit.findViewById(R.id.userProfileAvatarText).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();

        PhotoSelectorActivity refused = Robolectric.buildActivity(PhotoSelectorActivity.class, pick).setup().get();
        int[] no = new int[PERMS.length];
        Arrays.fill(no, PackageManager.PERMISSION_DENIED);
        // Feeds the denials straight into the permission callback instead of through a system
        // dialog.
        refused.onRequestPermissionsResult(666, PERMS, no);
        assertTrue(refused.isFinishing());
        assertEquals(refused.getString(R.string.tips_reservePermissions_error), ShadowToast.getTextOfLatestToast());

        PhotoSelectorActivity p = openPicker(pick);
        // Camera tile plus the two photos.
        assertEquals(3, grid(p).getAdapter().getItemCount());
        // Tapping the first photo's row sets the result straight away, with no confirm click.
        grid(p).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(PhotoSelectorActivity.PhotoSelectorCallBack, shadowOf(p).getResultCode());
        assertEquals(List.of(files.get(0)), shadowOf(p).getResultIntent().getStringArrayListExtra("list"));

        // Marks external storage as mounted before the camera run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PhotoSelectorActivity cam = openPicker(pick);
        grid(cam).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent shot = shadowOf(cam).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // Answers the capture as if the camera returned OK with no data, so the picker can only go
        // by the output Uri it chose itself.
        shadowOf(cam).receiveResult(shot, Activity.RESULT_OK, null);
        List<String> taken = shadowOf(cam).getResultIntent().getStringArrayListExtra("list");
        assertEquals(1, taken.size());
        try (FileOutputStream o = new FileOutputStream(taken.get(0))) { o.write(new byte[] {1, 2, 3}); }
        // the returned path is the file behind the Uri the camera was handed
        try (Cursor c = cam.getContentResolver().query(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new String[] {OpenableColumns.SIZE}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(3, c.getLong(0));
        }
    }

    /**
     * The camera intent carries a content Uri with write permission and raises no toast. With
     * activity checking on and no camera app, a camera tap adds nothing, and a later photo tap
     * returns that photo alone.
     */
    @Test
    public void cameraIsHandedAUriItMayWriteAndAFailedLaunchReturnsNoShot() throws Exception {
        List<String> files = photos(1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Builds the picker intent directly, with no launching screen, and sets the isMoreSelect
        // extra.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectorActivity.class).putExtra("isMoreSelect", "1");
        PhotoSelectorActivity cam = openPicker(pick);
        grid(cam).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent shot = shadowOf(cam).getNextStartedActivity();
        // No toast means the camera start went ahead without an error message.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("content", ((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // The flag lets the receiving camera app write to the content Uri it is handed.
        assertTrue((shot.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
        // activity resolves, so the camera start fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no camera app
        PhotoSelectorActivity none = openPicker(pick);
        grid(none).findViewHolderForAdapterPosition(0).itemView.performClick();
        grid(none).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The result is exactly the one photo, so the failed launch left no shot in the list.
        assertEquals(files, shadowOf(none).getResultIntent().getStringArrayListExtra("list"));
    }

    /**
     * Drains the activity's started intents and returns the first one aimed at HelpTips, or null
     * once none are left; intents for other screens are consumed and dropped.
     */
    private static Intent tip(Activity a) {
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && HelpTips.class.getName().equals(i.getComponent().getClassName())) return i;
        return null;
    }

    /**
     * The first MainActivity starts the tip and its button finishes it; a second MainActivity then
     * starts none, so the shown state outlives the first activity.
     */
    @Test
    public void homeShowsItsHelpTipOnlyTheFirstTime() throws Exception {
        Intent first = tip(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertNotNull(first);
        HelpTips t = Robolectric.buildActivity(HelpTips.class, first).setup().get();
        assertTrue(SignedIn.texts(t.getWindow().getDecorView()).contains("Tap the heart on a listing"));
        // Reaches the button by position, as the second child of the content frame's first child,
        // so reordering the tip's layout breaks this lookup.
        ViewGroup box = (ViewGroup) ((ViewGroup) t.findViewById(android.R.id.content)).getChildAt(0);
        box.getChildAt(1).performClick(); // "Got it"
        assertTrue(t.isFinishing());
        assertNull(tip(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }
}
