/*
 * Shows a list of TVC videos fetched from a web service and plays the chosen one in an embedded
 * YouTube player, with share and download actions. onCreate builds the views and starts player
 * initialization. Once the player is ready it is stored and callWS sends the request.
 * resultfromNetwork parses the reply with Gson, builds the list adapter and loads the selected
 * video. adapterPosition is the shared index into the video list: it is set by the demo-product
 * match or by the adapter callback, and read by share and download. Download runs in ProgressBack,
 * which shows a timed progress notification, copies the file with Downloader, then
 * sendNotification posts a notification that opens the saved file.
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
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.hitachi.adpaters.ProductVideoAdapter;
import com.company.hitachi.asynctask.NetworkTask;
import com.company.hitachi.constant.Constant;
import com.company.hitachi.model.TVCVideoModel;
import com.company.hitachi.utils.AlertDialogManager;
import com.company.hitachi.utils.ConnectionDetector;
import com.company.hitachi.utils.Util;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import org.json.JSONObject;

public class TVCActivity extends YouTubeBaseActivity implements NetworkTask.Result,
        YouTubePlayer.OnInitializedListener, View.OnClickListener,
        ProductVideoAdapter.PositionAdapter {
    // YouTube player view
    private YouTubePlayerView myVideoView;
    /**
     * File the download writes to; assigned in ProgressBack.doInBackground.
     */
    File out;
    /**
     * Request code for the player's recovery dialog; onActivityResult matches it to retry
     * initialization.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    RecyclerView recList;
    /**
     * Null until onInitializationSuccess stores it; resultfromNetwork and the adapter use it,
     * which is why callWS is only issued after it is set.
     */
    YouTubePlayer mYoutubePlayer;

    ImageView app_txt;
    TextView featured_txt;
    Toolbar home_toolbar;
    ConnectionDetector cDetector;
    AlertDialogManager alert;
    private String user_type;

    private String filepath;
    /**
     * Index into base.getTVC_Video() used by share and download; starts at 0 and changes through
     * the demo-product match or resultPosition.
     */
    int adapterPosition;
    ImageView img_download, img_share;
    String video_url = "";
    /**
     * Stays null until the first network reply is parsed; onClick checks it before sharing or
     * downloading.
     */
    TVCVideoModel base;
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder build;
    private int pos = 0;
    private TextView product_code;
    String Product_ID, flow_from;

    String YouTubeUrl, video_id;
    /**
     * Folder on shared storage where downloaded videos are saved.
     */
    File downloadDirectory;

    View selectedTab = null;
    /**
     * One notification id is used for both the progress and the completion notification, so the
     * completion notice replaces the progress bar.
     */
    int id = 1;

    YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {

        }

        @Override
        public void onLoaded(String s) {

        }

        @Override
        public void onAdStarted() {

        }

        @Override
        public void onVideoStarted() {

        }

        @Override
        public void onVideoEnded() {


        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {

        }
    };

    /**
     * Request codes passed to askForPermission for the two storage permissions.
     */
    static final Integer WRITE_EXST = 0x3;
    static final Integer READ_EXST = 0x4;

    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onPlaying() {

        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onBuffering(boolean b) {

        }

        @Override
        public void onSeekTo(int i) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_video);
        // Portrait lock is driven by a boolean resource, so it can differ by device configuration.
        if (getResources()
                .getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // mkdirs returns false both when the folder already exists and when it cannot be created;
        // the result is ignored here and the call is repeated before each download.
        downloadDirectory = new File(
                "/sdcard/Hitachi/Hitachi Videos");
        // have the object build the directory structure, if needed.
        downloadDirectory.mkdirs();

        init();

        // Must come after init(), because myVideoView is only assigned there; the player callbacks
        // then continue the flow.
        myVideoView.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    private void init() {
        // Permission requests are asynchronous, so the rest of init runs while the dialogs may
        // still be on screen.
        askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXST);
        askForPermission(Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXST);
        cDetector = new ConnectionDetector(this);
        alert = new AlertDialogManager();
        user_type = Util.getSharedPrefrenceValue(TVCActivity.this, Constant.WS_UserType);
        Intent in = getIntent();
        if (in.getExtras() != null) {
            flow_from = in.getStringExtra("flow_from");
            // Product_ID is only read when the screen was opened from the demo menu;
            // resultfromNetwork uses it to preselect that product's video.
            if (flow_from.equals("menu_demo")) Product_ID = in.getStringExtra("Product_ID");
        }


        // set toolbar
        home_toolbar = findViewById(R.id.customtoolbar).findViewById(R.id.toolbar);
        app_txt = home_toolbar.findViewById(R.id.app_txt);
        app_txt.setOnClickListener(this);
        // init views
        img_download = findViewById(R.id.img_download);
        product_code = findViewById(R.id.product_code);
        img_share = findViewById(R.id.img_share);
        recList = findViewById(R.id.features_list);
        featured_txt = findViewById(R.id.featured_txt);
        featured_txt.setText("TVC Videos");
        myVideoView = findViewById(R.id.video_view);

        // layoutManager of recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recList.setHasFixedSize(true);
        recList.setLayoutManager(layoutManager);


        img_share.setOnClickListener(this);
        img_download.setOnClickListener(this);

        // Only user type "1" gets the download button; INVISIBLE keeps its space in the layout.
        if (user_type.equals("1"))
            img_download.setVisibility(View.VISIBLE);
        else
            img_download.setVisibility(View.INVISIBLE);
    }

    /**
     * Posts the JSON body {"action":"product_tvc_video"}; the request code 1 passed to NetworkTask
     * is the value resultfromNetwork checks to handle the reply.
     */
    private void callWS() {
        if (!cDetector.isConnectingToInternet()) {
            alert.showAlertDialog(TVCActivity.this, "Network Connection", "Enable Your Internet Connection", false);
        } else {
            try {
                JSONObject obj = new JSONObject();
                obj.put("action", "product_tvc_video");
                String url = Constant.WS_URL + Constant.WS_Offers_List;
                NetworkTask task = new NetworkTask(this, 1, obj.toString());
                task.setDialogMessage("Please wait..");
                task.exposePostExecute(this);
                task.execute(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resultfromNetwork(String result, int request, int resultCode, String msg) {
        // Only request 1 is handled; any other request code is ignored.
        if (request == 1) {
            base = new Gson().fromJson(result, TVCVideoModel.class);
            // set adapter
            ProductVideoAdapter adapter = new ProductVideoAdapter(getApplicationContext(), TVCActivity.this, base.getTVC_Video(), mYoutubePlayer, product_code, this, downloadDirectory);
            recList.setAdapter(adapter);
            if (base.getTVC_Video().size() > 0) {
                // The first video plays unless the demo menu named a product that has one.
                video_url = base.getTVC_Video().get(0).getVideo_link();
                video_id = base.getTVC_Video().get(0).getVideo_id();
                product_code.setText(base.getTVC_Video().get(0).getTitle());
                // The loop does not stop at the first hit, so when several entries share
                // Product_ID the last one wins; for matches at indexes 1 and 3, index 3 plays and
                // adapterPosition becomes 3.
                for (int i = 0; i < base.getTVC_Video().size(); i++) {

                    if (flow_from != null && flow_from.equals("menu_demo")) {

                        if (Product_ID != null && Product_ID.equals(base.getTVC_Video().get(i).getProduct_id())) {
                            video_url = base.getTVC_Video().get(i).getVideo_link();
                            video_id = base.getTVC_Video().get(i).getVideo_id();
                            product_code.setText(base.getTVC_Video().get(i).getTitle());
                            adapterPosition = i;
                        }
                    }
                }
                // Loads the chosen id into the player stored in onInitializationSuccess.
                mYoutubePlayer.loadVideo(video_id);
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        player.setPlayerStateChangeListener(playerStateChangeListener);
        player.setPlaybackEventListener(playbackEventListener);

        if (!wasRestored) {
            // video_id is only assigned in resultfromNetwork, which runs after callWS below; the
            // video picked from the list is loaded there.
            player.loadVideo(video_id);
            mYoutubePlayer = player;
            callWS();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Recoverable errors get the library's dialog, whose result returns to onActivityResult;
        // others only show a toast.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = String.format(getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECOVERY_DIALOG_REQUEST) {

            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.video_view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_txt:
                // The toolbar title returns to the home screen and finishes this activity.
                startActivity(new Intent(getApplicationContext(), HomeScreen.class));
                finish();
                break;

            case R.id.img_download:
                // Nothing to download or share before the video list arrives.
                if (base == null) break;
                mNotifyManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The builder and manager are kept in fields because ProgressBack updates this
                // same notification.
                build = new NotificationCompat.Builder(this);
                build.setContentTitle("Download Video")
                        .setContentText("Download in progress")
                        .setSmallIcon(R.drawable.launcher_icon);
                // The string argument is not read by doInBackground.
                new ProgressBack().execute("");
                break;

            case R.id.img_share:
                if (base == null) break;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares the link of the entry at adapterPosition, not the video_url field.
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        base.getTVC_Video().get(adapterPosition).getVideo_link());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Image URL"));
                break;
        }
    }


    public class ProgressBack extends AsyncTask<String, Integer, String> {
        ProgressDialog PD;

        @Override
        protected void onPreExecute() {
            // Progress is expressed on a 0 to 100 scale.
            build.setProgress(100, 0, false);
            mNotifyManager.notify(id, build.build());
            Toast.makeText(TVCActivity.this, "Downloading start", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // setting progress percentage

            build.setProgress(100, progress[0], false);
            mNotifyManager.notify(id, build.build());
            super.onProgressUpdate(progress);
        }

        @Override
        protected String doInBackground(String... arg0) {
            // The loop takes i = 0, 5, ..., 100, which is 21 updates each followed by a 2 second
            // sleep, so about 42 seconds pass before the real download begins; the bar reflects
            // elapsed time, not bytes.
            for (int i = 0; i <= 100; i += 5) {
                // wait for 2 second and update the progress on horizontal bar
                publishProgress(Math.min(i, 100));

                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    Log.d("Failure", "sleeping failure");
                }
            }
            // create downloader object
            Downloader downloader = new Downloader();
            // getName() keeps only the last path part of the title, so a title "a/b" saves as
            // "b.mp4" inside downloadDirectory.
            out = new File(downloadDirectory,
                    new File(base.getTVC_Video().get(adapterPosition).getTitle() + ".mp4").getName());
            // sendNotification reads filepath to build the URI it opens.
            filepath = out.getPath();
            // The folder made in onCreate is missing when storage was granted only afterwards.
            downloadDirectory.mkdirs();

            // getVideo() supplies the file URL; the result is filepath on success and null on
            // failure, which onPostExecute checks.
            return downloader.DownloadFile(base.getTVC_Video().get(adapterPosition).getVideo(), out) ? filepath : null;
        }

        @Override
        protected void onPostExecute(String s) {
            // No file to open when the download failed
            if (s != null) {
                sendNotification();
            }
        }
    }

    /**
     * Builds a VIEW intent for the saved file with the mp4 MIME type and posts it as a tappable
     * completion notification.
     */
    private void sendNotification() {

        Intent notificationIntent = new Intent();
        notificationIntent.setAction(Intent.ACTION_VIEW);

        Uri presentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            presentUri = FileProvider.getUriForFile(
                    TVCActivity.this,
                    "com.hitachi.connect.provider",
                    new File(filepath));
            notificationIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            presentUri = Uri.fromFile(new File(filepath));
        }


        notificationIntent.setDataAndType(presentUri, MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp4"));
        // With request code 0 and FLAG_UPDATE_CURRENT, a later completion updates the existing
        // pending intent instead of creating a second one.
        PendingIntent contentIntent = PendingIntent.getActivity(TVCActivity.this, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        mNotifyManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        build = new NotificationCompat.Builder(TVCActivity.this)
                .setContentTitle("")
                .setContentText("Download Complete")
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText("Download Complete"))
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                        R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher);

        build.setContentIntent(contentIntent);
        build.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        // Replaces the "Download Complete" text set on the builder above.
        build.setContentText("Download Completed");
        build.setAutoCancel(true);
        mNotifyManager.notify(id, build.build());
    }


    @Override
    public void resultPosition(int pos) {
        adapterPosition = pos;
    }

    // file download
    public class Downloader {

        /**
         * Opens the URL stream and copies it into outputFile, returning true on success and false
         * on any IOException; FileNotFoundException is a subclass, so it is caught first.
         */
        public boolean DownloadFile(String fileURL, File outputFile) {
            try {
                URL u = new URL(fileURL);
                DataInputStream stream = new DataInputStream(u.openStream());
                DataOutputStream fos = new DataOutputStream(new FileOutputStream(outputFile));

                // Copied a piece at a time: a reply may have no length, and a video is large.
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    // read returns -1 at end of stream; count may be smaller than the buffer, so
                    // only that many bytes are written.
                    while ((count = stream.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                    fos.flush();
                } finally {
                    stream.close();
                    fos.close();
                }
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * The void return type makes this an ordinary method rather than a constructor; Downloader
         * uses the default constructor.
         */
        public void Downloader() {
        }
    }

    /**
     * Requests the permission only when it is not already granted; both branches send the same
     * request, so the rationale check does not change the outcome.
     */
    private void askForPermission(String permission, Integer requestCode) {

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

            //This is called if user has denied the permission before
            //In this case I am just asking the permission again
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);

            } else {

                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        }
    }
}
