package com.company.hitachi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import webservice.WebServiceStub;

/**
 * Runs each test against the web-service stand-in on stubs/data.json, with helpers that open
 * screens, wait for the network and tap list rows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private HttpServer webService;

    @Before
    public void startWebService() throws IOException {
        webService = WebServiceStub.start(new File("stubs/data.json"));
    }

    /**
     * As on a device: external storage is /sdcard, where the screens save, and the public folders
     * such as Download lie in it (Robolectric otherwise keeps both in per-test temporary folders
     * apart from each other).
     */
    @Before
    public void arrangeStorageAsOnADevice() {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
        ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get("/sdcard"));
    }

    @After
    public void stopWebService() {
        webService.stop(0);
    }

    protected void restartWebService(String dataFile) throws IOException {
        webService.stop(0);
        webService = WebServiceStub.start(new File(dataFile));
    }

    /**
     * Serves stubs/files/ as the stand-in does but without a Content-Length (chunked), and returns
     * the names asked for.
     */
    protected List<String> serveFilesChunked() {
        final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
        webService.createContext("/files/", exchange -> {
            File file = new File("stubs/files", new File(exchange.getRequestURI().getPath()).getName());
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, file.isFile() ? 0 : -1);
            if (file.isFile()) {
                Files.copy(file.toPath(), exchange.getResponseBody());
            }
            exchange.close();
            asked.add(file.getName());
        });
        return asked;
    }

    /** Runs the main looper, letting background work go on, until done holds. */
    protected static void waitUntil(int seconds, BooleanSupplier done) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out after " + seconds + " s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that `from` started last, asserting that it is of the given class. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** Taps a row, after a pause so that the last tap makes no double tap of it. */
    protected static void tap(final RecyclerView list, final int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitUntil(5, () -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The texts of the shown TextViews under view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view.isShown()) {
            if (view instanceof TextView && ((TextView) view).length() > 0) {
                found.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    protected static boolean shows(Activity screen, String text) {
        return texts(screen.getWindow().getDecorView()).contains(text);
    }
}
