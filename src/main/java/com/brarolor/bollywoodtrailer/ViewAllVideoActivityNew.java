/*
 * Shows a paged, scrolling list of videos for one section, chosen by an index passed in the
 * launching intent, and opens a player when an item is tapped. At startup initValues hashes the
 * app's signing certificate, keeps 16 characters of it as an AES key, and uses decValues with that
 * key to decrypt the endpoint URLs and the interstitial ad unit id. startTaskGetMy fetches the
 * first page and startTaskGetNextListMy fetches later ones; each POSTs an offset and the section
 * index, and setResponse decrypts the reply, unserializes it as PHP-serialized data and appends
 * ContentData rows to contantList, which the adapter displays. Scrolling near the end appends a
 * Footer placeholder and fires the next request; page advances by 10 per reply and hasMore stops
 * paging once a reply is empty. A second, JSON-based path (startTaskGet, startTaskGetNextList,
 * setSection, setContent, startTaskGetVideoDetail, setData) reads Base64-encoded fields instead
 * and steps its page counter by 1.
 */
package com.brarolor.bollywoodtrailer;

import Decoder.BASE64Decoder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brarolor.bollywoodtrailer.adapter.ViewAllAdapter;
import com.brarolor.bollywoodtrailer.listener.ItemClickListener;
import com.brarolor.bollywoodtrailer.model.ContentData;
import com.brarolor.bollywoodtrailer.model.Footer;
import com.brarolor.bollywoodtrailer.model.Item;
import com.brarolor.bollywoodtrailer.util.PrefUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.ailis.pherialize.Mixed;
import de.ailis.pherialize.MixedArray;
import de.ailis.pherialize.Pherialize;

import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ItemClickListener so that list taps arrive in onClickFine, which may show an
 * interstitial and then opens the player.
 */
public class ViewAllVideoActivityNew extends AppCompatActivity implements ItemClickListener {

