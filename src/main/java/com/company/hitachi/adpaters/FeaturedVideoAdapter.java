/*
 * Lists featured videos in a RecyclerView and lets the user play one in a shared YouTubePlayer or
 * download it. Tapping a row loads its video, shows its name in product_code, marks the row and
 * reports the position through PositionAdapter. Tapping the download icon, visible only when the
 * stored user type is "1", starts a ProgressBack task. The task runs a timed progress count, then
 * Downloader streams the video into downloadDirectory, and on success sendNotification posts a
 * notification that opens the file. The notification manager, builder and file path are adapter
 * fields that these steps share.
 */
package com.company.hitachi.adpaters;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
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

import com.company.hitachi.BE.FeaturedVideoBE;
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

public class FeaturedVideoAdapter extends RecyclerView.Adapter<FeaturedVideoAdapter.FeaturedVideoHolder> {
	Context context;
	ArrayList<FeaturedVideoBE> base;
	File downloadDirectory;

	/**
	 * Filled from shared preferences in each FeaturedVideoHolder constructor, which runs before
	 * any bind reads it.
	 */
	String user_type;
	YouTubePlayer mYouTubePlayer;

	TextView product_code;
	// previously selected tab (before a new one is chosen)
	View selectedTab = null;
	View Holder = null;
	Activity featurevideo;
	File out;
	private String filepath;

	int NotificationID;
	// Notification Objects
	private NotificationManager mNotifyManager;
	private NotificationCompat.Builder build;
	/**
	 * The progress and completion notifications share this id, so the completion notification
	 * replaces the progress one in place.
	 */
	int id = 1;
	PositionAdapter objPositionAdapter;

	public FeaturedVideoAdapter(Context context, Activity featurevideo, ArrayList<FeaturedVideoBE> base,
								YouTubePlayer mYouTubePlayer, TextView product_code, PositionAdapter objPositionAdapter, File downloadDirectory) {
		this.context = context;
		this.base = base;
		this.mYouTubePlayer = mYouTubePlayer;
		this.product_code = product_code;
		this.featurevideo = featurevideo;
		this.objPositionAdapter = objPositionAdapter;
		this.downloadDirectory = downloadDirectory;
	}

