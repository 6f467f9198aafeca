/*
 * Lists product videos in a RecyclerView, where a row click plays the video in a shared YouTube
 * player and a download button saves its file to storage. A row click loads the video into the
 * player passed in, shows its title in the given TextView, highlights the row and reports the
 * position through PositionAdapter. A download click asks for storage permissions, builds a
 * notification and runs ProgressBack. ProgressBack advances that notification, copies the file
 * through Downloader into downloadDirectory, and on success posts a notification that opens it.
 * The notification builder and manager, the file path and the selected row are adapter fields
 * shared by all rows.
 */
package com.company.hitachi.adpaters;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.company.hitachi.BE.ProductVideoBE;
import com.company.hitachi.R;
import com.company.hitachi.constant.Constant;
import com.company.hitachi.utils.Util;
import com.google.android.youtube.player.YouTubePlayer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class ProductVideoAdapter extends RecyclerView.Adapter<ProductVideoAdapter.ProductVideoHolder> {

    /**
     * The row last clicked for playback; its background is reset to transparent when another row
     * is picked.
     */
    View selectedTab = null;
    /**
     * Used as the id of both the progress and the completion notification, so the completion
     * notice replaces the progress bar.
     */
    int id = 1;
    /**
     * Request codes handed to requestPermissions; the answer is delivered to the activity's
     * onRequestPermissionsResult.
     */
    static final Integer WRITE_EXST = 3;
    static final Integer READ_EXST = 4;
    /**
     * Set in doInBackground and read by sendNotification. A later download overwrites it, as it
     * does out, build and mNotifyManager.
     */
    private String filepath;

    Context context;
    ArrayList<ProductVideoBE> base = null;
    YouTubePlayer mYouTubePlayer;
    TextView product_code;
    private NotificationManager mNotifyManager;
    int NotificationID;
    private NotificationCompat.Builder build;
    PositionAdapter objPositionAdapter;
    Activity productvideo;
    File downloadDirectory;
    File out;
    /**
     * Read from shared preferences in each holder's constructor and tested in onBindViewHolder. A
     * holder always exists before it is bound, so the value is set by the first bind.
     */
    String user_type;

    /**
     * Implemented by the host to learn which position was clicked for playback.
     */
    public interface PositionAdapter {
        void resultPosition(int position);
    }

    public ProductVideoAdapter(Context context, Activity productvideo, ArrayList<ProductVideoBE> base, YouTubePlayer mYouTubePlayer, TextView product_code, PositionAdapter objPositionAdapter, File downloadDirectory) {
        this.context = context;
        this.base = base;
        this.mYouTubePlayer = mYouTubePlayer;
        this.product_code = product_code;
        this.productvideo = productvideo;
        this.objPositionAdapter = objPositionAdapter;
        this.downloadDirectory = downloadDirectory;

    }

    @Override
    public ProductVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.feature_video_row, parent, false);
        return new ProductVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductVideoHolder holder, final int position) {

        holder.featured_name.setText(base.get(position).getTitle());
        holder.featured_desc.setText(base.get(position).getDescription());
        Picasso.with(context).load(base.get(position).getThumbnails()).into(holder.thumbnail, new Callback() {
            @Override
            public void onSuccess() {
                holder.image_loading.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                holder.image_loading.setVisibility(View.VISIBLE);

            }
        });


        // Only user type "1" sees the download button. The visibility is set on every bind because
        // holders are reused across rows.
        if (user_type.equals("1")) {
            holder.img_download_video.setVisibility(View.VISIBLE);
        } else {
            holder.img_download_video.setVisibility(View.GONE);

        }

        holder.img_download_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXST);
                askForPermission(Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXST);

                // The manager and builder go into fields that ProgressBack reads, and they are
                // replaced on each click.
                mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                build = new NotificationCompat.Builder(context);
                build.setContentTitle("Download Video")
                        .setContentText("Download in progress")
                        .setSmallIcon(R.drawable.launcher_icon);
                NotificationID = new Random().nextInt(15) + 65;

                // The clicked position is passed in, so the task downloads that row's video
                // whatever the holder shows later.
                new ProgressBack(position).execute("");

            }
        });

        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String video_id = base.get(position).getVideo_id();

                // Without a player nothing plays, but the position is still reported to the host
                // below.
                if (mYouTubePlayer != null) {
                    mYouTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    mYouTubePlayer.loadVideo(video_id);
                    // An exception from the player or the highlight is printed and swallowed, and
                    // the previously selected row then stays highlighted.
                    try {
                        mYouTubePlayer.play();
                        product_code.setText(base.get(position).getTitle());

                        if (selectedTab != null) {
                            selectedTab.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                            selectedTab.invalidate();
                        }
                        selectedTab = v;
                        selectedTab.setBackgroundColor(context.getResources().getColor(R.color.black));


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                objPositionAdapter.resultPosition(position);
            }
        });
    }

    /**
     * Runs the download off the main thread. onPreExecute and onProgressUpdate post the
     * notification on the UI thread, doInBackground does the work, and onPostExecute reports
     * completion.
     */
    public class ProgressBack extends AsyncTask<String, Integer, String> {
        ProgressDialog PD;
        int position;

        @Override
        protected void onPreExecute() {
            build.setProgress(100, 0, false);
            mNotifyManager.notify(id, build.build());
            Toast.makeText(productvideo, "Downloading start", Toast.LENGTH_SHORT).show();
        }

        public ProgressBack(int position) {
            this.position = position;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            build.setProgress(100, values[0], false);
            mNotifyManager.notify(id, build.build());
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(String... params) {
            // Progress advances by time, not by bytes: 21 steps of 5 from 0 to 100, each followed
            // by a 2 second sleep. The bar therefore reaches 100 after about 42 seconds, and only
            // then does the copy begin.
            for (int i = 0; i <= 100; i += 5) {

                publishProgress(Math.min(i, 100));
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e1) {
                    Log.d("Failure", "sleeping failure");
                }
            }
            Downloader downloadManager = new Downloader();
            // The file name is the video title plus ".mp4". A title such as "../x" would resolve
            // outside the folder, which the check below rejects.
            out = new File(downloadDirectory, base.get(position).getTitle() + ".mp4");
            filepath = out.getPath();
            // The screen's folder is missing when storage was granted only after it opened.
            downloadDirectory.mkdirs();
            if (isInsideDirectory(downloadDirectory, out)) {
                // Returns the path on success and null otherwise, so onPostExecute tells the two
                // apart by null.
                return downloadManager.DownloadFile(base.get(position).getVideo(), out) ? filepath : null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // No file to open when the download failed
            if (result != null) {
                sendNotification();
            }
        }

    }

    /**
     * Compares canonical paths, which resolve "." and "..". A separator is appended so a sibling
     * with a shared prefix fails: for directory /a/b and file /a/bc/v.mp4, "/a/bc/v.mp4" does not
     * start with "/a/b/". A null directory falls back to the working directory. An IOException
     * while resolving counts as outside.
     */
    private boolean isInsideDirectory(File directory, File file) {
        try {
            String basePath = (directory != null ? directory : new File("")).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Posts a notification whose tap opens the downloaded file in a video app the system chooses.
     * It reuses id, so it replaces the progress notification.
     */
    private void sendNotification() {
        Uri uri;
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.hitachi.connect.provider", new File(filepath));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(filepath));
        }
        intent.setDataAndType(
                uri,
                MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension("mp4"));
        PendingIntent notificationIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        build = new NotificationCompat.Builder(context)
                .setContentTitle("")
                .setContentText("Download Complete")
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText("Download Complete"))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.launcher_icon)).setSmallIcon(R.mipmap.launcher_icon);
        build.setContentIntent(notificationIntent);
        build.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS | NotificationCompat.DEFAULT_VIBRATE);
        build.setContentText("Download Completed");
        build.setAutoCancel(true);
        mNotifyManager.notify(id, build.build());

    }

    public class Downloader {
        public void Downloader() {
        }

        /**
         * Returns true only after the whole stream is copied and both streams are closed. Any
         * IOException, including FileNotFoundException when the output cannot be created, is
         * printed and gives false. A partly written file is left in place.
         */
        public boolean DownloadFile(String fileURL, File outputFile) {
            try {
                URL u = new URL(fileURL);
                DataInputStream in = new DataInputStream(u.openStream());
                DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(outputFile));
                // Copied a piece at a time: a reply may have no length, and a video is large.
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    // read returns -1 at end of stream, and shorter reads are written at their own
                    // length.
                    while ((count = in.read(buffer)) != -1) {
                        dataOutputStream.write(buffer, 0, count);
                    }
                    dataOutputStream.flush();
                } finally {
                    in.close();
                    dataOutputStream.close();
                }
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;

        }
    }

    @Override
    public int getItemCount() {
        return base.size();
    }

    public class ProductVideoHolder extends RecyclerView.ViewHolder {

        RelativeLayout relative_video;
        ImageView thumbnail, img_download_video;
        TextView featured_desc, featured_name;
        LinearLayout linear;
        ProgressBar image_loading;
        RelativeLayout downlod_layout;


        public ProductVideoHolder(View view) {
            super(view);
            // Read again for each new holder, so a changed stored user type applies to rows bound
            // afterwards.
            user_type = Util.getSharedPrefrenceValue(context, Constant.WS_UserType);
            featured_desc = (TextView) view.findViewById(R.id.featured_desc);
            featured_name=(TextView)view.findViewById(R.id.featured_title);
            downlod_layout = (RelativeLayout) view.findViewById(R.id.downlod_layout);
            linear = (LinearLayout) view.findViewById(R.id.linear);
            relative_video = (RelativeLayout) view.findViewById(R.id.relative_video);
            thumbnail = (ImageView) view.findViewById(R.id.featured_image);
            img_download_video = (ImageView) view.findViewById(R.id.img_download_video);
            image_loading = (ProgressBar) view.findViewById(R.id.image_loading);
        }



    }

    /**
     * Requests the permission only when it is not already granted. The request is asynchronous, so
     * the caller carries on before the user answers.
     */
    private void askForPermission(String permission, Integer requestCode) {

        if (ContextCompat.checkSelfPermission(productvideo, permission) != PackageManager.PERMISSION_GRANTED) {

            //This is called if user has denied the permission before
            //In this case I am just asking the permission again
            if (ActivityCompat.shouldShowRequestPermissionRationale(productvideo, permission)) {

                ActivityCompat.requestPermissions(productvideo, new String[]{permission}, requestCode);

            } else {
                ActivityCompat.requestPermissions(productvideo, new String[]{permission}, requestCode);
            }
        }

    }
}
