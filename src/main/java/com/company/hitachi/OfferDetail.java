/*
 * Shows an image passed in the "ImageUrl" extra and offers two actions: download it or share it. A
 * download builds a progress notification in onClick and then runs ImageDownload. Its background
 * step calls downloaded, which writes <Name>.png inside downloadDirectory and sets filepath, and
 * sendNotification then posts a notification that opens that file. onClick and the task share
 * mNotifyManager, build and id, while downloaded and sendNotification share file and filepath.
 * Sharing ignores the download: getLocalBitmapUri saves the bitmap on screen as a new PNG and
 * passes its content URI to a chooser.
 */
package com.company.hitachi;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class OfferDetail extends AppCompatActivity implements View.OnClickListener {
    ImageView ivBrohure;
    String img_url, product_name;
    LinearLayout llShare, llDownload;
    File downloadDirectory, file;
    String filepath;
    /**
     * Copy of img_url that the download button fetches.
     */
    String lastURL = null;
    /**
     * Request codes 3 and 4 passed with the storage permission requests.
     */
    final static Integer WRITE_EXST = 0x3;
    final static Integer READ_EXST = 0x4;
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder build;
    /**
     * Notification id shared by the progress notification and the completion notification that
     * replaces it.
     */
    int id = 1;
    private static int numpages = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_detail);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The fixed folder that fileInDirectory confines every downloaded file name to.
        downloadDirectory = new File("/sdcard/Hitachi/Hitachi Images");

        downloadDirectory.mkdirs();
        // Lifts the main-thread policy, so disk and network calls on the UI thread are not flagged
        // by StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        ivBrohure = (ImageView) findViewById(R.id.broucher_image);
        img_url = getIntent().getStringExtra("ImageUrl");
        product_name = getIntent().getStringExtra("Name");

        lastURL = img_url;
        // Picasso loads asynchronously; until it finishes, getDrawable may be null, and then
        // getLocalBitmapUri returns null and Share does nothing.
        Picasso.with(getApplicationContext()).load(img_url).into(ivBrohure);
        init();
    }

    private void init() {

        llShare = (LinearLayout) findViewById(R.id.ll_share);
        llDownload = (LinearLayout) findViewById(R.id.ll_download);
        llDownload.setOnClickListener(this);
        llShare.setOnClickListener(this);
        // Each call asks only when the permission is not yet granted; a denial is not handled
        // here, and a failed write later ends with filepath null.
        askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXST);
        askForPermission(Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXST);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_download:
                // Both fields must be set before execute, because onPreExecute and
                // onProgressUpdate in ImageDownload read them.
                mNotifyManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                build = new NotificationCompat.Builder(OfferDetail.this);
                build.setContentTitle("Download Image")
                        .setContentText("Download in progress")
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.launcher_icon))
                        .setSmallIcon(R.drawable.launcher_icon);
                new ImageDownload().execute(lastURL);
                break;
            case R.id.ll_share:
                // Shares the bitmap on screen, not the file saved by Download.
                Uri contentUri = getLocalBitmapUri(ivBrohure);

                if (contentUri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out this product:-");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    // Lets the receiving app read the content URI built by FileProvider.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("image/png");
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                }
                break;
        }
    }


    /**
     * Runs in three stages: progress and notification updates on the UI thread, the file transfer
     * in the background, and the completion notification in onPostExecute when filepath is
     * non-null.
     */
    class ImageDownload extends AsyncTask<String, Integer, String> {
        ProgressDialog progressBar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            build.setProgress(100, 0, false);
            mNotifyManager.notify(id, build.build());
            Toast.makeText(OfferDetail.this, "Downloading start", Toast.LENGTH_SHORT).show();

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            build.setProgress(100, values[0], false);
            mNotifyManager.notify(id, build.build());
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Publishes 0, 5, …, 100 (21 steps) with a two-second sleep after each, about 42
            // seconds in all, before downloaded runs; the bar counts time, not bytes.
            for (int i = 0; i <= 100; i += 5) {
                // Update the progress notification
                publishProgress(Math.min(i, 100));
                try {
                    Thread.sleep(2 * 1000);
                } catch (InterruptedException e) {
                    Log.d("Failure", "sleeping failure");
                }
            }
            // strings[0] is lastURL, from the execute call in onClick.
            downloaded(strings[0]);
            return filepath;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // No file to open when the download failed
            if (s != null) {
                sendNotification();
            }
        }
    }

    private void sendNotification() {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);

        Uri uri;
        // From Android N on, a file URI given to another app throws FileUriExposedException, so a
        // content URI with a read grant is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.hitachi.connect.provider", new File(filepath));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(filepath));
        }
        // The MIME type is looked up from the extension "png", which matches the name downloaded
        // gives the file.
        intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension("png"));

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and replaces its
        // extras on each completed download.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager mNotifyManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder build = new NotificationCompat.Builder(this)
                .setContentTitle("")
                .setContentText("Download Complete")
                .setStyle(new NotificationCompat.BigTextStyle().bigText("Download Complete"))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R
                        .mipmap.launcher_icon))
                .setSmallIcon(R.mipmap.launcher_icon);
        build.setContentIntent(pendingIntent);
        build.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        build.setContentText("Download Completed");
        build.setAutoCancel(true);
        // The same id as the progress notification, which this one replaces.
        mNotifyManager.notify(id, build.build());
    }

    private void askForPermission(String permission, Integer requestCode) {
        // Nothing is requested when the permission is already granted; otherwise both branches
        // send the same request.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {


            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        }
    }


    /**
     * Resolves filename inside downloadDirectory and rejects names that escape it. For example,
     * "../x.png" becomes "/sdcard/Hitachi/x.png", which lacks the prefix "/sdcard/Hitachi/Hitachi
     * Images/". The trailing separator keeps a sibling such as "Hitachi Images2" from passing.
     */
    private File fileInDirectory(String filename) throws IOException {
        File target = new File(downloadDirectory, filename);
        String base = downloadDirectory.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + filename);
        }
        return target;
    }

    private String downlaodImage(String my_url) {

        try {
            URL url = new URL(my_url);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(true);
            c.connect();
            int totalSize = 0;
            int downloadedSize = 0;
            String filename = product_name + ".png";

            Log.i("Local filename:", "" + filename);
            // A product name that resolves outside downloadDirectory throws here and is caught
            // below, leaving filepath null.
            file = fileInDirectory(filename);

            if (file.createNewFile()) {
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file);
            InputStream is = c.getInputStream();

            totalSize = c.getContentLength();

            byte[] buffer = new byte[1024];
            int len1 = 0;
            while ((len1 = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len1);
                downloadedSize += len1;
                Log.i("Progress:", "downloadedSize:" + downloadedSize + "totalSize:" + totalSize);
            }
            fos.close();

            // -1 means the server sent no Content-Length, so the file is accepted with no size
            // check.
            if (totalSize == -1 || downloadedSize == totalSize) {
                filepath = file.getPath();

            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            filepath = null;
            e.printStackTrace();
        }
        return filepath;
    }

    /**
     * Streams the URL into <product_name>.png. filepath is set when the bytes read equal the
     * reported Content-Length, or when the server sends none (-1).
     */
    private void downloaded(String myUrl) {

        int count;
        try {


            URL url = new URL(myUrl);
            // The length comes from this connection, while the bytes are read through a second one
            // that url.openStream opens.
            URLConnection conection = url.openConnection();
            conection.connect();
            // getting file length
            int lenghtOfFile = conection.getContentLength();
            Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
            // input stream to read file - with 8k buffer
            InputStream input = new BufferedInputStream(url.openStream());
            // product_name comes from the "Name" extra; if it is null, string concatenation makes
            // the name "null.png".
            String filename = product_name + ".png";
            Log.i("Local filename:", "" + filename);
            // The folder made in onCreate is missing when storage was granted only afterwards.
            downloadDirectory.mkdirs();
            // A name such as "A/B" stays inside the folder and passes, but the subfolder "A" is
            // never created, so createNewFile throws IOException and filepath is set to null.
            file = fileInDirectory(filename);
            if (file.createNewFile()) {
                file.createNewFile();
            }
            // Output stream to write file
            OutputStream output = new FileOutputStream(file);

            byte data[] = new byte[1024];
            long total = 0;

            // read returns -1 at end of stream; for example, a 2048-byte body read in two
            // 1024-byte chunks gives total 2048, which matches a Content-Length of 2048.
            while ((count = input.read(data)) != -1) {
                total += count;

                // writing data to file
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();


            if (lenghtOfFile == -1 || lenghtOfFile == total) {
                filepath = file.getPath();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // A null filepath makes onPostExecute skip the completion notification.
            filepath = null;
            e.printStackTrace();
        }

    }


    /**
     * Writes the displayed bitmap to a new PNG in the public Downloads folder, named with the
     * current millis so each share gets its own file, and returns its FileProvider content URI,
     * since file URIs passed to other apps throw FileUriExposedException from Android N on.
     * Returns null if the drawable is not a BitmapDrawable or the write fails. PNG is lossless, so
     * the quality value 90 has no effect.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image to the public downloads directory
        Uri bmpUri = null;
        try {
            // The millisecond timestamp gives each share a new file name, so an earlier shared
            // file is never overwritten.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // getUriForFile throws IllegalArgumentException for a file outside the paths set up
            // for this authority, so that setup must include the public Downloads folder.
            bmpUri = FileProvider.getUriForFile(this, "com.hitachi.connect.provider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }
}