	@Override
	public FeaturedVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.feature_video_row, parent, false);
		return new FeaturedVideoHolder(view);
	}

	@Override
	public void onBindViewHolder(final FeaturedVideoHolder holder, final int position) {
		holder.featured_name.setText(base.get(position).getVideo_name());
		holder.featured_desc.setText(base.get(position).getDescription());
		Picasso.with(context).load(base.get(position).getThumbnail()).into(holder.thumbnail, new Callback() {
			@Override
			public void onSuccess() {
				holder.image_loading.setVisibility(View.GONE);
			}

			@Override
			public void onError() {
				holder.image_loading.setVisibility(View.VISIBLE);
			}
		});

		// Visibility is set on every bind, because a recycled holder may still carry the other
		// state from its last item.
		if (user_type.equals("1")) {
			holder.img_download_video.setVisibility(View.VISIBLE);
		} else {
			holder.img_download_video.setVisibility(View.GONE);

		}

		holder.img_download_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Manager and builder go into fields because ProgressBack reads them later. A
				// later click replaces them while an earlier task is still running.
				mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

				build = new NotificationCompat.Builder(context);

				build.setContentTitle("Download Video")
						.setContentText("Download in progress")
						.setSmallIcon(R.drawable.launcher_icon);

				NotificationID = new Random().nextInt(15) + 65;
				new ProgressBack(position).execute("");

			}
		});

		holder.linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String video_id = base.get(position).getVideo_id();
				if (mYouTubePlayer != null) {
					mYouTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
					mYouTubePlayer.loadVideo(video_id);
					mYouTubePlayer.play();

					product_code.setText(base.get(position).getVideo_name());

					// Only one row is highlighted: the previously tapped row is reset to
					// transparent before the new one turns black.
					if (selectedTab != null) {
						selectedTab.setBackgroundColor(Color.TRANSPARENT);
						selectedTab.invalidate();
					}

					selectedTab = v;
					selectedTab.setBackgroundColor(context.getResources().getColor(R.color.black));

				}
				objPositionAdapter.resultPosition(position);
			}
		});
	}

	public class ProgressBack extends AsyncTask<String, Integer, String> {

		ProgressDialog PD;
		int position;

		@Override
		protected void onPreExecute() {
			// Shows the notification at 0 of 100 on the main thread before the background work
			// starts.
			build.setProgress(100, 0, false);
			mNotifyManager.notify(id, build.build());
			Toast.makeText(featurevideo, "Downloading start", Toast.LENGTH_SHORT).show();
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
			// The loop publishes 0, 5, … 100, which is 21 steps, each followed by a 2-second
			// sleep. The notification therefore reaches 100 after about 42 seconds, before any
			// byte is fetched.
			for (int i = 0; i <= 100; i += 5) {
				// Calls onProgressUpdate()
				publishProgress(Math.min(i, 100));
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					Log.d("Failure", "sleeping failure");
				}
			}
			Downloader objDownloader = new Downloader();

			// The file is named after the video name plus .mp4 inside downloadDirectory, and
			// filepath keeps that path for sendNotification.
			out = new File(downloadDirectory, base.get(position).getVideo_name() + ".mp4");
			filepath = out.getPath();
			// The screen's folder is missing when storage was granted only after it opened.
			downloadDirectory.mkdirs();

			// The download runs only if the resolved file lies under downloadDirectory. A name
			// with .. that climbs out of it yields null, and no completion notification is posted.
			if (isInsideDirectory(out)) {
				return objDownloader.DownloadFile(base.get(position).getFeature_video(), out) ? filepath : null;
			}
			return null;
		}

		/**
		 * After completing background task show the completion notification, unless the
		 * download failed
		 */
		@Override
		protected void onPostExecute(String file_url) {

			if (file_url != null) {
				sendNotification();
			}

		}

	}

	/**
	 * Compares canonical paths, which drop . and .. and resolve links, and walks up the file's
	 * parents to find the base folder. Example: base /data/v and name ../x give /data/v/../x.mp4,
	 * whose canonical form is /data/x.mp4. Its parents are /data and then /, and neither equals
	 * /data/v, so the result is false. An IOException also gives false, and a null
	 * downloadDirectory stands for the current working folder.
	 */
	private boolean isInsideDirectory(File file) {
		try {
			File baseDir = (downloadDirectory != null ? downloadDirectory : new File("")).getCanonicalFile();
			File parent = file.getCanonicalFile().getParentFile();
			while (parent != null) {
				if (parent.equals(baseDir)) {
					return true;
				}
				parent = parent.getParentFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	private void sendNotification() {

		Intent myIntent = new Intent();
		myIntent.setAction(Intent.ACTION_VIEW);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(context, "com.hitachi.connect.provider", new File(filepath));
			myIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(new File(filepath));
		}

		myIntent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp4"));
		// Request code 0 is used with FLAG_UPDATE_CURRENT: when a matching PendingIntent already
		// exists, it is kept and its extras are replaced rather than a new one created.
		PendingIntent resultPendingIntent =
				PendingIntent.getActivity(
						context,
						0,
						myIntent,
						PendingIntent.FLAG_UPDATE_CURRENT
				);
		mNotifyManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		build = new NotificationCompat.Builder(context);
		build.setContentTitle("Video")
				.setContentText("Download Complete")
				.setStyle(new NotificationCompat.BigTextStyle()
						.bigText("Download Complete"))
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
				.setSmallIcon(R.mipmap.ic_launcher);
		build.setContentIntent(resultPendingIntent);
		build.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
		build.setContentText("Download Completed");
		build.setAutoCancel(true);
		mNotifyManager.notify(id, build.build());

	}

	public class Downloader {

		/**
		 * Returns true once every byte from the URL has been written to outputFile. Any
		 * IOException, FileNotFoundException included, is printed and gives false.
		 */
		public boolean DownloadFile(String fileURL, File outputFile) {
			try {
				URL u = new URL(fileURL);
				DataInputStream stream = new DataInputStream(u.openStream());
				DataOutputStream f = new DataOutputStream(new FileOutputStream(outputFile));
				// Copied a piece at a time: a reply may have no length, and a video is large.
				try {
					byte[] buffer = new byte[8192];
					int count;
					// read returns up to 8192 bytes, or -1 at end of stream. Only count bytes are
					// written, since the last read usually fills just part of the buffer.
					while ((count = stream.read(buffer)) != -1) {
						f.write(buffer, 0, count);
					}
					f.flush();
				} finally {
					stream.close();
					f.close();
				}


			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		public void Downloader() {
		}

	}

	@Override
	public int getItemCount() {
		return base.size();
	}

	public interface PositionAdapter {
		public void resultPosition(int position);
	}

	public class FeaturedVideoHolder extends RecyclerView.ViewHolder {
		TextView featured_desc, featured_name;
		ImageView thumbnail, img_download_video;
		RelativeLayout downlod_layout, relative_video;
		ProgressBar image_loading;
		LinearLayout linear;

		public FeaturedVideoHolder(View itemView) {
			super(itemView);
			user_type = Util.getSharedPrefrenceValue(context, Constant.WS_UserType);
			downlod_layout = (RelativeLayout) itemView.findViewById(R.id.downlod_layout);
			linear = (LinearLayout) itemView.findViewById(R.id.linear);
			featured_desc = (TextView) itemView.findViewById(R.id.featured_desc);
			relative_video = (RelativeLayout) itemView.findViewById(R.id.relative_video);
			featured_name = (TextView) itemView.findViewById(R.id.featured_title);
			thumbnail = (ImageView) itemView.findViewById(R.id.featured_image);
			img_download_video = (ImageView) itemView.findViewById(R.id.img_download_video);
			image_loading = (ProgressBar) itemView.findViewById(R.id.image_loading);
		}
	}

}
