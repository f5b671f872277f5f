/*
 * A list screen for one kind of catalogue (web series, short films, movies, albums or artists,
 * picked by the "typeload" argument), loaded a page at a time over Volley and shown in a
 * RecyclerView, with an interstitial ad. onViewCreated checks DNS in the background and then calls
 * initValues, which derives an AES key from the app's signing certificate, decrypts the server
 * base and ad unit id, sets up the queue and the scroll listener, and fires the first page
 * request. Responses pass through setSection and setContent into contantList, which grows page by
 * page behind a temporary Footer. A tap calls onClickFine, which either opens a detail screen or
 * chains two POSTs (detail, then video) that end in the YouTube player.
 */
package com.brarolor.bollywoodtrailer.fragment;

import Decoder.BASE64Decoder;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.brarolor.bollywoodtrailer.MainActivityNew;
import com.brarolor.bollywoodtrailer.R;
import com.brarolor.bollywoodtrailer.WebSeriesDetail;
import com.brarolor.bollywoodtrailer.YoutubePlayer;
import com.brarolor.bollywoodtrailer.adapter.ViewAllAdapter;
import com.brarolor.bollywoodtrailer.listener.ItemClickListener;
import com.brarolor.bollywoodtrailer.listener.Utility;
import com.brarolor.bollywoodtrailer.model.ContentData;
import com.brarolor.bollywoodtrailer.model.Footer;
import com.brarolor.bollywoodtrailer.model.Item;
import com.brarolor.bollywoodtrailer.util.PrefUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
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
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebSeriesFrag extends Fragment implements ItemClickListener {


    /**
     * Relative path for the paged list request; initValues swaps it by typeload and then prefixes
     * the decrypted base, so it is only a full URL after initValues has run.
     */
    String REGISTER_URL_WEBSERIES = "webseries/getTopWebseries";
    String REGISTER_URL_VIDEO = "video/getvideobyid";
    /**
     * Number of the next page to request; setContent raises it after each page it adds, so the
     * first request sends 1 and the next scroll sends 2.
     */
    int page = 1;
    String packagename = "com.movieskeeda.latest.movies.trailers";
    /**
     * Top-level key wrapping the request JSON in setPageGetEnc and setPageGetEncVideoId; it also
     * goes to WebSeriesDetail as "typeofload".
     */
    String  typeLoadingData="getwebseries";
    /**
     * Detail path used by startTaskGetVideoId; like the list path, it gets the base prefix in
     * initValues.
     */
    String REGISTER_URL_WEB_DETAIL="shortfilm/getShortfilmById";
    /**
     * The ad unit id is kept encrypted here, and initValues hands its decrypted form to the ad
     * each time it runs.
     */
    String adid = "w+yGQyp6t/gIFfJaTJWwhZoRzdCbmNJdXQFQ//iFD5gc+J9mKnIn06OECzlnZ4Ls";


    /**
     * Snapshot of contantList.size() taken in startTaskGetNextList after the Footer was appended,
     * so size - 1 is the Footer's index when the response arrives.
     */
    int size;

    Utility utility;


    Wave wave;
    ProgressDialog pDialog;

    boolean isNetAvailable;

    PrefUtil prefUtil;

    DisplayImageOptions options;

    ImageLoader imageLoader;

    RecyclerView recyclerView;

    /**
     * Set true in initValues and false once a later page reports lastpage "yes"; while false,
     * scrolling requests no more pages.
     */
    private boolean hasMore;

    RequestQueue requestQueue;

    /**
     * Loaded ContentData rows, plus a single trailing Footer while a next page is in flight; the
     * adapter built in setContent holds this same list object.
     */
    ArrayList<Item> contantList;

    /**
     * Request state shared between the builder methods and the Volley callbacks; sign, salt, udid
     * and resolution are filled once in initValues and reused in every request body.
     */
    String passStr, sign, resolution, salt, udid, encStr, encStrVid, VideoId, typeload, passStrVideoDetail,
            sectionViewTypeR, keyVideoDetailData, passStrVid, signatureHash, key;

    ViewAllAdapter viewAllAdapter;

    HurlStack stack;

    /**
     * Scratch JSON objects that both setPageGetEnc and setPageGetEncVideoId overwrite on each
     * call.
     */
    JSONObject JChild, JMain;

    /**
     * Created and loaded in initValues; shown in onClickFine only when a load has finished.
     */
    InterstitialAd mInterstitialAd;
    AdRequest adRequest;


    /**
     * Inflates the layout only; all setup waits for onViewCreated, where the view tree exists.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.webseriesfrag, container, false);
    }

    /**
     * initProgress must run before the AsyncTask, since onPreExecute shows pDialog; recyclerView
     * and utility are assigned first because initValues and the offline alert use them.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        prefUtil = new PrefUtil(getActivity());

        initProgress();

        recyclerView = view.findViewById(R.id.recycle_list);
        utility=new Utility(getActivity());
        // The reachability check does a DNS lookup, which Android forbids on the main thread, so
        // it runs in doInBackground and the result is read back on the main thread in
        // onPostExecute.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (!pDialog.isShowing()) {
                    pDialog.show();
                }

            }


            @Override
            protected Void doInBackground(Void... params) {
                isNetAvailable = isInternetAvailable();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }


                // With no network initValues is skipped entirely, so no queue, adapter or ad is
                // created and the screen stays empty behind the alert.
                if (isNetAvailable) {
                    initValues();
                } else {
                    utility.showAlertDialog("No Internet Connection", "Please Turn on Your Internet Connection and Restart Application");
                }
            }
        }.execute();


    }

    /**
     * Any exception here, from a missing "typeload" argument to a missing signing hash, lands in
     * the outer catch and stops setup at that point, leaving no request sent.
     */
    void  initValues()
    {
        try {

            // Values other than the four matched below keep the web series paths and the
            // "getwebseries" key.
            typeload= getArguments().getString("typeload");

            try {
                PackageInfo info;
                info = getActivity().getPackageManager().getPackageInfo(
                        getActivity().getPackageName(),
                        PackageManager.GET_SIGNATURES);
                // Each certificate's SHA-1 digest is Base64 encoded; with several signers the last
                // one wins. A 20-byte digest gives 28 Base64 characters, so the 16-character cut
                // below always has enough.
                for (Signature signature : info.signatures) {
                    MessageDigest md;
                    md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    // Flag 0 is Base64.DEFAULT, which ends the output with a newline; trim removes
                    // it so that it cannot reach the key.
                    signatureHash = new String(Base64.encode(md.digest(), 0));
                    signatureHash = signatureHash.trim();

                }
            } catch (Exception e) {

            }
            // the first 16 characters of the signing certificate hash form the AES key
            key=signatureHash.substring(0, Math.min(signatureHash.length(), 16));

            // Short films, movies and albums each get their own list path, detail path and JSON
            // key; "getartists" changes only the key and keeps the web series paths.
            if(typeload.equalsIgnoreCase("shortmovies"))
            {
                REGISTER_URL_WEBSERIES = "shortfilm/gettopshortfilms";
                REGISTER_URL_WEB_DETAIL="shortfilm/getShortfilmById";
                typeLoadingData="getshortfilms";

            }
            else if(typeload.equalsIgnoreCase("movies"))
            {
                REGISTER_URL_WEBSERIES = "movies/gettopmovies";
                REGISTER_URL_WEB_DETAIL="movies/getmoviesbyid";
                typeLoadingData="getmovies";
            }
            else if(typeload.equalsIgnoreCase("getalbums"))
            {
                REGISTER_URL_WEBSERIES = "albums/gettopalbums";
                REGISTER_URL_WEB_DETAIL="albums/getalbumsbyid";
                typeLoadingData="getalbums";
            }
          else if(typeload.equalsIgnoreCase("getartists"))
            {
                typeLoadingData="getartists";
            }
            // The paths above stay relative until here, so this block must follow the typeload
            // branches. The same decrypted base is prepended to each path. initValues runs again
            // when the view is recreated, and a path that already starts with the base keeps it.
            String base = String.valueOf(decValues(prefUtil.getDataL()));
            if (!REGISTER_URL_WEBSERIES.startsWith(base)) REGISTER_URL_WEBSERIES= base+REGISTER_URL_WEBSERIES;
            if (!REGISTER_URL_VIDEO.startsWith(base)) REGISTER_URL_VIDEO= base+REGISTER_URL_VIDEO;
            if (!REGISTER_URL_WEB_DETAIL.startsWith(base)) REGISTER_URL_WEB_DETAIL= base+REGISTER_URL_WEB_DETAIL;

            // salt and sign are fixed for this setup and go into every later request body, list
            // and detail alike.
            salt = MainActivityNew.getSalt();
            sign = MainActivityNew.getSign(prefUtil.getSignData() + salt);

            // udid is the per-device Settings.Secure.ANDROID_ID value, sent with every request.
            udid = Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            resolution = MainActivityNew.getResolution(getActivity());

            // Resetting here makes a second run of initValues start again from page 1 with paging
            // enabled.
            hasMore = true;
            page = 1;

            if (!pDialog.isShowing()) {
                pDialog.show();
            }

            // The image loader singleton gets a default configuration; options below show the same
            // placeholder while loading, on an empty URI and on failure, and cache in memory and
            // on disk.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).build();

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


            // A fresh list on each run; the adapter built in setContent for page 1 wraps this
            // instance.
            contantList = new ArrayList<>();


            // Requests go through a HurlStack using the TLS socket factory below; if that factory
            // could not be built, null is passed in its place.
            stack = new HurlStack(null, createSslSocketFactory());
            requestQueue = Volley.newRequestQueue(getActivity(), stack);
            // The page-1 body is built now and stored in passStr, which startTaskGet's getParams
            // then sends.
            passStr = setPageGetEnc(page);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

            recyclerView.setLayoutManager(linearLayoutManager);

            DefaultItemAnimator itemAnimator = new DefaultItemAnimator();

            recyclerView.setItemAnimator(itemAnimator);

            // Infinite scroll: when the second-to-last row becomes the last fully visible one, a
            // Footer row is appended and the next page is requested.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The hasFooter check keeps a second request from starting while one is
                    // already in flight, since the Footer stays until the response or error
                    // removes it.
                    if (hasMore) {

                        if (hasFooter()) {

                        } else {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                                    .getLayoutManager();
                            int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();

                            int totalSize = layoutManager.getItemCount();
                            // Example: with 10 rows (indexes 0 to 9), this fires when row 8 is the
                            // last fully visible one; the Footer then becomes index 10 and size
                            // will be 11.
                            if (lastVisiblePosition == totalSize - 2) {
                                // adding footer
                                contantList.add(new Footer());
                                // The insert notice is posted to a later main-thread pass instead
                                // of sent from inside onScrolled, while the RecyclerView is still
                                // handling the scroll.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        WebSeriesFrag.this.recyclerView.getAdapter().notifyItemInserted(contantList.size() - 1);
                                    }
                                });


                                // Called after the Footer is added, so the size snapshot taken
                                // inside includes it.
                                startTaskGetNextList();
                            }

                        }
                    }
                }
            });
            // The ad unit id is decrypted with the certificate-derived key, so a null key or a
            // failed decrypt passes null here.
            mInterstitialAd = new InterstitialAd(getActivity());
            mInterstitialAd.setAdUnitId(decValues(adid));
            adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);


            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Loading again on close keeps an ad ready for the next tap.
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




            // The first page request runs last, once the URLs, queue, list and layout manager all
            // exist.
            startTaskGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the last element is a Footer; an empty list gives false.
     */
    private boolean hasFooter() {
        boolean hasFooter = false;
        if (contantList.size() > 0) {
            hasFooter = contantList.get(contantList.size() - 1) instanceof Footer;
        }
        return hasFooter;
    }




    /**
     * Builds the shared dialog with a black Wave spinner; it can be cancelled with back, which
     * dismisses it without stopping any request.
     */
    void initProgress() {


        wave = new Wave();
        wave.setColor(Color.BLACK);


        pDialog = new ProgressDialog(getActivity(), R.style.Theme_MyDialog);
        pDialog.setMessage("Wait loading...");
        pDialog.setCancelable(true);
        pDialog.setIndeterminateDrawable(wave);


    }

    /**
     * Builds the paged list body as {typeLoadingData: {sign, salt, package, resolution,
     * devicetype, genre_id, order_by, udid, page}} and encodes it with
     * MainActivityNew.encodeUrlData.
     */
    String  setPageGetEnc(int PageNo)
    {
        try
        {
            JChild=new JSONObject();
            JChild.put("sign",sign);
            JChild.put("salt",salt);
            JChild.put("package",packagename);
            JChild.put("resolution",resolution);
            JChild.put("devicetype","tablet");
            JChild.put("genre_id","");
            JChild.put("order_by","");
            JChild.put("udid",udid);
            // The page number is sent as a string, for example "2", not as a JSON number.
            JChild.put("page",""+PageNo);
            JMain=new JSONObject();
            JMain.put(typeLoadingData,JChild);


            encStr=MainActivityNew.encodeUrlData(JMain.toString());

            return encStr;


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // On failure the method returns whatever encStr held before, so a request could go out
        // with the previous page's body.
        return encStr;
    }

    /**
     * First-page request: POSTs passStr as form field "data" and hands the first section to
     * setSection; the dialog is dismissed on any response.
     */
    public void startTaskGet() {

        // trim guards against stray whitespace around the full URL built in initValues.
        StringRequest startTaskRequest = new StringRequest(Request.Method.POST, REGISTER_URL_WEBSERIES.trim(), new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {


                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }


                try {

                    JSONObject jsonObject = new JSONObject(response);

                    // A status other than "success" is ignored silently, with the dialog already
                    // dismissed and the list left empty.
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {

                        jsonObject = jsonObject.getJSONObject("data");


                        // lastpage arrives Base64 encoded and is decoded to text here; setContent
                        // compares it with "yes".
                        byte[] data= Base64.decode(jsonObject.getString("lastpage"),Base64.DEFAULT);
                        String lastpage= new String(data,"UTF-8");

                        JSONArray jsonSection = jsonObject.getJSONArray("sections");

                        setSection(jsonSection,lastpage);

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
                Toast.makeText(getActivity(), "Turn on internet to get contacts", Toast.LENGTH_LONG).show();

            }
        }) {

            // Volley calls getParams when it builds the request body, so it sends whatever passStr
            // holds at that moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();


                params.put("data", passStr);


                return params;
            }
        };
        // Each try waits up to 15 seconds, with Volley's default retry count and backoff
        // multiplier.
        startTaskRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding startTaskRequest to request queue
        requestQueue.add(startTaskRequest);

    }

    /**
     * Next-page request, called only from the scroll listener after a Footer was appended; it
     * builds the body for the current page value and records size so that the callbacks can find
     * the Footer.
     */
    public void startTaskGetNextList() {


        passStr = setPageGetEnc(page);
        size = contantList.size();

        StringRequest startTaskRequest = new StringRequest(Request.Method.POST, REGISTER_URL_WEBSERIES.trim(), new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // On success setContent removes the Footer itself; on any other status it is
                    // removed here, and hasMore stays true, so a later scroll can ask again.
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                        jsonObject = jsonObject.getJSONObject("data");

                        byte[] data= Base64.decode(jsonObject.getString("lastpage"),Base64.DEFAULT);
                        String lastpage= new String(data,"UTF-8");

                        JSONArray jsonSection = jsonObject.getJSONArray("sections");
                        setSection(jsonSection,lastpage);

                    } else {
                        // Example: with 11 entries, size - 1 = 10 is the Footer's index, so this
                        // takes out the Footer and nothing else.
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

                Toast.makeText(getActivity(), "Turn on internet to get contacts", Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();


                params.put("data", passStr);


                return params;
            }
        };
        startTaskRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding startTaskRequest to request queue
        requestQueue.add(startTaskRequest);


    }

    /**
     * Builds a TLS socket factory from the platform's default trust manager; it returns null when
     * the algorithm, key store or context setup throws.
     */
    private static SSLSocketFactory createSslSocketFactory() {
        SSLContext sslContext = null;
        try {
            // server certificates are checked against the platform trust store
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default CA certificates.
            trustManagerFactory.init((KeyStore) null);
            sslContext = SSLContext
                    .getInstance("TLS");
            sslContext.init(null,
                    trustManagerFactory.getTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only the first section is used; its view_type is Base64-decoded into sectionViewTypeR and
     * its "content" array goes on to setContent.
     */
    void setSection(JSONArray jsonArray,String lastpage)
    {
        try
        {
            JSONObject jSe = jsonArray.getJSONObject(0);

            byte[] data = Base64.decode(jSe.getString("view_type"), Base64.DEFAULT);
            sectionViewTypeR = new String(data, "UTF-8");
            JSONArray jsonContent = jSe.getJSONArray("content");
            setContent(jsonContent,lastpage);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    /**
     * Appends one ContentData per content entry, then either installs the adapter (page 1) or
     * replaces the Footer with the new rows; any decode or parse error stops the loop where it is,
     * keeping the rows added so far.
     */
    void setContent(JSONArray jsonContent,String lastpage)
    {
        try
        {

            // id and name must be present; a missing one throws and ends the whole page through
            // the catch.
            for(int i=0;i<jsonContent.length();i++)
            {

                ContentData contentData = new ContentData();
                JSONObject jCon = jsonContent.getJSONObject(i);

                byte[] dataId = Base64.decode(jCon.getString("id"), Base64.DEFAULT);
                String idl;

                String imagel="";

                // An entry without "image" gets the text "noimg" instead of a decoded URL.
                if(jCon.has("image"))
                {
                    byte[] dataimg = Base64.decode(jCon.getString("image"), Base64.DEFAULT);
                    imagel= new String(dataimg,"UTF-8");
                }else
                {
                    imagel="noimg";
                }



                byte[] dataName = Base64.decode(jCon.getString("name"), Base64.DEFAULT);


                idl = new String(dataId, "UTF-8");
                // After Base64 decoding, name and image are also URL-decoded, so for example
                // "Top+Series" becomes "Top Series".
                imagel=URLDecoder.decode(imagel);
                String name = new String(dataName, "UTF-8");
                name=URLDecoder.decode(name);
                contentData.setId(idl);
                contentData.setName(name);
                contentData.setImage(imagel);

                contantList.add(contentData);


            }
            // page is still 1 only for the first response, so the adapter is created once and each
            // later page goes through the else branch.
            if (page == 1) {

                viewAllAdapter = new ViewAllAdapter(contantList, getActivity(), imageLoader, options, this,"other");
                recyclerView.setAdapter(viewAllAdapter);
                page = page + 1;
            } else {
                // drop the loading footer added before the request
                contantList.remove(size - 1);

                recyclerView.getAdapter().notifyItemRemoved(size - 1);
                // Example: size 11 with 10 new rows: the list holds 21, drops the Footer to 20,
                // and the range insert starts at index 10 with count 20 - 11 + 1 = 10, exactly the
                // new rows.
                recyclerView.getAdapter().notifyItemRangeInserted(size - 1, contantList.size() - size + 1);
                page = page + 1;

                // Once the server reports "yes", hasMore turns false and the scroll listener stops
                // requesting pages.
                if(lastpage.equalsIgnoreCase("yes")) {
                    hasMore = false;
                    recyclerView.getAdapter().notifyDataSetChanged();
                }

            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Tap handler from the adapter: short films, albums and movies look up a playable video
     * through two requests, and every other type opens WebSeriesDetail directly.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClickFine(final String videoId) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (!pDialog.isShowing()) {
                    pDialog.show();
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                // isNetAvailable is set to true without a lookup, so onPostExecute always takes
                // the request branch.
                isNetAvailable = true;
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (isNetAvailable) {

                    try {
                        {
                            // These three branches are the same: they show the dialog, build the
                            // detail body under typeLoadingData and start startTaskGetVideoId,
                            // which ends in setDataVideoID.
                            if(typeload.equalsIgnoreCase("shortmovies"))
                            {
                                if (!pDialog.isShowing()) {
                                    pDialog.setMessage("Connecting to server..");
                                    pDialog.show();
                                }


                                passStrVid = setPageGetEncVideoId(videoId);

                                startTaskGetVideoId();

                            }
                            else if(typeload.equalsIgnoreCase("getalbums"))
                            {
                                if (!pDialog.isShowing()) {
                                    pDialog.setMessage("Connecting to server..");
                                    pDialog.show();
                                }


                                passStrVid = setPageGetEncVideoId(videoId);

                                startTaskGetVideoId();
                            } else if(typeload.equalsIgnoreCase("movies"))
                            {
                                if (!pDialog.isShowing()) {
                                    pDialog.setMessage("Connecting to server..");
                                    pDialog.show();
                                }


                                passStrVid = setPageGetEncVideoId(videoId);

                                startTaskGetVideoId();
                            }
                            else
                            {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }

                                // The ad is shown only if a load has completed, and the detail
                                // activity is started right after whether or not it is.
                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                }

                                // The detail screen gets the same request credentials and JSON key
                                // this fragment uses, so it can make its own calls.
                                Intent intent = new Intent(getActivity(), WebSeriesDetail.class);
                                intent.putExtra("videoid", videoId);
                                intent.putExtra("salt", salt);
                                intent.putExtra("sign", sign);
                                intent.putExtra("udid", udid);
                                intent.putExtra("packagename", packagename);
                                intent.putExtra("resolution", resolution);
                                intent.putExtra("typeofload", typeLoadingData);


                                WebSeriesFrag.this.startActivity(intent);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    utility.showAlertDialog("No Internet Connection", "Please Turn on Your Internet Connection and Restart Application");
                }
            }
        }.execute();
    }

    /**
     * Decodes six Base64 fields and opens YoutubePlayer with youtube_videoid; a missing field
     * throws before the intent, so nothing starts and the dialog stays up.
     */
    void setData(JSONObject jsonobjectDetailData)
    {
        try
        {
            byte[] dataimage=Base64.decode(jsonobjectDetailData.getString("image"),Base64.DEFAULT);
            byte[] dataId=Base64.decode(jsonobjectDetailData.getString("id"),Base64.DEFAULT);
            byte[] dataName=Base64.decode(jsonobjectDetailData.getString("name"),Base64.DEFAULT);
            byte[] dataVideoId=Base64.decode(jsonobjectDetailData.getString("youtube_videoid"),Base64.DEFAULT);
            byte[] dataLink=Base64.decode(jsonobjectDetailData.getString("link"),Base64.DEFAULT);
            byte[] dataViews=Base64.decode(jsonobjectDetailData.getString("totalview"),Base64.DEFAULT);

            String image = new String(dataimage, "UTF-8");

            String name = new String(dataName, "UTF-8");

            String id = new String(dataId, "UTF-8");
            String youtubeVideoId = new String(dataVideoId, "UTF-8");
            String link = new String(dataLink, "UTF-8");
            String totalView = new String(dataViews, "UTF-8");

            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            Intent intent = new Intent(getActivity(), YoutubePlayer.class);
            intent.putExtra("videoid", youtubeVideoId);
            startActivity(intent);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Detail request: POSTs passStrVid to REGISTER_URL_WEB_DETAIL and passes the "sections" array
     * to setSectionVideoId.
     */
    public void startTaskGetVideoId() {

        Log.e("REGISTER_URL: ", "-->" + REGISTER_URL_WEB_DETAIL.trim());




        StringRequest startTaskRequest = new StringRequest(Request.Method.POST, REGISTER_URL_WEB_DETAIL.trim(), new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {


                //  Convert String Into JsonObject
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On a non-success status nothing follows, and the dialog stays until it is
                    // cancelled.
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                        JSONObject jsonSection = jsonObject.getJSONObject("data");

                        JSONArray jsonData = jsonSection.getJSONArray("sections");


                        setSectionVideoId(jsonData);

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
                Toast.makeText(getActivity(), "Turn on internet to get contacts", Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();


                params.put("data", passStrVid);


                return params;
            }
        };
        startTaskRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding startTaskRequest to request queue
        requestQueue.add(startTaskRequest);


    }

    /**
     * Builds the detail body {typeLoadingData: {sign, salt, package, udid, id}}; unlike the list
     * body it has no page, resolution or device type.
     */
    String setPageGetEncVideoId(String id)
    {
        try
        {
            JChild=new JSONObject();
            JChild.put("sign",sign);
            JChild.put("salt",salt);
            JChild.put("package",packagename);

            JChild.put("udid",udid);
            JChild.put("id",id);
            JMain=new JSONObject();
            JMain.put(typeLoadingData,JChild);


            encStrVid=MainActivityNew.encodeUrlData(JMain.toString());

            return encStrVid;


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return encStrVid;
    }

    /**
     * Each section with an "is_video" key starts a video lookup for the id of its first data_arr
     * entry, so several such sections start several requests and several player launches.
     */
    void setSectionVideoId(JSONArray jsonData)
    {
        try
        {
            for(int i=0;i<jsonData.length();i++)
            {
                JSONObject JSections=jsonData.getJSONObject(i);
                // Sections without "is_video" are skipped; within a matching one, view_type and
                // data_arr must exist or the catch ends the loop.
                if(JSections.has("is_video"))
                {
                    String isVideoStr=JSections.getString("is_video");
                    boolean isVideo=false;
                    if(isVideoStr.equalsIgnoreCase("true"))
                    {
                        isVideo=true;
                    }
                    byte[] data = Base64.decode(JSections.getString("view_type"), Base64.DEFAULT);
                    String viewType = new String(data, "UTF-8");


                    JSONArray jarray=JSections.getJSONArray("data_arr");
                    JSONObject JObs=jarray.getJSONObject(0);
                    byte[] dataVideoId = Base64.decode(JObs.getString("id"), Base64.DEFAULT);
                    String id = new String(dataVideoId, "UTF-8");
                    setVideoDetailData(id);


                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    /**
     * The envelope key here is always "getvideo", whatever typeload is. startTaskGetVideoDetail
     * takes keyVideoDetailData when it builds the request, so each request keeps its own id.
     */
    void setVideoDetailData(String videoId)
    {
        try {
            JSONObject videoMain = new JSONObject();
            JSONObject videoChild = new JSONObject();

            videoChild.put("sign", sign);
            videoChild.put("salt", salt);
            videoChild.put("package", packagename);
            videoChild.put("udid", udid);
            videoChild.put("id", videoId);


            videoMain.put("getvideo", videoChild);


            keyVideoDetailData = MainActivityNew.encodeUrlData(videoMain.toString());


            startTaskGetVideoDetail();



        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Second step of the tap chain: POSTs the "getvideo" body to REGISTER_URL_VIDEO and passes
     * "data" to setDataVideoID.
     */
    public void startTaskGetVideoDetail() {
        if (pDialog.isShowing()) {
            pDialog.setMessage("Starting video..");
        }
        final String videoDetailData = keyVideoDetailData;


        StringRequest startTaskRequest = new StringRequest(Request.Method.POST, REGISTER_URL_VIDEO.trim(), new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {


                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }


                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The dialog was already dismissed above, so a non-success status just ends
                    // the chain with no message.
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                        jsonObject = jsonObject.getJSONObject("data");

                        setDataVideoID(jsonObject);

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
                Toast.makeText(getActivity(), "Turn on internet to get contacts", Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();


                params.put("data", videoDetailData);


                return params;
            }
        };
        startTaskRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding startTaskRequest to request queue
        requestQueue.add(startTaskRequest);


    }



    /**
     * All six fields must be present and Base64 encoded, or the catch ends the chain before
     * YoutubePlayer starts; only youtube_videoid is passed on.
     */
    void setDataVideoID(JSONObject jsonobjectDetailData)
    {
        try
        {
            byte[] dataimage=Base64.decode(jsonobjectDetailData.getString("image"),Base64.DEFAULT);
            byte[] dataId=Base64.decode(jsonobjectDetailData.getString("id"),Base64.DEFAULT);
            byte[] dataName=Base64.decode(jsonobjectDetailData.getString("name"),Base64.DEFAULT);
            byte[] dataVideoId=Base64.decode(jsonobjectDetailData.getString("youtube_videoid"),Base64.DEFAULT);
            byte[] dataLink=Base64.decode(jsonobjectDetailData.getString("link"),Base64.DEFAULT);
            byte[] dataViews=Base64.decode(jsonobjectDetailData.getString("totalview"),Base64.DEFAULT);

            String image = new String(dataimage, "UTF-8");

            String name = new String(dataName, "UTF-8");

            String id = new String(dataId, "UTF-8");
            String youtubeVideoId = new String(dataVideoId, "UTF-8");
            String link = new String(dataLink, "UTF-8");
            String totalView = new String(dataViews, "UTF-8");

            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            Intent intent = new Intent(getActivity(), YoutubePlayer.class);
            intent.putExtra("videoid", youtubeVideoId);
            startActivity(intent);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Reports reachability as whether a fixed public host name resolves by DNS; it returns true
     * when the lookup succeeds and false on UnknownHostException.
     */
    public boolean isInternetAvailable() {
        try {
            InetAddress ipAddr = InetAddress.getByName("www.google.com");
            // An InetAddress never equals a String, so this always yields true once the lookup has
            // succeeded.
            return !ipAddr.equals("");

        } catch (UnknownHostException e) {
            return false;
        }

    }

    /**
     * Decrypts a Base64 ciphertext with AES under the certificate-derived key; any failure,
     * including a null key, is logged and returns null.
     */
    String decValues(String encDatal)
    {
        String strData=null;
        try {
            SecretKeySpec secretKey = null;
            // key holds 16 ASCII Base64 characters, which gives a 16-byte key, so the cipher runs
            // as AES-128.
            secretKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            // Plain "AES" takes the provider's default mode and padding, so the ciphertext must
            // have been made with the same defaults.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] targetBytes;
            targetBytes = new BASE64Decoder().decodeBuffer(encDatal);
            byte[] b = cipher.doFinal(targetBytes);
            // The plaintext bytes are turned into text with the platform default charset.
            strData = new String(b);
        } catch (Exception e) {
            e.printStackTrace();
            strData = null;
        }
        return strData;
    }
}
