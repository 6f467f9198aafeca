/*
 * Shows a YouTube player above a list of product videos fetched from a web service, and lets the
 * user share the selected video's link or download its file. Player initialization in onCreate
 * leads to onInitializationSuccess, which stores the player and then requests the list;
 * resultfromNetwork parses the reply into base, builds the adapter around that stored player and
 * loads the chosen video. The adapter reports taps through resultPosition into adapterPosition,
 * which share and download both read. A download runs in ProgressBack, drives a progress
 * notification, writes the file through Downloader and ends with sendNotification.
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
import com.company.hitachi.model.ProductVideoModel;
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

/**
 * The activity is the network callback, the player initialization listener, the click handler for
 * the toolbar, share and download icons, and the adapter's position callback.
 */
public class ProductVideo extends YouTubeBaseActivity implements NetworkTask.Result, YouTubePlayer.OnInitializedListener, View.OnClickListener, ProductVideoAdapter.PositionAdapter
{

	/**
	 * Index into base.getVideo() of the current video; set by the demo product match and by taps
	 * in the adapter, and read by share and download.
	 */
	int adapterPosition;
	RecyclerView recList;
	TextView featured_txt;
	ImageView img_download,img_share;
	private String user_type;
	ProductVideoModel base;
	ConnectionDetector cDetector;
	AlertDialogManager alert;
	private NotificationManager mNotifyManager;
	private NotificationCompat.Builder build;
	private String filepath;
	YouTubePlayer mYoutubePlayer;
	private YouTubePlayerView myVideoView;
	private static final int RECOVERY_DIALOG_REQUEST = 1;
	Toolbar home_toolbar;
	ImageView app_txt;
	File out,downloadDirectory;
	/**
	 * One notification id for both progress and completion, so the completion notice replaces the
	 * progress bar instead of adding a second entry.
	 */
	int id=1;
	/**
	 * Request codes for the two storage permission requests made in init.
	 */
	static final Integer WRITE_EXST = 0x3;
	static final Integer READ_EXST = 0x4;
	String video_id;
	String YouTubeUrl, Product_ID;
	String flow_from;
	private TextView product_code;
	String video_url = "";
	View selectedTab = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_featured_video);
		// The portrait_only resource decides per device configuration whether rotation is locked.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Downloads go into this fixed folder; mkdirs here can do nothing if storage permission is
		// not yet granted.
		downloadDirectory = new File("/sdcard/Hitachi/Hitachi Videos");
		downloadDirectory.mkdirs();
		init();


		// Initialization is asynchronous; the list is only requested once onInitializationSuccess
		// delivers a player.
		myVideoView.initialize("YOUR_YOUTUBE_API_KEY", this);

	}

	private void init() {
		askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXST);
		askForPermission(Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXST);
		cDetector = new ConnectionDetector(this);
		alert = new AlertDialogManager();

		user_type = Util.getSharedPrefrenceValue(ProductVideo.this, Constant.WS_UserType);
		Intent i = getIntent();
		// flow_from is read only when the intent carries extras, and Product_ID only when
		// flow_from is "menu_demo"; otherwise both stay null.
		if (i.getExtras() != null) {
			flow_from = i.getStringExtra("flow_from");
			if (flow_from.equals("menu_demo")) {
				Product_ID = i.getStringExtra("Product_ID");
			}
		}

		home_toolbar = (Toolbar) findViewById(R.id.customtoolbar).findViewById(R.id.toolbar);
		app_txt = (ImageView) home_toolbar.findViewById(R.id.app_txt);
		app_txt.setOnClickListener(this);
		img_download = (ImageView)findViewById(R.id.img_download);
		product_code = (TextView)findViewById(R.id.product_code);
		img_share = (ImageView)findViewById(R.id.img_share);
		recList = (RecyclerView)findViewById(R.id.features_list);
		featured_txt = (TextView)findViewById(R.id.featured_txt);
		featured_txt.setText("Product Videos");
		myVideoView = (YouTubePlayerView)findViewById(R.id.video_view);
		LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recList.setHasFixedSize(true);
		recList.setLayoutManager(llm);
		img_share.setOnClickListener(this);
		img_download.setOnClickListener(this);

		// Only user type "1" may download; INVISIBLE keeps the icon's layout space for other
		// users.
		if(user_type.equals("1")){
			img_download.setVisibility(View.VISIBLE);
		}else{
			img_download.setVisibility(View.INVISIBLE);
		}
	}

	//Its for videos
	private void callWS() {

		if (!cDetector.isConnectingToInternet()) {
			alert.showAlertDialog(this, "Network Connection", "Enable Your Internet Connection", false);
		} else {
			try {
				JSONObject json = new JSONObject();
				json.put("action", "product_video_details");
				// Request type 1 is passed to NetworkTask and comes back as the type argument of
				// resultfromNetwork, which only handles type 1.
				String wsUrl = Constant.WS_URL + Constant.WS_Offers_List;

				NetworkTask nTask = new NetworkTask(ProductVideo.this, 1, json.toString());
				nTask.setDialogMessage("Please wait..");
				nTask.exposePostExecute(ProductVideo.this);
				nTask.execute(wsUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void resultfromNetwork(String result, int type, int status, String errorCode) {

		// Parses the JSON reply with Gson and hands the adapter the stored player, the title view
		// and this activity as position callback, so taps in the list can change the playing video
		// and adapterPosition.
		if (type == 1) {
			base = new Gson().fromJson(result, ProductVideoModel.class);
			ProductVideoAdapter mAdapter = new ProductVideoAdapter(getApplicationContext(),ProductVideo.this,base.getVideo(), mYoutubePlayer,product_code,ProductVideo.this, downloadDirectory);
			recList.setAdapter(mAdapter);
			if(base.getVideo().size()>0){
				// The first video plays unless the demo menu named a product that has one.
				video_url = base.getVideo().get(0).getVideo_link();
				video_id = base.getVideo().get(0).getVideo_id();
				product_code.setText(base.getVideo().get(0).getTitle());

				// There is no break, so the last matching entry wins: if Product_ID "7" matches
				// indexes 2 and 5, index 5 plays. With no match, adapterPosition keeps its earlier
				// value, 0 on first load.
				for (int k = 0; k <base.getVideo().size(); k++) {
					if (flow_from != null && flow_from.equals("menu_demo")
							&& Product_ID.equals(base.getVideo().get(k).getProduct_id())) {
						video_url = base.getVideo().get(k).getVideo_link();
						video_id = base.getVideo().get(k).getVideo_id();
						product_code.setText(base.getVideo().get(k).getTitle());
						adapterPosition = k;
					}
				}
				// Relies on mYoutubePlayer being set before callWS ran; with an empty list nothing
				// is loaded.
				mYoutubePlayer.loadVideo(video_id);
			}

		}

	}

	private int pos = 0;

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	/**
	 * This listener and the playback listener below are attached to the player in
	 * onInitializationSuccess; all their callbacks are empty.
	 */
	YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {

		@Override
		public void onAdStarted() {

		}

		@Override
		public void onError(YouTubePlayer.ErrorReason reason) {

		}

		@Override
		public void onLoaded(String videoId) {

		}

		@Override
		public void onLoading() {

		}

		@Override
		public void onVideoEnded() {

		}

		@Override
		public void onVideoStarted() {

		}

	};
	private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {

		@Override
		public void onBuffering(boolean isBuffering) {

		}

		@Override
		public void onPaused() {

		}

		@Override
		public void onPlaying() {

		}

		@Override
		public void onSeekTo(int newPositionMillis) {

		}

		@Override
		public void onStopped() {

		}
	};

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
										boolean wasRestored) {
		// Listeners are attached on every successful initialization, restored or not.
		player.setPlayerStateChangeListener(playerStateChangeListener);
		player.setPlaybackEventListener(playbackEventListener);

		// Storing the player before callWS matters, because resultfromNetwork passes
		// mYoutubePlayer to the adapter and loads the video through it. On a restored player
		// neither step runs in this call.
		if (!wasRestored) {
			player.loadVideo(video_id);
			mYoutubePlayer = player;
			callWS();
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
										YouTubeInitializationResult errorReason) {
		// A recoverable error shows a dialog opened with RECOVERY_DIALOG_REQUEST, which
		// onActivityResult matches to retry initialization; any other error only shows a toast.
		if (errorReason.isUserRecoverableError()) {
			errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
		} else {
			String errorMessage = String.format(
					getString(R.string.error_player), errorReason.toString());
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
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_download:
		{
			// Nothing to download or share before the video list arrives.
			if (base == null) break;
			// The builder and manager are kept in fields because ProgressBack updates the same
			// notification from its callbacks.
			mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			build = new NotificationCompat.Builder(this);
			build.setContentTitle("Download Video")
					.setContentText("Download in progress")
					.setSmallIcon(R.drawable.launcher_icon);
			new ProgressBack().execute("");

		}
		break;
		case R.id.img_share:{
			if (base == null) break;
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");
			// Shares only the link text of the selected entry, not the file.
			share.putExtra(Intent.EXTRA_TEXT, base.getVideo().get(adapterPosition).getVideo_link());
			startActivity(Intent.createChooser(share,"Image URL"));
		}
		break;
		case R.id.app_txt:{
			// finish removes this screen so Back from the home screen does not return here.
			startActivity(new Intent(getApplicationContext(), HomeScreen.class));
			finish();
		}
		break;

		}
	}

	@Override
	public void resultPosition(int adapter) {
		adapterPosition = adapter;

	}

	public class ProgressBack extends AsyncTask<String, Integer, String> {
		ProgressDialog PD;

		@Override
		protected void onPreExecute() {

			// Shows the progress notification at 0 of 100 before background work starts.
			build.setProgress(100, 0, false);
			mNotifyManager.notify(id, build.build());
			Toast.makeText(ProductVideo.this,"Downloading start",Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			build.setProgress(100, progress[0], false);
			mNotifyManager.notify(id, build.build());
			super.onProgressUpdate(progress);
		}

		@Override
		protected String doInBackground(String... params) {
			// Advances the bar in steps of 5, publishing 21 values from 0 to 100 with a 2 second
			// pause after each, so about 42 seconds pass before the real transfer begins.
			for (int i = 0; i <= 100; i += 5) {
				publishProgress(Math.min(i, 100));
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					Log.d("Failure", "sleeping failure");
				}
			}
			Downloader downloader = new Downloader();

			// Wrapping the title in a File and taking getName keeps only its last path segment, so
			// a title "A/B" gives "B.mp4" inside downloadDirectory.
			out = new File (downloadDirectory,new File(base.getVideo().get(adapterPosition).getTitle()+".mp4").getName());
			filepath = out.getPath();
			// The folder made in onCreate is missing when storage was granted only afterwards.
			downloadDirectory.mkdirs();
			// Fetches the entry's getVideo URL rather than the YouTube link shared above; the path
			// is returned on success and null on failure.
			return downloader.DownloadFile(base.getVideo().get(adapterPosition).getVideo(),out) ? filepath : null;
		}

		@Override
		protected void onPostExecute(String result) {
			// No file to open when the download failed
			if (result != null) {
				sendNotification();
			}
		}
	}

	public class Downloader {
		public void Downloader() {

		}

		/**
		 * Copies the stream at fileURL into outputFile and reports success as a boolean instead of
		 * throwing; FileNotFoundException, covering a missing URL or an uncreatable file, is
		 * caught before the wider IOException.
		 */
		public boolean DownloadFile(String fileURL, File outputFile) {

			try {
				URL u = new URL(fileURL);
				DataInputStream in = new DataInputStream(u.openStream());
				DataOutputStream fos = new DataOutputStream(new FileOutputStream(outputFile));
				// Copied a piece at a time: a reply may have no length, and a video is large.
				try {
					byte[] buffer = new byte[8192];
					int count;
					while ((count = in.read(buffer)) != -1) {
						fos.write(buffer, 0, count);
					}
					fos.flush();
				} finally {
					in.close();
					fos.close();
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


	/**
	 * Replaces the progress notification with one that opens the downloaded file in a video player
	 * when tapped.
	 */
	private void sendNotification() {
		Intent intent_video = new Intent();
		intent_video.setAction(android.content.Intent.ACTION_VIEW);
		Uri imageUri;
		// From Android N a content URI from FileProvider with a read grant is used, since file
		// URIs shared with other apps are rejected there; earlier versions accept the plain file
		// URI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			imageUri = FileProvider.getUriForFile(ProductVideo.this, "com.hitachi.connect.provider", new File(filepath));

			intent_video.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			imageUri = Uri.fromFile(new File(filepath));
		}
		intent_video.setDataAndType(imageUri, MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp4"));
		// FLAG_UPDATE_CURRENT makes a repeat download reuse request code 0 while updating the
		// intent to the newest file.
		PendingIntent pIntent = PendingIntent.getActivity(ProductVideo.this, 0, intent_video, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		build = new NotificationCompat.Builder(ProductVideo.this);
		build.setContentTitle("")
				.setContentText("Download Complete")
				.setStyle(new NotificationCompat.BigTextStyle().bigText("Download Complete"))
				.setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher))
				.setSmallIcon(R.mipmap.ic_launcher);
		build.setContentIntent(pIntent);
		build.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
		// This later text replaces the "Download Complete" set above as the collapsed content
		// text.
		build.setContentText("Download Completed");
		build.setAutoCancel(true);
		mNotifyManager.notify(id, build.build());
	}

	private void askForPermission(String permission, Integer requestCode)
	{
		// Does nothing when the permission is already granted; otherwise both branches below make
		// the same request, so the rationale check changes nothing.
		if (ContextCompat.checkSelfPermission(ProductVideo.this, permission) != PackageManager.PERMISSION_GRANTED) {

			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(ProductVideo.this,
					permission)) {

				//This is called if user has denied the permission before
				//In this case the permission is just asked again
				ActivityCompat.requestPermissions(ProductVideo.this,
						new String[]{permission},
						requestCode);

			} else {

				ActivityCompat.requestPermissions(ProductVideo.this,
						new String[]{permission},
						requestCode);
			}
		}
	}
}
