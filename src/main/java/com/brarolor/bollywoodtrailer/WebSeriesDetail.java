/*
 * Shows a list of video entries for one item (a web series, or a short film, movie or album chosen
 * by the "typeofload" extra) and opens a YouTube player for a tapped entry. onCreate calls
 * initValues, which builds an AES key from the app's signing certificate, decrypts the stored base
 * URL and the ad unit id, builds the request payloads and then calls startTaskGet. The detail
 * response either fills the list directly through setSection and setContent, or triggers
 * startTaskGetSeeAll, whose paged results go through setSectionSeeAll into setContentSeeAll.
 * Scrolling near the end appends a Footer and calls startTaskGetNextList. The page counter, the
 * hasMore flag, the size snapshot and contantList are shared by all these steps.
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
import com.android.volley.RetryPolicy;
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
 * Receives taps from ViewAllAdapter through ItemClickListener.onClickFine, which fetches that
 * video's detail before the player opens.
 */
public class WebSeriesDetail extends AppCompatActivity implements ItemClickListener {

    /**
     * Gates paging in the scroll listener. Only startTaskGetSeeAll sets it to true, when the first
     * page is not the last one, and setContentSeeAll clears it once a later page reports lastpage
     * "yes".
     */
    private boolean hasMore;
    RecyclerView recyclerView;

    ActionBar actionBar;
    RequestQueue requestQueue;
    JSONObject JChild, JMain;

    /**
     * Relative paths. initValues prefixes each with the decrypted base URL read from PrefUtil, so
     * they are only usable after initValues has run.
     */
    String REGISTER_URL_WEB_DETAIL = "webseries/getWebseriesById";
    String REGISTER_URL_VIDEO = "video/getvideobyid";
    String REGISTER_URL_See_ALL = "webseries/getWebseriesDetailData";

    /**
     * Encoded form value for the single-video request, rebuilt by onClickFine on every tap.
     */
    String passStrVideoDetail;
    /**
     * passStr is the encoded detail payload, built once; passStrSeeAll is the paged payload,
     * rebuilt for the current page before each next-page request.
     */
    String passStr, encStr, passStrSeeAll, encStrSeeAll;
    String sectionID, sectionType, sectionName, sectionViewType, sectionSeeAll, sectionOrderBy, sectionIsVideo;
    ProgressDialog pDialog;
    Wave wave;
    String[] dataArry;
    String signatureDigest, key, dataStr;
    ViewAllAdapter viewAllAdapter;
    /**
     * The adapter is constructed with this same list, so every add or remove here must be followed
     * by a notify call on the adapter.
     */
    ArrayList<Item> contantList;
    /**
     * Starts at 1 and is incremented after each batch of content is added. The paged payload sends
     * it as the "page" value.
     */
    int page = 1;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    /**
     * Top-level key of the JSON payload; initValues replaces it for short films, movies and
     * albums.
     */
    String mainPassStr = "getwebseries";
    String sign, salt, udid, resolution, movieId, typeLoadingData;
    PrefUtil prefUtil;
    HurlStack stack;

