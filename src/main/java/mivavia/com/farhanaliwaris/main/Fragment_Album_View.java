/*
 * Shows the tracks of one album fetched as JSON from the server, streams a tapped track through
 * mediaService, and lets the user download a track after watching a rewarded video ad.
 * onCreateView builds the query URL from the ids that newInstance stored, and JSONParse then fills
 * trackList and wires the list's click handlers. A download tap stores the file URL in urlTopass
 * and then passes through downloadSong, the ad callbacks, the storage permission request and
 * file_download. file_download enqueues the file with DownloadManager and keeps its id in
 * reference for the completion receiver. A per-day counter in SharedPreferences caps how many
 * rewarded downloads are offered.
 */
package mivavia.com.farhanaliwaris.main;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import mivavia.com.farhanaliwaris.R;
import mivavia.com.farhanaliwaris.app.AppController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Album_View extends Fragment implements RewardedVideoAdListener {
    /**
     * TAG_TRACKS names the JSON array of track objects; the other three keys are read from each
     * object and reused as keys in the per-track HashMap that backs the list.
     */
    private static final String TAG_TRACKS = "tracks";
    private static final String TAG_ARTIST = "Artist";
    private static final String TAG_ALBUM = "Album";
    private static final String TAG_TRACK = "track";
    /**
     * Used by receiver to query the status of a finished download; file_download enqueues through
     * its own DownloadManager lookup.
     */
    DownloadManager manager;
    IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    /**
     * Id returned by the latest enqueue in file_download; receiver ignores completions with any
     * other id, so only the most recent download is reported.
     */
    long reference;
    Player_Fragment plf = new Player_Fragment();
    /**
     * One map per track holding artist, album and display name; its positions match the list rows,
     * so the click handlers index it with the row position.
     */
    ArrayList<HashMap<String, String>> trackList = new ArrayList<HashMap<String, String>>();
    public Intent intent;
    int position;
    private static final String values = "";
    private static final String bundleAlbId = "";
    Bundle extras = null;

    int check;
    int childP;
    int groupP;
    private static final String bundleArtistId = "";
    private static final String bundleAlbumId = "";

    TextView Track;
    private String selectedAlbId, selectedAlbumId;

    private String[] selectedIds;

    ListAdapter adapter;
    private ImageButton btnPlay;
    private SeekBar songProgressBar;
    private TextView songTitleLabel;
    private TextView songTotalDurationLabel;
    private TextView songCurrentDurationLabel;
    private TextView songArtistLabel;

    // Handler to update UI timer, progress bar etc,.
    private Handler mHandler = new Handler();
    private mediaService mp3Service;
    int songIndex;

    ListView list;
    private Utilities utils;

    enum State {Retrieving, Stopped, Preparing, Playing, Paused}

    /**
     * playSong sets this to Preparing while it builds the service intent and to Playing once
     * startService has returned.
     */
    State mState = State.Retrieving;
    String URL;
    String previous_id;
    Intent serviceIntent;
    private String url;
    String artist;
    String album;
    String urlTopass;
    JSONArray jsonArray = null;
    String artistName;
    String idkey;

    /**
     * Packs the ids in the order lifeAlbId, artistId, albumId; onCreateView reads indices 1 and 2
     * back for the track query, so this order must match it.
     */
    public static Fragment newInstance(String lifeAlbId, String artistId, String albumId) {
        Fragment fragment = new Fragment_Album_View();
        bundle = new Bundle();
        String[] ids = {lifeAlbId, artistId, albumId};
        bundle.putStringArray(values, ids);
        fragment.setArguments(bundle);
        return fragment;
    }

    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    /**
     * Prefix for the track query, the audio file URLs and the artist image URL.
     */
    String baseUrl = WebUrls.urls[0];
    static Bundle bundle;

    /**
     * Holds the date of the last reset under "date" and that day's count of rewarded downloads
     * under "album_counter".
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;


    private String currentDate;
    /**
     * Copy of album_counter loaded in downloadSong and incremented in onRewarded.
     */
    private int counter = 0;
    /**
     * Set when the ad grants a reward and cleared by requestPermission, so closing the ad starts a
     * download only if a reward came first.
     */
    private boolean isUserQualified;
    /**
     * Replaced by a freshly loaded ad after every close and after every attempt to show one that
     * was not loaded yet.
     */
    private RewardedVideoAd rewardedAd;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reads the array that newInstance stored in this fragment's arguments, which are kept when
        // the fragment is recreated.
        selectedIds = getArguments().getStringArray(values);

        View rootView = inflater.inflate(R.layout.album_list_layout, container, false);
        final ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        prefs = getActivity().getSharedPreferences("Farhan Ali Waris", Context.MODE_PRIVATE);
        editor = prefs.edit();

        // Loading starts here so the ad has time to be ready before the user taps a download icon.
        rewardedAd = createRewardAd();

        manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

        // Registered for every completed download, but the receiver only reacts to the id held in
        // reference; unregistered in onDestroy.
        getActivity().registerReceiver(receiver, filter);

        trackList = new ArrayList<HashMap<String, String>>();
        songModel = new SongModel();

        // With ids {x, 12, 7} this requests baseUrl + "selectracks.php?artid=12&albid=7"; the
        // first id is not part of the query.
        url = baseUrl + "selectracks.php?artid=" + selectedIds[1] + "&albid=" + selectedIds[2];

        // doInBackground reads the url field, so url must be set before this call.
        new JSONParse().execute();
        utils = new Utilities();

        return rootView;
    }

    SongModel songModel;

    /**
     * Starts mediaService with the tapped track's stream URL in the "URL" extra, then switches the
     * shared play button to its pause image; startService is called on every tap, each time with
     * the new URL.
     */
    public void playSong(int position, String urlToPass) {

        // Changing Button Image to pause image


        try {
            mState = State.Preparing;

            serviceIntent = new Intent(getActivity(), mediaService.class);
            serviceIntent.putExtra("URL", urlToPass);
            serviceIntent.putExtra("songTitle", "Trim File NAme");
            serviceIntent.putExtra("artist", TAG_ARTIST);

            Log.e(serviceIntent.putExtra("URL", urlToPass) + "", "inside PlaySong PUt Extra K ooper");
            // Status is "Video" when songIndex is 1 and "Audio" when it is 0; for any other value
            // the extra is left out.
            if (songIndex == 1) {
                serviceIntent.putExtra("Status", "Video");
            } else if (songIndex == 0) {
                serviceIntent.putExtra("Status", "Audio");
            }
            getActivity().startService(serviceIntent);

            // Reached only if startService returned normally; an IllegalStateException skips this
            // and leaves mState at Preparing.
            Player_Fragment.btnPlay.setImageResource(R.drawable.btn_pause);
            Log.e(getClass().getName(), "inside playSong");
            mState = State.Playing;

        } catch (IllegalStateException e) {
            Log.e(getClass().getName(), "play Song Fragment Album View");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        getActivity().unregisterReceiver(receiver);
        Log.e(getClass().getName(), "Fragment Album View Destroyed");
    }

    /**
     * Gate before the ad: resets the count on a new day, then offers the ad only while the stored
     * count is 5 or less. Counts 0 through 5 pass, so six rewarded downloads fit in one day before
     * the limit toast appears. urlTopass must already hold the file URL.
     */
    private void downloadSong() {
        currentDate = getDate();

        // Reset the daily download counter when the date has changed
        if (!prefs.getString("date", "").equalsIgnoreCase(currentDate)) {
            editor.putInt("album_counter", 0);
            editor.putString("date", currentDate);
            editor.commit();
        }


        counter = prefs.getInt("album_counter", 0);
        Log.e("Counter value is", counter + "");
        if (counter > 5) {
            Toast.makeText(getActivity(), "You have reached your daily limit", Toast.LENGTH_SHORT).show();
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Download Track")
                    .setMessage("do you want to watch an ad to download track?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The download does not start here; it starts from
                            // onRewardedVideoAdClosed, and only if onRewarded fired first.
                            displayRewardAd();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    /**
     * Gets the rewarded ad instance, routes its callbacks to this fragment and starts loading the
     * ad unit named in resources. The returned ad is usually still loading.
     */
    private RewardedVideoAd createRewardAd() {
        RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        rewardedVideoAd.setRewardedVideoAdListener(this);
        rewardedVideoAd.loadAd(getString(R.string.track_reward_ad), new AdRequest.Builder().build());

        return rewardedVideoAd;
    }

    /**
     * Shows the ad if loading has finished; otherwise it asks the user to wait and starts a new
     * load, so a later tap can succeed.
     */
    private void displayRewardAd() {
        if (rewardedAd.isLoaded()) {
            rewardedAd.show();
        } else {
            Log.e("Ads", "The rewarded ad wasn't loaded yet.");
            Toast.makeText(getActivity(), "Ad is not loaded\n Please wait for 5 seconds", Toast.LENGTH_SHORT).show();
            rewardedAd = createRewardAd();
        }
    }

    /**
     * Today's date as day, abbreviated month and four-digit year, using the default locale and
     * time zone; downloadSong compares it with the stored "date" to detect a new day.
     */
    public String getDate() {

        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);

        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        return df.format(currentTime);
    }


    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId == reference) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(reference);
                Cursor c = manager.query(query);
                // Only a row whose status is successful is reported with a toast; other outcomes
                // produce no message.
                if (c.moveToFirst() && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                    String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    Toast.makeText(context, "Download Completed", Toast.LENGTH_SHORT).show();
                    Log.i("Download Main Activity", uriString);
                }
                // Closed whether or not a successful row was found, so the cursor never leaks.
                c.close();
            }
        }
    };


    /**
     * Clears the qualification first, so one reward allows one download. From Android M on, write
     * access is requested at run time and the download continues in onRequestPermissionsResult.
     * Earlier versions grant it at install time, so the download starts directly.
     */
    private void requestPermission() {
        isUserQualified = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
        } else {
            file_download(urlTopass);
        }
    }

    /**
     * Request code that onRequestPermissionsResult matches to recognise this request.
     */
    private static final int REQUEST_WRITE_PERMISSION = 786;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Downloads only when the first permission of this request was granted; a denial or an
        // empty result does nothing.
        if (requestCode == REQUEST_WRITE_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            file_download(urlTopass);
        }
    }

    /**
     * Fetches the album's track JSON in the background behind a blocking progress dialog, then
     * fills trackList and binds the list and its click handlers on the main thread.
     */
    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Track = getActivity().findViewById(R.id.Track);
            pDialog = new ProgressDialog(getActivity());
            // Showing progress dialog before sending http request
            pDialog.setMessage("Getting Data ...");
            pDialog.setIndeterminate(false);
            // The user cannot dismiss the dialog, so it stays until onPostExecute runs.
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();

        }

        @Override
        protected JSONObject doInBackground(String... params) {

            JSONParser jParser = new JSONParser();
            JSONObject json = null;
            try {
                // Getting JSON from URL
                json = jParser.getJSONFromUrl(url);
            } catch (final NullPointerException e) {
                // A toast needs the main thread, so it is posted to the handler made there.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Error" + e.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Stays null if the fetch threw; onPostExecute then handles the null through its
            // NullPointerException catch.
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // dismiss the dialog
            pDialog.dismiss();

            try {

                // Storing  JSON item in a Variable
                jsonArray = json.getJSONArray(TAG_TRACKS);

                // A missing key or malformed element throws JSONException and ends the loop;
                // tracks added before it stay in the list.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    // Storing  JSON item in a Variable
                    String artist = c.getString(TAG_ARTIST);
                    String album = c.getString(TAG_ALBUM);
                    String track = c.getString(TAG_TRACK);
                    // Underscores become spaces for display, e.g. "my_track" shows as "my track";
                    // the click handlers turn the spaces back into underscores to rebuild the file
                    // name.
                    track = track.replace("_", " ");
                    HashMap<String, String> map = new HashMap<String, String>();
                    // adding each child node to HashMap key => value
                    map.put(TAG_ARTIST, artist);
                    map.put(TAG_ALBUM, album);
                    map.put(TAG_TRACK, track);


                    // adding HashList to ArrayList
                    trackList.add(map);

                    list = getActivity().findViewById(R.id.list);
                    // Keeps only the first two underscore-separated words, e.g. "first_last_extra"
                    // becomes "first last"; artistName ends up holding the last track's artist.
                    if (artist.contains("_")) {
                        String[] words = artist.split("_");
                        artistName = words[0] + " " + words[1];
                    } else {
                        artistName = artist;
                    }

                    // Binds only the track name to the row's Track view; getView is overridden to
                    // attach a download listener to each row's icon.
                    SimpleAdapter adapter = new SimpleAdapter(getActivity(), trackList,
                            R.layout.album_list, new String[]{TAG_TRACK},
                            new int[]{R.id.Track}) {
                        @Override
                        public View getView(final int pos, View inView, ViewGroup parent) {
                            View v = super.getView(pos, inView, parent);

                            ImageView download = v.findViewById(R.id.ImgBtnDownload);
                            download.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //code for download
                                    String track = trackList.get(pos).get(TAG_TRACK).replace(" ", "_");
                                    // For artist A, album B and display name "my song", this gives
                                    // baseUrl + "audio/A/B/my_song.mp3". It is kept in the
                                    // urlTopass field because the permission callback later
                                    // downloads from that field.
                                    urlTopass = baseUrl + "audio/" + trackList.get(pos).get(TAG_ARTIST) + "/" + trackList.get(pos).get(TAG_ALBUM) + "/" + track + ".mp3";
                                    Log.e("Download_URL", urlTopass + "");
                                    downloadSong();
                                }
                            });
                            return v;
                        }
                    };
                    // The model shares the same list instance, so later additions to trackList also
                    // appear there.
                    songModel.newlist = trackList;
                    // Adding menuItems to ListView
                    list.setAdapter(adapter);

                    // Builds the same audio URL as the download icon and streams it through
                    // playSong.
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            String track = trackList.get(position).get(TAG_TRACK).replace(" ", "_");
                            String url = baseUrl + "audio/" + trackList.get(position).get(TAG_ARTIST) + "/" + trackList.get(position).get(TAG_ALBUM) + "/" + track + ".mp3";
                            String imageurl = baseUrl + songModel.newlist.get(position).get(TAG_ARTIST) + "/" + songModel.newlist.get(position).get(TAG_ARTIST) + ".png";
                            Intent intent = new Intent(getActivity(), Player_Fragment.class);
                            intent.putExtra("key", url);
                            intent.putExtra("ArtistName", artistName);
                            intent.putExtra("keyImage", imageurl);
                            Toast.makeText(getActivity(), "Please Wait Before Loading", Toast.LENGTH_LONG).show();
                            playSong(0, url);

                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Enqueues the track with the system DownloadManager into a Tracks folder on external storage
     * and records its id in reference for receiver. The saved name is the last URL segment with
     * underscores turned into spaces, e.g. ".../my_song.mp3" is saved as "my song.mp3".
     */
    public void file_download(String urlTopass) {
        Toast.makeText(getActivity(), "Starting Download", Toast.LENGTH_SHORT).show();

        File direct = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/FarhanAliWaris App//Tracks/");

        if (!direct.exists()) {
            // mkdirs also creates any missing parent folders.
            direct.mkdirs();
        }

        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

        Uri uri = Uri.parse(urlTopass);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        String urltrim = urlTopass.substring(urlTopass.lastIndexOf('/') + 1).replace("_", " ");

        // Allowed over Wi-Fi or mobile data, but not while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle("FarhanAliWaris App")
                .setDescription("Downloading:" + urltrim)
                .setDestinationUri(Uri.fromFile(new File(direct, urltrim)));
        reference = downloadManager.enqueue(request);
    }


    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.e("Ads", "Closed");
        // Preload the next video ad.
        rewardedAd = createRewardAd();
        if (isUserQualified)
            requestPermission();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Log.e("Ads", "Rewarded");
        isUserQualified = true;
        counter++;
        Log.e("Counter value is", counter + "");
        editor.putInt("album_counter", counter);
        editor.commit();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Log.e("Ads", "error  " + errorCode);
    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
