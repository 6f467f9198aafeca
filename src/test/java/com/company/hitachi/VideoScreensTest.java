/*
 * Checks ProductVideo and TVCActivity, which list videos in features_list and put the chosen one
 * in video_view, where the player view shows the id of the loaded video. openAs stores a user type
 * before opening a screen; in these tests type "1" shows download buttons and type "3" does not.
 * The list, row and text helpers read the screens' views, and row waits until a row is laid out.
 * Downloads are judged by comparing saved files byte for byte with the served ones and by the text
 * of notification 1.
 */
package com.company.hitachi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.company.hitachi.constant.Constant;
import com.company.hitachi.utils.Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class VideoScreensTest extends AppTest {

    private static <T extends Activity> T openAs(String userType, Class<T> screen) {
        return openAs(userType, screen, new Intent());
    }

    private static <T extends Activity> T openAs(String userType, Class<T> screen, Intent intent) {
        // The user type is stored before the screen is created, so it is in place from the first
        // setup.
        Util.setSharedPrefrenceValue(RuntimeEnvironment.getApplication(), Constant.PREFS_NAME, Constant.WS_UserType, userType);
        final T opened = open(screen, intent);
        // Callers read rows and titles right away, so this waits until the list has its adapter.
        waitUntil(10, () -> list(opened).getAdapter() != null);
        return opened;
    }

    private static RecyclerView list(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.features_list);
    }

    private static View row(Activity screen, final int position, int id) {
        final RecyclerView list = list(screen);
        waitUntil(5, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Compares the whole saved file with the served copy under stubs/files. Any read error, such
     * as the file not existing yet, counts as not saved, which lets waitUntil keep polling.
     */
    private static boolean saved(String name, String served) {
        try {
            File file = new File("/sdcard/Hitachi/Hitachi Videos", name);
            return file.isFile() && Arrays.equals(Files.readAllBytes(new File("stubs/files", served).toPath()),
                    Files.readAllBytes(file.toPath()));
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void productVideosListAndLoadTheFirst() {
        ProductVideo videos = openAs("3", ProductVideo.class);
        assertEquals(2, list(videos).getAdapter().getItemCount());
        assertTrue(shows(videos, "Split AC Demo") && shows(videos, "Fitting a window AC"));
        // On opening, the first video is loaded: video_view shows its id and product_code its
        // title. For type "3" the toolbar download is INVISIBLE and the row download is GONE.
        assertEquals("split-ac-demo", text(videos, R.id.video_view));
        assertEquals("Split AC Demo", text(videos, R.id.product_code));
        assertEquals(View.INVISIBLE, videos.findViewById(R.id.img_download).getVisibility());
        assertEquals(View.GONE, row(videos, 0, R.id.img_download_video).getVisibility());
    }

    @Test
    public void rowTapLoadsItsVideoAndShareSendsItsLink() {
        ProductVideo videos = openAs("3", ProductVideo.class);
        row(videos, 1, R.id.linear).performClick();
        assertEquals("window-ac-demo", text(videos, R.id.video_view));
        assertEquals("Window AC Demo", text(videos, R.id.product_code));

        videos.findViewById(R.id.img_share).performClick();
        // Share starts a wrapping intent whose EXTRA_INTENT carries the watch link built from the
        // loaded video's id.
        Intent share = shadowOf(videos).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://localhost:8089/watch?v=window-ac-demo", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void demoMenuOpensOnTheVideoOfItsProduct() {
        // flow_from "menu_demo" with a Product_ID opens the screen on that product's video instead
        // of the first. Here "3" gives the window AC demo, and "2" on TVCActivity gives the
        // monsoon TVC.
        Intent demo = new Intent().putExtra("flow_from", "menu_demo").putExtra("Product_ID", "3");
        ProductVideo videos = openAs("3", ProductVideo.class, demo);
        assertEquals("window-ac-demo", text(videos, R.id.video_view));
        assertEquals("Window AC Demo", text(videos, R.id.product_code));
        videos.findViewById(R.id.img_share).performClick();
        Intent share = shadowOf(videos).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://localhost:8089/watch?v=window-ac-demo", share.getStringExtra(Intent.EXTRA_TEXT));

        TVCActivity tvc = openAs("3", TVCActivity.class, demo.putExtra("Product_ID", "2"));
        assertEquals("tvc-monsoon", text(tvc, R.id.video_view));
        assertEquals("Monsoon TVC", text(tvc, R.id.product_code));
    }

    @Test
    public void shareBeforeTheListDoesNothing() {
        // With no active network the lists don't load, and share must then start nothing.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (Activity screen : new Activity[]{open(ProductVideo.class), open(TVCActivity.class)}) {
            // Draining the activities started while opening lets the later assertNull see only
            // what the share click started.
            while (shadowOf(screen).getNextStartedActivity() != null) {
                // the storage permission requests
            }
            screen.findViewById(R.id.img_share).performClick();
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void salesDownloadFromTheToolbarAndARow() {
        // As on a first start where storage is granted only after the screen made its folder;
        // the files come without a length, and the downloads run side by side.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        serveFilesChunked();
        ProductVideo videos = openAs("1", ProductVideo.class);
        TVCActivity tvc = openAs("1", TVCActivity.class);
        // The folder the screens made on opening is removed, so the downloads must create it
        // again.
        File folder = new File("/sdcard/Hitachi/Hitachi Videos");
        for (File left : folder.listFiles()) {
            left.delete();
        }
        folder.delete();
        assertEquals(View.VISIBLE, videos.findViewById(R.id.img_download).getVisibility());
        // With row 1 selected, the toolbar download takes the window AC video, row 0's own button
        // takes the split AC one, and the TVC toolbar takes the summer TVC.
        row(videos, 1, R.id.linear).performClick();
        videos.findViewById(R.id.img_download).performClick();
        row(videos, 0, R.id.img_download_video).performClick();
        tvc.findViewById(R.id.img_download).performClick();

        // The three downloads run at once, and the wait ends only when all three files match the
        // served bytes.
        waitUntil(60, () -> saved("Window AC Demo.mp4", "window_ac.mp4") && saved("Split AC Demo.mp4", "split_ac.mp4")
                && saved("Summer TVC.mp4", "tvc_summer.mp4"));
        final NotificationManager notifications = (NotificationManager) videos.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(5, () -> "Download Completed".equals(
                shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TEXT)));
        // Tapping the completion notice must open the file through a content URI.
        Intent open = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent();
        assertEquals("content", open.getData().getScheme());
    }

    @Test
    public void failedDownloadsAreNotAnnouncedAsComplete() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // This data makes the three downloads fail.
        restartWebService("src/test/resources/missing_videos.json");
        final List<String> asked = serveFilesChunked();
        ProductVideo videos = openAs("1", ProductVideo.class);
        TVCActivity tvc = openAs("1", TVCActivity.class);
        videos.findViewById(R.id.img_download).performClick();
        row(videos, 0, R.id.img_download_video).performClick();
        tvc.findViewById(R.id.img_download).performClick();

        // Three requested files mean each download reached the server, and the two-second pause
        // gives a late completion notice time to appear.
        waitUntil(60, () -> asked.size() >= 3);
        final long end = System.currentTimeMillis() + 2000;
        waitUntil(5, () -> System.currentTimeMillis() > end);
        NotificationManager notifications = (NotificationManager) videos.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Download in progress", shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void tvcVideosComeFromTheirAction() {
        TVCActivity tvc = openAs("3", TVCActivity.class);
        assertEquals(2, list(tvc).getAdapter().getItemCount());
        assertTrue(shows(tvc, "TVC Videos") && shows(tvc, "Monsoon TVC"));
        // Like ProductVideo, TVCActivity loads its first entry, the summer TVC, on opening.
        assertEquals("tvc-summer", text(tvc, R.id.video_view));
        assertEquals("Summer TVC", text(tvc, R.id.product_code));
    }

    @Test
    public void logoReturnsHomeFromBothScreens() {
        for (Activity screen : new Activity[]{openAs("3", ProductVideo.class), openAs("3", TVCActivity.class)}) {
            screen.findViewById(R.id.app_txt).performClick();
            follow(screen, HomeScreen.class);
            // The logo opens HomeScreen and finishes each screen.
            assertTrue(screen.isFinishing());
        }
    }
}
