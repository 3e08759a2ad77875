/*
 * Plays a sequence of videos of one tune, with a list to pick a title, banner and interstitial
 * ads, and an exit-or-share dialog. onCreate starts playAll at title 1. Each playAll call stores
 * the following title in nomorJudul2, and its completion listener calls playAll again, so titles
 * run 1 through 7 and wrap. List clicks go to playTitle: row 0 restarts that chain, and any other
 * row loops one title. The listClick flag and the cacahKlik counter link list clicks, interstitial
 * display and the dialog that follows a closed ad.
 */
package com.belredor.youraisemeup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MainActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Reloaded after every close by the listener set in onCreate, so a fresh ad can be ready for
	 * the next fifth click.
	 */
	private InterstitialAd mInterstitialAd;
	private AdView mAdView;
	private AdView mAdView2;
	private AdView mAdView3;
	private TextView tv_message;
	private LinearLayout layoutInduk;
	private int widthLayar;
	private MediaController mediaControls1;
	private VideoView myVideoView1;
	/**
	 * Seek target applied in each onPrepared: 0 seeks to the start and plays, any other value
	 * seeks there and pauses. Nothing in this class assigns it after initialisation.
	 */
	private int positionVideo = 0;
	/**
	 * nomorJudul is the title last chosen, where 0 means Play All. nomorJudul2 is the title
	 * playAll will move to when the current video completes.
	 */
	private int nomorJudul, nomorJudul2;

	private TextView tvClicked;

	private Handler handler = new Handler();
	private String judulSaxo, judulSaxo2;
	float posisiX = 0;
	private Animation animSlide;
	private Drawable[] backgrounds = new Drawable[3];
	ListView lv;
	private Button tv_share;
	/**
	 * Counts list clicks between interstitial attempts and is kept within 0 to 4 after each click.
	 */
	private int cacahKlik;

	/**
	 * Row position doubles as the title number in playTitle, so the order here must match its
	 * cases.
	 */
	String[] values = new String[] { "Play All", "1. Saxophone", "2. Violin",
			"3. Instrumental", "4. Trumpet", "5. Flute", "6. Fingerstyle",
			"7. Harp" };

	int timeInterval = 2000;

	ArrayList<ArrayList<Integer>> colors = new ArrayList<ArrayList<Integer>>();
	ArrayList<Integer> color = new ArrayList<Integer>();

	private static int previousSelectedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Keep the screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		nomorJudul = 0;

		// Create an interstitial ad in the onCreate method of your activity
		mInterstitialAd = new InterstitialAd(getApplicationContext());
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// Starts the first load. The ad is shown only once isLoaded reports true.
		if (!mInterstitialAd.isLoaded()) {
			requestNewInterstitial();
		}
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
				// The exit dialog follows a closed ad only when listClick is false; list clicks
				// set it true so a click-triggered ad closes without it.
				if (listClick == false) {
					showDialogFinish();
				}
			}
		});

		// Ads
		mAdView = findViewById(R.id.ad_view);
		// Banner request. The lifecycle methods below pause, resume and destroy this view.
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		tv_message = findViewById(R.id.tv_message);

		// Video 1
		myVideoView1 = findViewById(R.id.video_view1);

		// Startup goes through playAll rather than playTitle, so videos chain instead of looping.
		// Row 0 is checked below to match.
		nomorJudul = 1;
		playAll(nomorJudul);
		tv_message.setText("Title : You raise me up - Saxophone");

		// Listview
		lv = findViewById(R.id.listView1);
		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.list_row,
				R.id.textView1, values));
		// Single choice keeps exactly one row highlighted as the current selection.
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setItemChecked(0, true);
		lv.setOnItemClickListener(this);

		lv.setDivider(null);

		tv_share = findViewById(R.id.tv_share);

		cacahKlik = 0;
	}

	/**
	 * Set true by each list click and false by Back. onAdClosed reads it to decide whether the
	 * exit dialog follows.
	 */
	private boolean listClick;

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position,
			long arg3) {

		lv.setItemChecked(position, true);
		nomorJudul = position;
		playTitle(nomorJudul);

		// Show an interstitial on every fifth click
		listClick = true;
		// Trace: clicks 1 to 4 only count. Click 5 shows the ad if it is loaded, then the counter
		// resets to 0. If no ad is loaded at click 5, that chance is lost and counting restarts.
		cacahKlik++;
		if (mInterstitialAd.isLoaded() && cacahKlik == 5) {
			mInterstitialAd.show();
		}
		if (cacahKlik >= 5)
			cacahKlik = 0;

	}

	/**
	 * Converts density-independent pixels to pixels using the display density, truncating the
	 * result. For example, 10 dp at density 1.5 gives 15 px.
	 */
	public static int getPixelsFromDPs(Activity activity, int dps) {
		Resources r = activity.getResources();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dps, r.getDisplayMetrics());
	}

	/**
	 * Offers a plain-text store link through the system chooser. The payload is the same as
	 * share2, but this method takes the clicked View.
	 */
	public void share(View v) {

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);

		sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.youraisemeup");
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent,
				"Share YOU RAISE ME UP MP3"));
	}

	/**
	 * Opens a market search URI. startActivity throws ActivityNotFoundException if no installed
	 * app handles the scheme.
	 */
	public void otherApps(View v) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://search?q=com.example"));
		startActivity(browserIntent);
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	public void playTitle(int id) {
		// Play All resets the current title to 1 and hands over to playAll, which starts the chain
		// from the first video.
		if (id == 0) {
			nomorJudul = 1;
			playAll(nomorJudul);
		} else {
			// Media controller
			if (mediaControls1 == null) {
				mediaControls1 = new MediaController(MainActivity.this);
			}

			// Any exception is swallowed, so a failed setVideoURI leaves the previous video and
			// title text in place. An id above 7 matches no case and changes nothing.
			try {
				mediaControls1.setAnchorView(myVideoView1);
				myVideoView1.setMediaController(mediaControls1);
				switch (id) {
				case 1:
					myVideoView1
							.setVideoURI(Uri.parse("android.resource://"
									+ getPackageName() + "/2131427332"));
					tv_message
							.setText("Title : You raise me up - Saxophone");
					break;
				case 2:
					myVideoView1
							.setVideoURI(Uri.parse("android.resource://"
									+ getPackageName() + "/2131427334"));
					tv_message.setText("Title : You raise me up - Violin");
					break;
				case 3:
					myVideoView1
							.setVideoURI(Uri.parse("android.resource://"
									+ getPackageName() + "/2131427331"));
					tv_message
							.setText("Title : You raise me up - Instrumental");
					break;
				case 4:
					myVideoView1
							.setVideoURI(Uri.parse("android.resource://"
									+ getPackageName() + "/2131427333"));
					tv_message.setText("Title : You raise me up - Trumpet");
					break;
				case 5:
					myVideoView1
							.setVideoURI(Uri.parse("android.resource://"
									+ getPackageName() + "/2131427328"));
					tv_message.setText("Title : You raise me up - Flute");
					break;
				case 6:
					myVideoView1
							.setVideoURI(Uri.parse("android.resource://"
									+ getPackageName() + "/2131427329"));
					tv_message.setText("Title : You raise me up - Fingerstyle");
					break;
				case 7:
					myVideoView1
							.setVideoURI(Uri.parse("android.resource://"
									+ getPackageName() + "/2131427330"));
					tv_message.setText("Title : You raise me up - Harp");
					break;
				}
			} catch (Exception e) {
			}
			// Each call replaces the prepared listener, so only the latest title's setup runs when
			// the video becomes ready.
			myVideoView1.requestFocus();
			myVideoView1.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					// Looping makes a single chosen title repeat on its own. No completion
					// listener is installed here, so the playAll chain stops after a single title
					// is picked.
					mediaPlayer.setLooping(true);
					myVideoView1.seekTo(positionVideo);
					if (positionVideo == 0) {
						myVideoView1.start();
					} else {
						myVideoView1.pause();
					}
				}
			});
		}
	}

	public void playAll(int id) {
		// Media controller
		if (mediaControls1 == null) {
			mediaControls1 = new MediaController(MainActivity.this);
		}

		try {
			mediaControls1.setAnchorView(myVideoView1);
			myVideoView1.setMediaController(mediaControls1);
			// Each case sets the following title before loading its own. Trace: id 3 sets
			// nomorJudul2 to 4, and id 7 sets it to 1, closing the loop. Ids outside 1 to 7 leave
			// nomorJudul2 and the video unchanged.
			switch (id) {
			case 1:
				nomorJudul2 = 2;
				myVideoView1
						.setVideoURI(Uri.parse("android.resource://"
								+ getPackageName() + "/2131427332"));
				tv_message.setText("Title : You raise me up - Saxophone");
				break;
			case 2:
				nomorJudul2 = 3;
				myVideoView1
						.setVideoURI(Uri.parse("android.resource://"
								+ getPackageName() + "/2131427334"));
				tv_message.setText("Title : You raise me up - Violin");
				break;
			case 3:
				nomorJudul2 = 4;
				myVideoView1
						.setVideoURI(Uri.parse("android.resource://"
								+ getPackageName() + "/2131427331"));
				tv_message.setText("Title : You raise me up - Instrumental");
				break;
			case 4:
				nomorJudul2 = 5;
				myVideoView1
						.setVideoURI(Uri.parse("android.resource://"
								+ getPackageName() + "/2131427333"));
				tv_message.setText("Title : You raise me up - Trumpet");
				break;
			case 5:
				nomorJudul2 = 6;
				myVideoView1
						.setVideoURI(Uri.parse("android.resource://"
								+ getPackageName() + "/2131427328"));
				tv_message.setText("Title : You raise me up - Flute");
				break;
			case 6:
				nomorJudul2 = 7;
				myVideoView1
						.setVideoURI(Uri.parse("android.resource://"
								+ getPackageName() + "/2131427329"));
				tv_message.setText("Title : You raise me up - Fingerstyle");
				break;
			case 7:
				nomorJudul2 = 1;
				myVideoView1
						.setVideoURI(Uri.parse("android.resource://"
								+ getPackageName() + "/2131427330"));
				tv_message.setText("Title : You raise me up - Harp");
				break;
			}
		} catch (Exception e) {
		}

		myVideoView1.requestFocus();
		myVideoView1.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// Looping is not enabled on this path, so the player reaches completion and the
				// listener below can advance the chain.
				myVideoView1.seekTo(positionVideo);
				if (positionVideo == 0) {
					myVideoView1.start();
				} else {
					myVideoView1.pause();
				}

				// Continue with the next title when this one ends
				mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// Advances to the title chosen in the switch above, so titles 1 to 7 play
						// in order and title 7 wraps back to 1.
						playAll(nomorJudul2);
					}
				});
			}
		});
	}

	@Override
	public void onPause() {
		// The banner is paused before the superclass call and resumed after it in onResume, so the
		// ad follows the activity's visible state.
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	/**
	 * Releases the banner's resources before the activity is torn down.
	 */
	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Clearing listClick makes a later ad close also lead to the exit dialog.
			listClick = false;
			showDialogFinish();
			return true;
		}

		// Keys other than Back keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds a cancelable dialog: tapping outside or pressing Back dismisses it with no action.
	 * SHARE closes the dialog and opens the chooser while the activity stays open. EXIT finishes
	 * the activity.
	 */
	private void showDialogFinish() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MainActivity.this, R.style.AlertDialogStyle);
		builder.setTitle("YOU RAISE ME UP MP3");
		builder.setMessage("Do you want to EXIT or SHARE ?");
		builder.setCancelable(true);
		builder.setPositiveButton("SHARE",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						share2();
					}
				});
		builder.setNegativeButton("EXIT",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						MainActivity.this.finish();
					}
				});
		builder.create().show();
	}

	/**
	 * Same intent as share, but takes no View, so the dialog's SHARE button can call it directly.
	 */
	private void share2() {

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);

		sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.youraisemeup");
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent,
				"Share YOU RAISE ME UP MP3"));
	}
}
