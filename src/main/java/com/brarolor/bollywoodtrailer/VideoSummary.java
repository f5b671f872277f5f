/*
 * Shows a summary image for one video. On creation it hashes the app's signing certificate to
 * derive an AES key, uses that key to decrypt the stored endpoint, and POSTs an encrypted
 * credential JSON built from intent extras and device data. The response arrives on Volley's
 * callbacks; on a "success" status its Base64 fields are decoded and the image URL is passed to
 * Universal Image Loader. A progress dialog covers the request and is dismissed on both the
 * success and error paths. onCreate sets the call order: the socket factory and queue first, then
 * the key, then the dialog, then request setup, which needs all three.
 */
package com.brarolor.bollywoodtrailer;

import Decoder.BASE64Decoder;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.MenuItem;
import android.widget.ImageView;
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
import com.brarolor.bollywoodtrailer.model.VideoDetail;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class VideoSummary extends AppCompatActivity{
    ActionBar actionBar;
    ImageView imgSummary;
    VideoDetail videoDetail;
    HurlStack stack;
    RequestQueue requestQueue;
    ProgressDialog pDialog;
    /**
     * sign and salt come from MainActivityNew's helpers, and udid is the device's ANDROID_ID; all
     * four go into the request credential.
     */
    String sign, salt, packagename, udid;
    String passStr;
    String key;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    String vName,vImage,vType,signatureHash,vTypeID;
    /**
     * Holds Base64 ciphertext until initValues overwrites it with the decrypted endpoint, so that
     * step must run before startTaskGet reads this field.
     */
    String REGISTER_URL = "pUF63Sl0zHJLz9wX3AsS+eEVVkq7f/c7H3HYDPJaxcBPZThk94lurwA+oOAD49+j";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videosummary);
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Video Summary");
        // createSslSocketFactory returns null when TLS setup fails, and that null is passed
        // straight into the stack.
        stack = new HurlStack(null, createSslSocketFactory());
        requestQueue = Volley.newRequestQueue(this, stack);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // With several signers the loop keeps only the last certificate's hash. SHA gives 20
            // bytes, whose Base64 form is 28 characters, so the key below takes 16 ASCII
            // characters, which is 16 bytes and so AES-128.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Flag 0 is Base64.DEFAULT, which ends the output with a newline; the trim drops
                // it from the stored hash.
                signatureHash = new String(Base64.encode(md.digest(), 0));
                signatureHash = signatureHash.trim();


            }
        } catch (Exception e) {
        }
        // The AES key is the first 16 characters of the signing certificate hash
        key = signatureHash.substring(0,Math.min(signatureHash.length(), 16));
        // initProgress must run before initValues, which calls pDialog.isShowing. key must already
        // be set, because initValues decrypts REGISTER_URL with it.
        initProgress();
        initValues();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action-bar Up button is handled; it closes this screen rather than navigating
        // to a parent.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // The queue's dispatcher threads end with the screen
    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    void initValues(){
        try{
            if (!pDialog.isShowing())
                pDialog.show();

            videoDetail = new VideoDetail();
            imgSummary = findViewById(R.id.imgSummary);

            // Destroys a loader that was already initialized, so the singleton can be initialized
            // again with a fresh configuration.
            if(imageLoader != null && imageLoader.isInited()){
                imageLoader.destroy();
            }
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
            ImageLoader.getInstance().init(config);
            // All three placeholder states use the same image. IN_SAMPLE_INT downsamples by an
            // integer factor to save memory.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.placeholder_184x104) // resource or drawable
                    .showImageForEmptyUri(R.mipmap.placeholder_184x104) // resource or drawable
                    .showImageOnFail(R.mipmap.placeholder_184x104) // resource or drawable
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .build();
            imageLoader = ImageLoader.getInstance();
            vName = getIntent().getStringExtra("name");
            vImage = getIntent().getStringExtra("image");
            vType = getIntent().getStringExtra("type");
            vTypeID = getIntent().getStringExtra("typeid");
            salt = MainActivityNew.getSalt();
            // The signature is computed over the literal "lmt" followed by the salt.
            sign = MainActivityNew.getSign("lmt" + salt);
            packagename = "com.movieskeeda.latestmovies";
            udid = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // REGISTER_URL is replaced by its decrypted form, so this conversion runs once per
            // activity instance.
            REGISTER_URL = decValues(REGISTER_URL);
            JSONObject jsonObject = new JSONObject();
            JSONObject credential = new JSONObject();
            credential.put("sign", sign);
            credential.put("salt", salt);
            credential.put("package", packagename);
            credential.put("udid", udid);
            credential.put("id", vTypeID);
            // The credential is nested under a single key, giving
            // {"getvideo":{"sign":…,"salt":…,"package":…,"udid":…,"id":…}}.
            jsonObject.put("getvideo", credential);
            // The JSON text is encrypted by MainActivityNew.getEncString and then URL-encoded as
            // UTF-8; getParams later sends this string as the data field.
            passStr = URLEncoder.encode(MainActivityNew.getEncString(jsonObject.toString()), "utf-8");
            startTaskGet();
        }
        catch (Exception e)
        {
            // A failure anywhere above skips startTaskGet, so the dialog that is already showing
            // stays up until the user cancels it, which setCancelable(true) allows.
            e.printStackTrace();
        }
    }

    void initProgress(){
        Wave magicIndeterminateProgressDrawable = new Wave();
        magicIndeterminateProgressDrawable.setColor(Color.BLACK);
        pDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        pDialog.setMessage("Wait loading...");
        pDialog.setCancelable(true);
        pDialog.setIndeterminateDrawable(magicIndeterminateProgressDrawable);
    }

    public void startTaskGet() {
        // The trim removes any whitespace around the decrypted URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL.trim(),
                new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(String response) {
                        if(pDialog.isShowing())
                            pDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only a status equal to "success", in any letter case, reaches
                            // setData. Any other status or malformed JSON leaves the image view
                            // untouched.
                            if(obj.getString("status").equalsIgnoreCase("success")) {
                                JSONObject currentObj = obj.getJSONObject("data");
                                setData(currentObj);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(pDialog.isShowing())
                            pDialog.dismiss();
                        // Shown for any Volley error, including timeouts and HTTP error codes, not
                        // only a missing connection.
                        Toast.makeText(VideoSummary.this, "Turn on internet to get contacts",Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Volley form-encodes these params into the POST body.
                params.put("data", passStr);
                return params;
            }
        };
        // Each attempt waits 15000 ms, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private static SSLSocketFactory createSslSocketFactory() {
        SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // Default trust managers: server certificates are validated
            sslContext.init(null, null, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
        }
        // Reached when TLS is unavailable or initialization throws; KeyManagementException is
        // swallowed without logging.
        return null;
    }

    void setData(JSONObject currentObj){
        try {
            // Each field arrives as Base64 of UTF-8 text. A missing key throws JSONException, and
            // then nothing is displayed.
            byte[] image = Base64.decode(currentObj.getString("image"), Base64.DEFAULT);
            byte[] id = Base64.decode(currentObj.getString("id"), Base64.DEFAULT);
            byte[] name = Base64.decode(currentObj.getString("name"), Base64.DEFAULT);
            byte[] youtubeVideoId = Base64.decode(currentObj.getString("youtube_videoid"), Base64.DEFAULT);
            byte[] link = Base64.decode(currentObj.getString("link"), Base64.DEFAULT);
            byte[] totalview = Base64.decode(currentObj.getString("totalview"), Base64.DEFAULT);
            String vImage = new String(image, "UTF-8");
            String vName = new String(name, "UTF-8");
            String vId = new String(id, "UTF-8");
            String vYoutubeVideoId = new String(youtubeVideoId, "UTF-8");
            String vYoutubeLink = new String(link, "UTF-8");
            String vTotalview = new String(totalview, "UTF-8");
            // Only the image is used. Its decoded text is still URL-encoded, so URLDecoder turns
            // it into the address given to the loader with the shared options.
            imageLoader.displayImage(URLDecoder.decode(vImage), imgSummary, options);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    String decValues(String enc)
    {
        try
        {
            // The AES key size comes from the key's UTF-8 length: 16 characters give AES-128.
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"),"AES");
            // A plain "AES" transformation leaves the mode and padding to the provider's default.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE,skeySpec);
            BASE64Decoder decoder = new BASE64Decoder();
            byte[] decodedBytes = decoder.decodeBuffer(enc);
            byte[] dec  = cipher.doFinal(decodedBytes);
            // The plaintext is decoded with the platform default charset. Any failure above
            // returns null instead.
            String decValues = new String(dec);
            return decValues;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