    /**
     * Sent as the "package" field in the single-video payload only; the other two payloads write
     * the same literal inline.
     */
    String packagename = "com.movieskeeda.latest.movies.trailers";
    /**
     * Encrypted ad unit id; initValues overwrites it with its decrypted form before giving it to
     * the interstitial.
     */
    String adid = "w+yGQyp6t/gIFfJaTJWwhZoRzdCbmNJdXQFQ//iFD5gc+J9mKnIn06OECzlnZ4Ls";
    InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    /**
     * Size of contantList when a next-page request starts, counting the Footer just appended, so
     * size - 1 is the footer's index for whichever callback removes it.
     */
    int size;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webseriesdetail);
        initValues();
    }

    /**
     * The order of steps matters here: the key must exist before any decValues call, the URLs must
     * be prefixed before any request, and the intent extras must be read before the payloads are
     * built. Everything runs inside one try, so an exception such as a missing "typeofload" extra
     * stops the rest of the setup and is only printed.
     */
    void initValues() {
        try {

        prefUtil = new PrefUtil(WebSeriesDetail.this);
        hasMore = false;
        // pDialog is created here and is shown straight away while the first request is pending.
        initProgress();

        if (!pDialog.isShowing()) {
            pDialog.show();
        }


        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Every signature overwrites the digest, so the last one wins. The Base64 output
                // with flag 0 ends in a line break, which trim removes. For example, a 20-byte
                // SHA-1 digest becomes 28 Base64 characters, and the first 16 of them form a
                // 16-byte AES key. If this block fails, signatureDigest stays null and the
                // substring call below throws into the outer catch.
                signatureDigest = new String(Base64.encode(md.digest(), 0)).trim();
            }
        } catch (Exception e) { }


        // The AES key is the first 16 characters of the signing certificate digest
        key = signatureDigest.substring(0, Math.min(signatureDigest.length(), 16));


        // Initializes the ImageLoader singleton with default settings. The options show the same
        // placeholder while an image is loading, for an empty URI and on failure, and they cache
        // images in memory and on disk; both are passed on to the adapter.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(WebSeriesDetail.this)
                .build(); //Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.placeholder_184x104)
                .showImageForEmptyUri(R.mipmap.placeholder_184x104)
                .showImageOnFail(R.mipmap.placeholder_184x104)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        imageLoader = ImageLoader.getInstance();

        contantList = new ArrayList<>();

            // Every request queued by this activity goes through this stack with the socket
            // factory from createSslSocketFactory.
            stack = new HurlStack(null, createSslSocketFactory());
            requestQueue = Volley.newRequestQueue(WebSeriesDetail.this, stack);
            actionBar = getSupportActionBar();
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Video Detail");


            // Values forwarded into every payload; "videoid" becomes movieId, the id of the item
            // whose entries are listed.
            sign = getIntent().getStringExtra("sign");
            salt = getIntent().getStringExtra("salt");
            udid = getIntent().getStringExtra("udid");
            resolution = getIntent().getStringExtra("resolution");
            movieId = getIntent().getStringExtra("videoid");
            typeLoadingData = getIntent().getStringExtra("typeofload");

            // Any other "typeofload" value keeps the default web-series path and the
            // "getwebseries" key. A missing extra makes this call throw a NullPointerException,
            // which the outer catch prints.
            if (typeLoadingData.equalsIgnoreCase("getshortfilms")) {
                REGISTER_URL_WEB_DETAIL = "pUF63Sl0zHJLz9wX3AsS+dU1jQFHTyvecXse1JtK2JzUGRj/M+a9mZGos19sOZJiFohkOGFn0ORJhu8nGKubnw==";
                mainPassStr = "getshortfilms";
            } else if (typeLoadingData.equalsIgnoreCase("getmovies")) {
                REGISTER_URL_WEB_DETAIL = "pUF63Sl0zHJLz9wX3AsS+dOAkhcavIFzbDpoVhDeY1l3rl1NEA1+VSf31eNzVLvcDBcMHE/AgjfBI65ICKooVw==";
                mainPassStr = "getmovies";
            }else if (typeLoadingData.equalsIgnoreCase("getalbums")) {
                REGISTER_URL_WEB_DETAIL = "pUF63Sl0zHJLz9wX3AsS+UGabEHV++cZn2HT1iR3Zw+eJINNSXQo2ru1BbOUC3JMDBcMHE/AgjfBI65ICKooVw==";
                mainPassStr = "getalbums";
            }

            // Each path gets the decrypted base from PrefUtil. When decValues fails it returns
            // null, and string concatenation turns that into the text "null" in front of the path.
            REGISTER_URL_WEB_DETAIL = decValues(prefUtil.getDataL())+ REGISTER_URL_WEB_DETAIL;
            REGISTER_URL_VIDEO = decValues(prefUtil.getDataL())+REGISTER_URL_VIDEO;
            REGISTER_URL_See_ALL = decValues(prefUtil.getDataL())+REGISTER_URL_See_ALL;


            // Both payloads are built for page 1 here. setPageGetEnc does not use its argument, so
            // passStr stays the same for the lifetime of the activity.
            passStr = setPageGetEnc(page);
            passStrSeeAll = setPageGetEncSeeAll(page);


            recyclerView = findViewById(R.id.recycle_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(WebSeriesDetail.this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    super.onScrolled(view, dx, dy);
                    // The footer check keeps a second request from starting while one page is
                    // still pending, because the Footer stays last until a callback removes it.
                    if (hasMore && !hasFooter()) {

                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) view.getLayoutManager();

                        // Load the next page when the second-to-last item becomes fully visible
                        if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 2) {
                            // Example: with 10 items, the load starts when position 8 becomes
                            // fully visible; the Footer goes in at index 10, and
                            // startTaskGetNextList records size 11, so size - 1 points back to the
                            // footer.
                            contantList.add(new Footer());
                            // The insert notification is posted to the message loop instead of
                            // being sent inside the scroll callback, so RecyclerView is not
                            // changed in the middle of a scroll pass.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.getAdapter().notifyItemInserted(contantList.size() - 1);
                                }
                            });

                                startTaskGetNextList();
                        }
                    }
                }
            });


            // The ad unit id is decrypted with the same signature-derived key as the URLs.
            adid = decValues(adid);
            mInterstitialAd = new InterstitialAd(WebSeriesDetail.this);
            mInterstitialAd.setAdUnitId(adid
            );
            adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);

            // Only onAdClosed does something: it loads a fresh ad, so a later tap can show another
            // interstitial. The other overrides just call super.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    mInterstitialAd.loadAd(adRequest);

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });




            // Runs last, so the URLs, the payloads and the RecyclerView are all ready when the
            // response arrives.
            startTaskGet();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns false for an empty list; otherwise it reports whether a loading Footer is the last
     * entry.
     */
    private boolean hasFooter() {
        if (contantList.size() > 0) return contantList.get(contantList.size() - 1) instanceof Footer;
        return false;
    }



    /**
     * Must run before anything touches pDialog. The dialog can be cancelled by the user and uses a
     * black Wave spinner.
     */
    void initProgress() {
        wave = new Wave();
        wave.setColor(Color.BLACK);
        pDialog = new ProgressDialog(WebSeriesDetail.this, R.style.Theme_MyDialog);
        pDialog.setMessage("Wait loading...");
        pDialog.setCancelable(true);
        pDialog.setIndeterminateDrawable(wave);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The action bar home arrow (enabled in initValues) closes this activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Posts passStr as the "data" form field to the detail URL. On a "success" status the
     * "sections" array goes to setSection; any other status, or a parse error, just leaves the
     * dialog dismissed. Each request allows 15000 ms per attempt with Volley's default retry count
     * and backoff.
     */
    public void startTaskGet() {

        StringRequest request = new StringRequest(Request.Method.POST, REGISTER_URL_WEB_DETAIL.trim(), new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {

                        JSONObject jsonContent = jsonObject.getJSONObject("data");
                        JSONArray jsonData = jsonContent.getJSONArray("sections");

                        setSection(jsonData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Toast.makeText(WebSeriesDetail.this, "Turn on internet to get contacts", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> param = new HashMap<>();
                param.put("data",passStr);

                return param;
            }
        };


        int socketTimeout = 15000;//15 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }


    /**
     * Rebuilds the payload for the current page, which has already been incremented past the pages
     * loaded, and snapshots the list size with the Footer included.
     */
    public void startTaskGetNextList() {
        passStrSeeAll = setPageGetEncSeeAll(page);

        size = contantList.size();


        StringRequest request = new StringRequest(Request.Method.POST, REGISTER_URL_See_ALL.trim(), new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                        JSONObject jsonObjectNew = jsonObject.getJSONObject("data");
                        // "lastpage" comes Base64-encoded; its decoded text is passed on so that
                        // setContentSeeAll can stop paging when it reads "yes".
                        byte[] lastPage = Base64.decode(jsonObjectNew.getString("lastpage"), Base64.DEFAULT);
                        String pageIs = new String(lastPage, "UTF-8");
                        JSONArray jsonData = jsonObjectNew.getJSONArray("sections");
                        setSectionSeeAll(jsonData,pageIs);
                    } else {
                        // A non-success status removes the footer, the same as the error path, so
                        // paging can start again.
                        contantList.remove(size - 1);
                        recyclerView.getAdapter().notifyItemRemoved(size - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // the page did not come: its footer goes, so that scrolling asks for it again
                contantList.remove(size - 1);
                recyclerView.getAdapter().notifyItemRemoved(size - 1);
                Toast.makeText(WebSeriesDetail.this, "Turn on internet to get contacts", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> param = new HashMap<>();
                param.put("data",passStrSeeAll);
                return param;
            }
        };


        int socketTimeout = 15000;//15 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }


    // TLS socket factory using the platform's default trust managers
    private static SSLSocketFactory createSslSocketFactory() {
        SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("TLS");

            // Null key managers and trust managers make the context use the platform defaults. If
            // the context cannot be created, the method returns null.
            sslContext.init(null, null, new SecureRandom());

            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
        } catch (KeyManagementException e) {
        }

        return null;
    }

    /**
     * Only sections with an "is_video" key are used. Their "see_more_data" flag is Base64-encoded.
     * "no" means the entries are inline in "data_arr"; any other value starts a separate paged
     * request for page 1. Each matching section is handled in turn.
     */
    void setSection(JSONArray jsonArrayMain) {
        try {
            for (int i = 0; i < jsonArrayMain.length(); i++) {
                JSONObject JObjectMain = jsonArrayMain.getJSONObject(i);
                if (JObjectMain.has("is_video")) {
                    byte[] viewData = Base64.decode(JObjectMain.getString("view_type"), Base64.DEFAULT);
                    byte[] dataFirst = Base64.decode(JObjectMain.getString("see_more_data"), Base64.DEFAULT);
                    String seeMoreData = new String(dataFirst, "UTF-8");

                    if(seeMoreData.equalsIgnoreCase("no")) {
                        JSONArray jsonDataArray = JObjectMain.getJSONArray("data_arr");
                        setContent(jsonDataArray);
                    }else{
                        startTaskGetSeeAll();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * For every entry, id, image and name are Base64-decoded to UTF-8, and image and name are then
     * URL-decoded. The resulting ContentData items are appended to the shared list.
     */
    void setContent(JSONArray jsonArrayContent) {

        try {

            for (int i = 0; i < jsonArrayContent.length(); i++) {
                ContentData cn = new ContentData();
                JSONObject jObject = jsonArrayContent.getJSONObject(i);
                byte[] id = Base64.decode(jObject.getString("id"), Base64.DEFAULT);
                byte[] image = Base64.decode(jObject.getString("image"), Base64.DEFAULT);
                byte[] name = Base64.decode(jObject.getString("name"), Base64.DEFAULT);


                String origen_id = new String(id, "UTF-8");
                String origen_img = URLDecoder.decode(new String(image, "UTF-8"));
                String origen_name = new String(name, "UTF-8");



                cn.setId(origen_id);
                cn.setName(URLDecoder.decode(origen_name));
                cn.setImage(origen_img);

                contantList.add(cn);
            }

            // On page 1 the adapter is created around the shared list, so the new items show
            // without a notify call; after that, page moves on to 2.
            if (page == 1) {
                viewAllAdapter = new ViewAllAdapter(contantList, WebSeriesDetail.this, imageLoader, options, this,"videos");
                recyclerView.setAdapter(viewAllAdapter);

                page++;
            } else {
                // Removes the Footer recorded at index size - 1 before the range notification.
                contantList.remove(size - 1);
                recyclerView.getAdapter().notifyItemRangeChanged(size - 1, contantList.size() - size);
                page++;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Decodes entries the same way as setContent, but also receives the decoded "lastpage" text.
     * That value is only checked on pages after the first, since startTaskGetSeeAll has already
     * set hasMore from it for page 1.
     */
    void setContentSeeAll(JSONArray jsonArrayContent, String lastPage) {

        try {

            for (int i = 0; i < jsonArrayContent.length(); i++) {
                ContentData cn = new ContentData();
                JSONObject jObject = jsonArrayContent.getJSONObject(i);
                byte[] id = Base64.decode(jObject.getString("id"), Base64.DEFAULT);
                byte[] image = Base64.decode(jObject.getString("image"), Base64.DEFAULT);
                byte[] name = Base64.decode(jObject.getString("name"), Base64.DEFAULT);


                String origen_id = new String(id, "UTF-8");
                String origen_img = URLDecoder.decode(new String(image, "UTF-8"));
                String origen_name = new String(name, "UTF-8");


                cn.setId(origen_id);
                cn.setName(URLDecoder.decode(origen_name));
                cn.setImage(origen_img);


                contantList.add(cn);
            }

            if (page == 1) {
                viewAllAdapter = new ViewAllAdapter(contantList, WebSeriesDetail.this, imageLoader, options, this, "videos");
                recyclerView.setAdapter(viewAllAdapter);
                page++;
            } else {
                contantList.remove(size - 1);
                // Example: size 11 (10 items plus the Footer), 5 entries appended gives 16,
                // removing the Footer gives 15, so the range starts at 10 with a count of 4. The
                // next line then refreshes the whole list anyway.
                recyclerView.getAdapter().notifyItemRangeChanged(size - 1, contantList.size() - size);
                recyclerView.getAdapter().notifyDataSetChanged();
                page++;
                // Once the server reports the last page, hasMore stays false, and the scroll
                // listener stops asking for more.
                if (lastPage.equalsIgnoreCase("yes")) {
                    hasMore = false;
                }
            }




        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds {mainPassStr: {sign, salt, package, udid, id}} and passes its JSON text to
     * MainActivityNew.encodeUrlData. The result is stored in encStr and returned; if this throws,
     * the previous encStr is returned instead.
     */
    String setPageGetEnc(int pageNext) {
        try {
            JChild = new JSONObject();
            JChild.put("sign", sign);
            JChild.put("salt", salt);
            JChild.put("package", "com.movieskeeda.latest.movies.trailers");
            JChild.put("udid", udid);
            JChild.put("id", movieId);
            JMain = new JSONObject();
            JMain.put(mainPassStr, JChild);
            encStr = MainActivityNew.encodeUrlData(JMain.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encStr;
    }


    /**
     * Like setPageGetEnc, with resolution, a fixed device type, content type and video type added,
     * and the page number sent as a string, for example page 3 as "3". On failure it returns
     * encStr, the detail payload, instead of a paged one.
     */
    String setPageGetEncSeeAll(int pageNext) {
        try {
            JChild = new JSONObject();
            JChild.put("sign", sign);
            JChild.put("salt", salt);
            JChild.put("package", "com.movieskeeda.latest.movies.trailers");
            JChild.put("resolution", resolution);
            JChild.put("devicetype", "tablet");
            JChild.put("type", "video");
            JChild.put("id", movieId);
            JChild.put("page", "" + pageNext);
            JChild.put("udid", udid);
            JChild.put("video_type", "fullepisodes");
            JMain = new JSONObject();
            JMain.put(mainPassStr, JChild);
            encStrSeeAll = MainActivityNew.encodeUrlData(JMain.toString());
            return encStrSeeAll;
        } catch (Exception e) {
            e.printStackTrace();
            return encStr;
        }
    }

    @Override
    public void onClickFine(String videoId) {

        try{

            // Show the interstitial on every third video id
            if (mInterstitialAd.isLoaded()) {
                // A non-numeric id makes parseInt throw into this catch. The video request still
                // goes ahead, because it has its own try below. For example, id "27" shows the ad
                // and "28" does not.
                if(Integer.parseInt(videoId)%3==0) {
                    mInterstitialAd.show();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        try {

            if (!pDialog.isShowing()) {
                pDialog.show();
            }

            // now get the video detail
            JSONObject videoChild = new JSONObject();
            // This payload always uses the top-level key "getvideo", whatever mainPassStr is, and
            // sends the tapped entry's id instead of movieId.
            JSONObject videoMain = new JSONObject();

            videoChild.put("sign", sign);
            videoChild.put("salt", salt);
            videoChild.put("package", packagename);
            videoChild.put("udid", udid);
            videoChild.put("id", videoId);
            videoMain.put("getvideo", videoChild);
            passStrVideoDetail = MainActivityNew.encodeUrlData(videoMain.toString());
            startTaskGetVideoDetail();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts passStrVideoDetail to the video URL. A "success" response passes its "data" object to
     * setData; an error dismisses the dialog and shows a toast.
     */
    public void startTaskGetVideoDetail() {

        StringRequest request = new StringRequest(Request.Method.POST, REGISTER_URL_VIDEO.trim(), new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        setData(jsonData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Toast.makeText(WebSeriesDetail.this, "Turn on internet to get contacts", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> param = new HashMap<>();
                param.put("data",passStrVideoDetail);
                return param;
            }
        };


        int socketTimeout = 15000;//15 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }


    /**
     * Each field arrives Base64-encoded and is decoded to UTF-8. The decoded YouTube id is passed
     * as the "videoid" extra to YoutubePlayer. Any missing field throws before the player starts,
     * and the error is only printed.
     */
    void setData(JSONObject jsonObjectContent) {

        try {
            byte[] images = Base64.decode(jsonObjectContent.getString("image"), Base64.DEFAULT);
            byte[] ids = Base64.decode(jsonObjectContent.getString("id"), Base64.DEFAULT);
            byte[] names = Base64.decode(jsonObjectContent.getString("name"), Base64.DEFAULT);
            byte[] youtube_videoid = Base64.decode(jsonObjectContent.getString("youtube_videoid"), Base64.DEFAULT);
            byte[] links = Base64.decode(jsonObjectContent.getString("link"), Base64.DEFAULT);
            byte[] totalview = Base64.decode(jsonObjectContent.getString("totalview"), Base64.DEFAULT);

            String imageS = new String(images, "UTF-8");
            String nameS = new String(names, "UTF-8");
            String idS = new String(ids, "UTF-8");
            String youtube_videoidS = new String(youtube_videoid, "UTF-8");
            String linkS = new String(links, "UTF-8");
            String totalviewS = new String(totalview, "UTF-8");

            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            Intent v = new Intent(WebSeriesDetail.this, YoutubePlayer.class);
            v.putExtra("videoid", youtube_videoidS);
            startActivity(v);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Uses the 16-character key from initValues as AES key bytes. The input is Base64-decoded and
     * then decrypted, and the plaintext bytes become a String in the platform's default charset.
     * Any failure, including a null key or bad input, returns null.
     */
    String decValues(String dataIs)  {


        try {
            SecretKeySpec SecretKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, SecretKey);

            byte[] decValue = new BASE64Decoder().decodeBuffer(dataIs);
            byte[] decryptedVal = cipher.doFinal(decValue);
            String decryptedValue = new String(decryptedVal);
            return decryptedValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Shows the dialog and posts passStrSeeAll, which at this point holds the page-1 payload built
     * in initValues. If the first page is not the last one, hasMore is turned on so that scrolling
     * can load more.
     */
    public void startTaskGetSeeAll() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
        StringRequest request = new StringRequest(Request.Method.POST, REGISTER_URL_See_ALL.trim(), new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                        JSONObject jsonObjectNew = jsonObject.getJSONObject("data");
                        byte[] lastPage = Base64.decode(jsonObjectNew.getString("lastpage"), Base64.DEFAULT);
                        String pageIs = new String(lastPage, "UTF-8");
                        if (!pageIs.equalsIgnoreCase("yes")) {
                            hasMore = true;
                        }
                        JSONArray jsonData = jsonObjectNew.getJSONArray("sections");
                        setSectionSeeAll(jsonData,pageIs);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Toast.makeText(WebSeriesDetail.this, "Turn on internet to get contacts", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> param = new HashMap<>();
                param.put("data",passStrSeeAll);
                return param;
            }
        };


        int socketTimeout = 15000;//15 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }


    /**
     * Reads only the first section's "content" array. An empty "sections" array makes
     * getJSONObject(0) throw, which is caught, and the list stays unchanged.
     */
    void setSectionSeeAll(JSONArray jsonArrayMain,String lastPage) {
        try {

            JSONObject JObjectMain = jsonArrayMain.getJSONObject(0);
            byte[] viewData = Base64.decode(JObjectMain.getString("view_type"), Base64.DEFAULT);
            JSONArray jsonDataArray = JObjectMain.getJSONArray("content");
            setContentSeeAll(jsonDataArray,lastPage);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
