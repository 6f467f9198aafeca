/*
 * Opens OfferDetail on offer1.png from the test web service and checks its two actions. Download
 * saves the image under /sdcard and reports through notification 1. Share hands a PNG copy in
 * Downloads to a chooser through a content URI. Both rely on AppTest placing external storage and
 * the public folders under /sdcard.
 */
package com.company.hitachi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class OfferDetailTest extends AppTest {
    private OfferDetail detail;

    @Before
    public void openDetail() {
        // Registers the png mapping so the screen can resolve image/png from the extension, as the
        // download test asserts.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        detail = open(OfferDetail.class, new Intent()
                .putExtra("ImageUrl", "http://localhost:8089/files/offer1.png")
                .putExtra("Name", "Summer Offer"));
    }

    @Test
    public void downloadSavesTheImageAndNotifiesWithItsProviderUri() throws Exception {
        // The saved name is the Name extra with a .png ending: "Summer Offer" gives "Summer
        // Offer.png".
        File saved = new File("/sdcard/Hitachi/Hitachi Images/Summer Offer.png");
        // As on a first start where storage is granted only after the screen made its folder.
        for (File left : saved.getParentFile().listFiles()) {
            left.delete();
        }
        saved.getParentFile().delete();
        detail.findViewById(R.id.ll_download).performClick();
        final NotificationManager notifications = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress notification is expected right after the click, before the download has
        // finished.
        assertEquals("Download in progress", shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TEXT));

        // Waits up to 60 s while the looper runs, until notification 1 is updated to the completed
        // text.
        waitUntil(60, () -> "Download Completed".equals(
                shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TEXT)));
        // A byte-for-byte comparison with the served file proves the image was saved unchanged.
        assertArrayEquals(Files.readAllBytes(new File("stubs/files/offer1.png").toPath()), Files.readAllBytes(saved.toPath()));
        Intent open = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent();
        // The URI maps the saved file through a provider path with spaces percent-encoded, so
        // "Hitachi Images" becomes Hitachi%20Images.
        assertEquals(Uri.parse("content://com.hitachi.connect.provider/hitachi/Hitachi%20Images/Summer%20Offer.png"), open.getData());
        assertEquals("image/png", open.getType());
        saved.delete();
    }

    @Test
    public void shareSendsThePngOfTheShownImage() throws Exception {
        final ImageView image = (ImageView) detail.findViewById(R.id.broucher_image);
        // Share encodes the bitmap shown in the ImageView, so the test waits until the image has
        // loaded.
        waitUntil(10, () -> image.getDrawable() instanceof BitmapDrawable);
        detail.findViewById(R.id.ll_share).performClick();

        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri png = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the part up to the last slash is compared, because the screen chooses the file
        // name.
        assertEquals("content://com.hitachi.connect.provider/downloads/", png.toString().replaceAll("[^/]*$", ""));
        File shared = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), png.getLastPathSegment());
        assertTrue(shared.getName().endsWith(".png"));
        // Decoding the shared file and reading its width proves that a real PNG was written.
        assertEquals(64, BitmapFactory.decodeFile(shared.getPath()).getWidth());
        shared.delete();
    }
}