    /**
     * Holds only a relative path until initValues prefixes it with the decrypted base URL from
     * prefUtil; requests built before that would go to the bare path.
     */
    String REGISTER_URL = "video/gettopvideos";
    /**
     * Prefixed with the same decrypted base URL in initValues; read by startTaskGetVideoDetail.
     */
    String REGISTER_URL_VIDEO = "video/getvideobyid";
    /**
     * Base64 ciphertext that initValues replaces with its decrypted form once key is set; the
     * decrypted value is the URL for both offset-based list requests.
     */
    String REGISTER_URL_MY = "eXTOJM3rF7rE7occF8ExbqYYWzpfK/PzmRGmuTzkpm8h/Q04O2z+M0odJu9Ur0jjtzdLT52afIK8uE5l8pgcvw==";
    /**
     * A single queue built over stack, so every request made here uses the socket factory from
     * createSslSocketFactory.
     */
    RequestQueue requestQueue;
    HurlStack stack;
    String resolution;
    ImageLoader imageLoader;
    /**
     * Backing list shared with the adapter; it holds ContentData rows plus a trailing Footer while
     * a next page is loading.
     */
    ArrayList<Item> contantList;
    ProgressDialog pDialog;
    Wave wave;
    RecyclerView recyclerView;
    DisplayImageOptions options;
    ViewAllAdapter viewAllAdapter;
    /**
     * Offset sent as "offset" in the list requests; it starts at 0 and setResponse adds 10 per
     * reply, while setContent adds 1 instead.
     */
    int page = 0;
    /**
     * List size recorded when a next-page request starts; the Footer has already been appended by
     * then, so size - 1 is the Footer's index when the reply arrives.
     */
    int size;
    String[] dataArry;
    String dataStr, passStrVideoDetail, sectionName, sectionType, sectionViewType, sectionSeeAll, sectionIsVideo, sectionOrderBy, sectionID;
    ActionBar actionBar;
    JSONObject JChild, JMain;
    String encStr, passStr;
    PrefUtil prefUtil;
    /**
     * key is the AES key for decValues and setResponse; it exists only after initValues has hashed
     * the signing certificate, so no decryption can run earlier.
     */
    String signatureHash, key, salt, sign, packagename = "com.movieskeeda.latest.movies.trailers", udid;
    /**
     * Cleared only when a later page comes back empty; while false the scroll listener stops
     * asking for pages.
     */
    private boolean hasMore;
    String[] sectionNames;
    AdRequest adRequest;
    InterstitialAd mInterstitialAd;
    /**
     * Encrypted ad unit id; initValues decrypts it in place before handing it to the interstitial.
     */
    String adid = "w+yGQyp6t/gIFfJaTJWwhZoRzdCbmNJdXQFQ//iFD5gc+J9mKnIn06OECzlnZ4Ls";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initValues, which looks up R.id.recycle_list in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewallactivity);
        initValues();
    }

    /**
     * The order of steps matters: key must exist before any decValues call, the queue before
     * startTaskGetMy, and the RecyclerView before a reply can arrive. Any exception is only
     * printed by the outer catch and skips every later step, so for example a missing or
     * non-numeric "data" extra leaves the screen without a list or a request.
     */
    void initValues() {
        prefUtil = new PrefUtil(this);
        sectionNames = getResources().getStringArray(R.array.sectionName);
        try {
            // Reset so that paging is enabled for the new screen.
            hasMore = true;
            initProgress();

            // The dialog stays up until the first reply or error dismisses it.
            if (!pDialog.isShowing()) {
                pDialog.show();
            }
            try {
                // If the app has several signatures, the loop overwrites signatureHash each time
                // and the last one wins.
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                for (Signature signature : info.signatures) {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    // A 20-byte SHA-1 digest Base64-encodes to 28 characters with padding (flag 0
                    // is DEFAULT, whose trailing newline is trimmed), so the 16 characters kept
                    // below make a 128-bit AES key.
                    signatureHash = new String(Base64.encode(md.digest(), 0)).trim();
                }
            } catch (Exception e) {

            }
            // AES key is the first 16 characters of the signing certificate hash
            key = signatureHash.substring(0, Math.min(signatureHash.length(), 16));

            // getDataL holds the encrypted base URL; decValues returns null on failure, and string
            // concatenation then yields "null" followed by the path.
            REGISTER_URL_VIDEO = decValues(prefUtil.getDataL()) + REGISTER_URL_VIDEO;
            REGISTER_URL = decValues(prefUtil.getDataL()) + REGISTER_URL;
            // Decrypted in place, so this must run only once per instance and only after key is
            // set.
            REGISTER_URL_MY = decValues(REGISTER_URL_MY);
            // Sets up the global ImageLoader singleton before the adapter asks it for thumbnails.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
            ImageLoader.getInstance().init(config);
            // The same placeholder shows while loading, for an empty URI and on failure; images
            // are cached in memory and on disk and subsampled by whole-number factors.
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.placeholder_184x104)
                    .showImageForEmptyUri(R.mipmap.placeholder_184x104)
                    .showImageOnFail(R.mipmap.placeholder_184x104).cacheInMemory(true)
                    .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .build();
            imageLoader = ImageLoader.getInstance();
            contantList = new ArrayList<>();
            // Built with no URL rewriter and the socket factory from createSslSocketFactory.
            stack = new HurlStack(null, createSslSocketFactory());
            requestQueue = Volley.newRequestQueue(this, stack);
            actionBar = this.getSupportActionBar();
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The extra is a section index stored as a string: it selects the title from
            // sectionNames here and is sent unchanged as TYPE in the list requests.
            dataStr = getIntent().getStringExtra("data");
            actionBar.setTitle(sectionNames[Integer.parseInt(dataStr)]);
            recyclerView = findViewById(R.id.recycle_list);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(llm);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Drives paging: reaching the end of the list adds a Footer row and requests the next
            // page.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // A Footer at the end means a request is already in flight, so this guard
                    // keeps a second one from starting.
                    if (hasMore && !hasFooter()) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                                .getLayoutManager();
                        int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        // Fires when the second-to-last row is the last fully visible one; with 10
                        // rows that is position 8.
                        if (lastPosition == layoutManager.getItemCount() - 2) {

                            contantList.add(new Footer());
                            // The insert notification is posted to run after this scroll callback,
                            // since RecyclerView refuses adapter changes while it is scrolling or
                            // laying out.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.getAdapter().notifyItemInserted(
                                            contantList.size() - 1);
                                }
                            });
                            if (contantList.get(contantList.size() - 1) instanceof Footer) {
                                // The Footer is already in the list, so startTaskGetNextListMy
                                // records a size that includes it.
                                startTaskGetNextListMy();
                            }

                        }
                    }
                }
            });

            // Must happen after key is set and before the id is given to the ad.
            adid = decValues(adid);
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(adid);
            adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            // After the ad is closed a new one is loaded, so a later tap can show it again.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override public void onAdClosed() {
                    super.onAdClosed();
                    mInterstitialAd.loadAd(adRequest);
                }

                @Override public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                }

                @Override public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override public void onAdLoaded() {
                    super.onAdLoaded();

                }
            });
            // First page request; its reply builds the adapter because page is still 0.
            startTaskGetMy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True only when the last element is a Footer; an empty list gives false.
     */
    private boolean hasFooter() {
        if (contantList.size() > 0) {
            return contantList.get(contantList.size() - 1) instanceof Footer;
        } else {
            return false;
        }
    }

    /**
     * Builds the dialog used by every request; being cancelable lets the user dismiss it with
     * back.
     */
    void initProgress() {
        wave = new Wave();
        wave.setColor(Color.BLACK);
        pDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        pDialog.setMessage("Wait loading...");
        pDialog.setCancelable(true);
        pDialog.setIndeterminateDrawable(wave);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * POSTs passStr as the "data" field; on a "success" status the Base64 lastpage flag and the
     * sections go to setSection, any other status leaves the list as it is.
     */
    public void startTaskGet() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                REGISTER_URL.trim(), new Response.Listener<String>() {

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                try {
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    if (status.equalsIgnoreCase("success")) {
                        JSONObject jsonData = jObj.getJSONObject("data");
                        String lastPage = new String(Base64.decode(jsonData.getString("lastpage"), Base64.DEFAULT), "UTF-8");
                        JSONArray jsonSections = jsonData.getJSONArray("sections");
                        setSection(jsonSections, lastPage);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Toast.makeText(ViewAllVideoActivityNew.this,
                        "Turn on internet to get contacts",
                        Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("data", passStr);

                return params;
            }

        };

        // A 15-second timeout with Volley's default retry count and backoff multiplier; the other
        // requests here use the same policy.
        strReq.setRetryPolicy(new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(strReq);
    }

    /**
     * Requests the first page of the offset-based list; its reply is decrypted by setResponse
     * using key.
     */
    public void startTaskGetMy() {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                REGISTER_URL_MY.trim(), new Response.Listener<String>() {

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                try {
                    setResponse(response, key);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Toast.makeText(ViewAllVideoActivityNew.this,
                        "Turn on internet to get contacts",
                        Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // getParams runs when Volley builds the body, so it sends page as it is at that
                // moment.
                params.put("offset", page + "");
                params.put("TYPE", dataStr);
                return params;
            }

        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(strReq);
    }

    /**
     * Base64-decodes the reply, decrypts it with AES in the provider's default mode and padding
     * for "AES", decodes the bytes in the platform charset and unserializes them as PHP data. The
     * result must map "data" to an array of maps holding vYid and vName. An exception anywhere is
     * only printed, so on a failed next page the Footer stays and hasFooter keeps blocking further
     * loads.
     */
    void setResponse(String response, String appKey) {

        // Stays "yes" when "data" is missing or empty, which is how an empty reply ends paging.
        String lastpage = "yes";
        try {
            SecretKeySpec key = new SecretKeySpec(appKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] passBytes = cipher.doFinal((new BASE64Decoder()).decodeBuffer(response));
            String originalString = new String(passBytes);
            MixedArray pArray = Pherialize.unserialize(originalString).toArray();
            MixedArray videoArray = (MixedArray) pArray.getType("data", Mixed.TYPE_ARRAY);
            if (videoArray != null) {
                if (videoArray.size() > 0) {
                    lastpage = "no";
                }
            }
            for (int a = 0; videoArray != null && a < videoArray.size(); a++) {
                MixedArray videoData = (MixedArray) videoArray.getType(a, Mixed.TYPE_ARRAY);
                ContentData videoItem = new ContentData();
                // Thumbnails come from YouTube's hqdefault image for the id, since the reply
                // carries no image URL.
                String videoImage = "https://img.youtube.com/vi/" + videoData.getString("vYid") + "/hqdefault.jpg";
                videoItem.setId(videoData.getString("vYid"));
                videoItem.setName(videoData.getString("vName"));
                videoItem.setImage(videoImage);
                contantList.add(videoItem);
            }
            // page 0 means first load: the adapter is created over contantList and the offset
            // moves to 10.
            if (page == 0) {
                viewAllAdapter = new ViewAllAdapter(contantList, this, imageLoader, options, this, "videos");
                recyclerView.setAdapter(viewAllAdapter);
                page = page + 10;
            } else {
                // The Footer sits at size - 1. With size 11 (10 rows plus the Footer at 10) and n
                // new rows, removing it leaves 10 + n items, and the insert count below is (10 +
                // n) - 11 + 1 = n rows starting at position 10.
                contantList.remove(size - 1);
                recyclerView.getAdapter().notifyItemRemoved(size - 1);
                recyclerView.getAdapter().notifyItemRangeInserted(size - 1,
                        contantList.size() - size + 1);
                page = page + 10;
                // An empty later page turns paging off and redraws the whole list.
                if (lastpage.equalsIgnoreCase("yes")) {
                    hasMore = false;
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Same flow as startTaskGetNextList's JSON counterpart: builds the encrypted body for the
     * current page, records size, which includes the trailing Footer, and hands the reply to
     * setSection.
     */
    public void startTaskGetNextList() {
        passStr = setPageGetEnc(page);
        size = contantList.size();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                REGISTER_URL.trim(), new Response.Listener<String>() {

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    if (status.equalsIgnoreCase("success")) {
                        JSONObject jsonData = jObj.getJSONObject("data");
                        String lastPage = new String(Base64.decode(jsonData.getString("lastpage"), Base64.DEFAULT), "UTF-8");
                        JSONArray jsonSections = jsonData.getJSONArray("sections");
                        setSection(jsonSections, lastPage);


                    } else {
                        // On a non-success status the Footer is removed, so scrolling can ask for
                        // the page again.
                        contantList.remove(size - 1);
                        recyclerView.getAdapter().notifyItemRemoved(size - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // the page did not come: its footer goes, so that scrolling asks for it again
                contantList.remove(size - 1);
                recyclerView.getAdapter().notifyItemRemoved(size - 1);
                Toast.makeText(ViewAllVideoActivityNew.this,
                        "Turn on internet to get contacts",
                        Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("data", passStr);

                return params;
            }

        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(strReq);
    }

    /**
     * Called by the scroll listener right after a Footer was appended, so size includes it and
     * setResponse or the error handler can remove it at size - 1.
     */
    public void startTaskGetNextListMy() {
        passStr = setPageGetEnc(page);
        size = contantList.size();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                REGISTER_URL_MY.trim(), new Response.Listener<String>() {

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {

                try {
                    setResponse(response, key);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // the page did not come: its footer goes, so that scrolling asks for it again
                contantList.remove(size - 1);
                recyclerView.getAdapter().notifyItemRemoved(size - 1);
                Toast.makeText(ViewAllVideoActivityNew.this,
                        "Turn on internet to get contacts",
                        Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("offset", page + "");
                params.put("TYPE", dataStr + "");

                return params;
            }

        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(strReq);
    }

    /**
     * Builds a TLS socket factory for HurlStack; if either exception occurs it returns null.
     */
    private static SSLSocketFactory createSslSocketFactory() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // null trust managers keep the platform's default certificate checks
            sslContext.init(null, null, new SecureRandom());
            return sslContext.getSocketFactory();

        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();

        } catch (KeyManagementException e) {

        }
        return null;
    }

    /**
     * Only the first section of the array is read; its view_type is decoded into a local and its
     * content rows are passed to setContent.
     */
    void setSection(JSONArray jsonSections, String lastPage) {
        try {
            JSONObject jSectionSub = jsonSections.getJSONObject(0);
            String sectionViewType = new String(Base64.decode(jSectionSub.getString("view_type"), Base64.DEFAULT), "UTF-8");
            JSONArray jsonContant = jSectionSub.getJSONArray("content");
            setContent(jsonContant, lastPage);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each row's id, image and name are Base64-decoded as UTF-8, and image and name are then
     * URL-decoded with the platform default charset.
     */
    void setContent(JSONArray jsonData, String lastpage) {
        try {

            for (int i = 0; i < jsonData.length(); i++) {
                ContentData videoItem = new ContentData();
                JSONObject jsonMovie = jsonData.getJSONObject(i);
                String id = new String(Base64.decode(jsonMovie.getString("id"), Base64.DEFAULT), "UTF-8");
                String image = new String(Base64.decode(jsonMovie.getString("image"), Base64.DEFAULT), "UTF-8");
                image = URLDecoder.decode(image);
                String name = new String(Base64
                        .decode(jsonMovie.getString("name"), Base64.DEFAULT),
                        "UTF-8");

                videoItem.setId(id);
                videoItem.setName(URLDecoder.decode(name));
                videoItem.setImage(image);
                contantList.add(videoItem);
            }
            // This path treats page 1 as its first load and steps by 1; the Footer removal below
            // uses the same size arithmetic as setResponse.
            if (page == 1) {
                viewAllAdapter = new ViewAllAdapter(contantList, this, imageLoader, options, this, "videos");
                recyclerView.setAdapter(viewAllAdapter);
                page = page + 1;
            } else {
                contantList.remove(size - 1);
                recyclerView.getAdapter().notifyItemRemoved(size - 1);
                recyclerView.getAdapter().notifyItemRangeInserted(size - 1,
                        contantList.size() - size + 1);
                page = page + 1;
                if (lastpage.equalsIgnoreCase("yes")) {
                    hasMore = false;
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wraps the request fields in {"getvideo": {...}} and passes the JSON text to
     * MainActivityNew.encodeUrlData. On an exception it returns whatever encStr held before, which
     * may be null.
     */
    String setPageGetEnc(int spage) {
        try {
            JChild = new JSONObject();
            JChild.put("sign", sign);
            JChild.put("salt", salt);
            JChild.put("package", packagename);
            JChild.put("resolution", resolution);
            JChild.put("devicetype", "tablet");
            JChild.put("genre_id", sectionID);
            JChild.put("order_by", sectionOrderBy);
            JChild.put("udid", udid);
            JChild.put("page", spage + "");
            JMain = new JSONObject();
            JMain.put("getvideo", JChild);
            encStr = MainActivityNew.encodeUrlData(JMain.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encStr;
    }

    @Override
    public void onClickFine(String videoId) {
        try {
            // Shown only when an ad has finished loading; otherwise the tap goes straight to the
            // player.
            if (mInterstitialAd.isLoaded()) {
                // the ids here are YouTube ids, which are not numbers, so their hash is taken
                int mod = videoId.hashCode();
                // Java's % keeps the sign, so negative hashes qualify too: -6 % 3 is 0, while 7 %
                // 3 is 1 and shows no ad.
                if (mod % 3 == 0) {
                    mInterstitialAd.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The player starts whether or not the ad was shown, with the tapped id as "videoid".
            Intent intent = new Intent(this, YoutubePlayer.class);
            intent.putExtra("videoid", videoId);
            startActivity(intent);
            if (pDialog.isShowing()) {
                pDialog.cancel();
            }
        } catch (Exception e) {
            if (pDialog.isShowing()) {
                pDialog.cancel();
            }
            e.printStackTrace();
        }

    }

    /**
     * POSTs passStrVideoDetail as "data"; a "success" reply's data object goes to setData, which
     * opens the player.
     */
    public void startTaskGetVideoDetail() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                REGISTER_URL_VIDEO.trim(), new Response.Listener<String>() {

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                try {
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    if (status.equalsIgnoreCase("success")) {
                        JSONObject jsonData = jObj.getJSONObject("data");
                        setData(jsonData);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Toast.makeText(ViewAllVideoActivityNew.this,
                        "Turn on internet to get contacts",
                        Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("data", passStrVideoDetail);

                return params;
            }

        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(strReq);
    }

    /**
     * Each field is Base64-decoded as UTF-8; if any key is missing, getString throws before the
     * intent is built and no player opens. The player gets the decoded youtube_videoid.
     */
    void setData(JSONObject jsonData) {
        String image = "";
        String name = "";
        String id = "";
        String youtubeId = "";
        String link = "";
        String view = "";
        try {
            image = new String(Base64.decode(jsonData.getString("image"), Base64.DEFAULT), "UTF-8");
            id = new String(Base64.decode(jsonData.getString("id"), Base64.DEFAULT), "UTF-8");
            name = new String(Base64.decode(jsonData.getString("name"), Base64.DEFAULT), "UTF-8");
            youtubeId = new String(Base64.decode(jsonData.getString("youtube_videoid"), Base64.DEFAULT), "UTF-8");
            link = new String(Base64.decode(jsonData.getString("link"), Base64.DEFAULT), "UTF-8");
            view = new String(Base64.decode(jsonData.getString("totalview"), Base64.DEFAULT), "UTF-8");
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            Intent intent = new Intent(this, YoutubePlayer.class);
            intent.putExtra("videoid", youtubeId);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decrypts a Base64 AES string with key in the provider's default "AES" mode; on any failure,
     * including key not yet set, it prints the error and returns null.
     */
    String decValues(String encString) {

        try {
            SecretKeySpec key2 = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key2);
            byte[] passBytes = cipher.doFinal((new BASE64Decoder()).decodeBuffer(encString));
            String originalString = new String(passBytes);
            return originalString;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
