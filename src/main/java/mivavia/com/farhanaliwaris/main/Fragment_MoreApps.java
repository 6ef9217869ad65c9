/*
 * Shows a grid of other apps, loaded from the server's moreapps.php JSON, and opens the store page
 * of a tapped app. onCreateView attaches the adapter to appList. On first creation only, it shows
 * a progress dialog and calls requestfromweb, which queues a Volley request, fills appList from
 * the response and notifies the adapter. Both the first-load path and the restore path wire the
 * grid taps through itemclick. The response, the error or onDestroy dismisses the dialog, and
 * onDestroy also cancels the pending request by its tag.
 */
package mivavia.com.farhanaliwaris.main;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.List;

import mivavia.com.farhanaliwaris.R;
import mivavia.com.farhanaliwaris.adater.CustomListAdapterForWallpapers;
import mivavia.com.farhanaliwaris.app.AppController;
import mivavia.com.farhanaliwaris.model.MoreApps;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_MoreApps extends Fragment {
    /**
     * 0 until the first onCreateView starts the request, then 1 for the rest of this instance's
     * life.
     */
    int alreadyCreated = 0;

    static String baseUrl = WebUrls.urls[0];
    private static final String url = baseUrl + "moreapps.php";

    private ProgressDialog pDialog;
    private List<MoreApps> appList = new ArrayList<MoreApps>();
    private GridView gridView;
    private CustomListAdapterForWallpapers adapter;

    ConnectionDetector cd;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_moreapps,
                container, false);

        gridView = rootView.findViewById(R.id.list_apps);

        // The adapter wraps appList itself, so items the response adds appear after
        // notifyDataSetChanged.
        adapter = new CustomListAdapterForWallpapers(getActivity(), appList);
        gridView.setAdapter(adapter);

        // The fragment instance and its appList outlive the view, so the web request runs only
        // once; later views reuse the loaded list and only rewire the click listener.
        if (alreadyCreated == 1) {
            itemclick();
            Log.i("MainActivity", " Fragment already created and can be restored Fragment 1");
        } else {
            Log.i("MainActivity", " Running Once Fragment 1");

            pDialog = new ProgressDialog(getActivity());
            // Showing progress dialog before making http request
            pDialog.setMessage("Loading...");
            pDialog.show();
            requestfromweb();

            alreadyCreated = 1;
        }

        return rootView;

    }


    public void requestfromweb() {

        // Each array element is read as an object with title, image and url fields.
        JsonArrayRequest appsRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e("success", url + "");

                hidePDialog();
                // Parsing json
                for (int i = 0; i < response.length(); i++) {
                    // Each element has its own try, so a malformed one is skipped and the rest are
                    // still added.
                    try {

                        JSONObject obj = response.getJSONObject(i);
                        MoreApps app = new MoreApps();
                        app.setTitle(obj.getString("title"));
                        app.setThumbnailUrl(obj.getString("image"));
                        app.setMarketLink(obj.getString("url"));
                        // adding app to the list
                        appList.add(app);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // notifying list adapter about data changes
                // so that it renders the list view with updated data
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error: ", url + "");

                VolleyLog.d("Volley Error", error.getMessage());
                Toast.makeText(getActivity(), "Some thing Wrong Happened", Toast.LENGTH_SHORT).show();
                hidePDialog();
            }
        });

        // Tagged so that onDestroy can cancel it while it is still pending.
        appsRequest.setTag(this);
        AppController.getInstance().addToRequestQueue(appsRequest);

        // The tap listener is attached straight away, before the response arrives.
        itemclick();

    }

    /**
     * Opens the tapped app's page through the market: scheme first. If starting that activity
     * throws, for example when nothing handles the scheme, it retries with the Play Store web
     * address. The stored url value is appended to either address as the id.
     */
    public void itemclick() {
        //List view item click listener
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cd = new ConnectionDetector(getActivity());
                // Without a connection, no intent is sent and the user gets a toast instead.
                if (cd.isConnectingToInternet()) {

                    String url = appList.get(position).getMarketLink();

                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse("market://details?id=" + url));
                        startActivity(browserIntent);

                    } catch (Exception e) {

                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + url));
                        startActivity(browserIntent);
                    }
                } else {
                    Toast.makeText(getActivity(), "No Internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppController.getInstance().getRequestQueue().cancelAll(this);
        hidePDialog();
    }


    /**
     * Dismisses at most once: the field is nulled, so later calls from the response, the error or
     * onDestroy do nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.d("mark", "onPause()--------->news Fragment");

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("mark", "onResume--------->news Fragment");

    }
}
