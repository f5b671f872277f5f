/*
 * Startup screen that gates entry to the main screen. It loads two asset fonts into static fields
 * and builds a Volley queue over a TLS socket factory. It hashes the app's signing certificate to
 * derive an AES key, then uses that key to decrypt the request URL. Once phone-state permission is
 * granted and a host name resolves, it fetches a "@@@@"-separated config and stores its parts in
 * PrefUtil. It opens MainActivityNew only when the fetched version equals the installed
 * versionName. The key must be computed before decValues, and the URL decrypted before
 * startTaskGet.
 */
package com.brarolor.bollywoodtrailer;

import Decoder.BASE64Decoder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brarolor.bollywoodtrailer.listener.Utility;
import com.brarolor.bollywoodtrailer.util.PrefUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class SplashActivity extends Activity {

    /**
     * Public and static so other classes can read them, but they stay null until this activity's
     * onCreate has run.
     */
    public static Typeface custom_font, custom_font_neue;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int READ_PHONE_STATE = 112;

    /**
     * Delay in milliseconds between a version match and opening the main screen.
     */
    private static int SPLASH_TIME_OUT = 1000;
    PrefUtil prefUtil;
    Utility utility;
    RequestQueue requestQueue;
    HurlStack stack;
    String signatureHash;
    PackageInfo info;
    /**
     * Holds Base64 AES ciphertext until onCreate overwrites it with the decrypted URL; it becomes
     * null if decryption fails.
     */
    String REGISTER_URL = "eXTOJM3rF7rE7occF8ExboYW7bJ2AxRf9LlUJA//KR8kt1gPzg6OiTcDjL8E8ABK";
    String sLink = "justlink";
    /**
     * Set from the first 16 Base64 characters of the signature hash; these are ASCII, so the key
     * is 16 bytes, which is AES-128.
     */
    String key;
    /**
     * Written on the AsyncTask's background thread and read afterwards in onPostExecute on the
     * main thread.
     */
    boolean isNetAvailable;

    @Override
    @SuppressLint("StaticFieldLeak")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lifts StrictMode checks on this thread, so disk or network work done on the main thread
        // is not flagged.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        setContentView(R.layout.splashactivity);
        custom_font = Typeface.createFromAsset(getAssets(), "Helvetica.otf");
        custom_font_neue = Typeface.createFromAsset(getAssets(), "PoetsenOne.ttf");
        // The null first argument means no URL rewriting; all requests use the socket factory
        // built below.
        stack = new HurlStack(null, createSslSocketFactory());
        requestQueue = Volley.newRequestQueue(this, stack);
        utility = new Utility(this);
        prefUtil = new PrefUtil(this);
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the last signature's hash survives the loop, so with several signers the key
            // comes from the last one.
            for (Signature signature : info.signatures) {
                // "SHA" gives SHA-1, a 20-byte digest that Base64-encodes to 28 characters.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Flag 0 is Base64.DEFAULT, which appends a newline; the trim on the next line
                // strips it.
                signatureHash = new String(Base64.encode(md.digest(), 0));
                signatureHash = signatureHash.trim();
            }
        } catch (Exception e) {
        }
        // The AES key is the first 16 characters of the Base64 signature hash
        key = signatureHash.substring(0, Math.min(signatureHash.length(), 16));
        // Must run after key is set, because decValues reads that field.
        REGISTER_URL = decValues(REGISTER_URL);

        boolean grantPhoneAuthorised = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        // Without the permission, control resumes in onRequestPermissionsResult; with it, the
        // network check starts at once.
        if (!grantPhoneAuthorised) {
            String[] permissions = {android.Manifest.permission.READ_PHONE_STATE};
            ActivityCompat.requestPermissions(this, permissions, READ_PHONE_STATE);
        } else {
            goAhead();
        }
    }

    // Decrypts a Base64 AES value with the signature-derived key; returns null on failure
    String decValues(String encryptedVal) {
        try {
            // Cipher "AES" without mode or padding uses the provider's default transformation; any
            // exception, such as a wrong key or bad padding, ends in the null return.
            byte[] t = key.getBytes("UTF-8");
            SecretKeySpec a = new SecretKeySpec(t, "AES");
            Cipher c = Cipher.getInstance("AES");
            c.init(Cipher.DECRYPT_MODE, a);
            byte[] encVal = new BASE64Decoder().decodeBuffer(encryptedVal);
            byte[] decryptedVal = c.doFinal(encVal);
            // Decodes the plaintext bytes with the platform default charset.
            String decryptedValue = new String(decryptedVal);
            return decryptedValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint("StaticFieldLeak")
    public void goAhead() {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                isNetAvailable = isInternetAvailable();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (!isNetAvailable) {
                    // Without a network the request is never sent, and the user is told to
                    // restart.
                    utility.showAlertDialog("No Internet Connection", "Please Turn on Your Internet Connection and Restart Application");
                } else
                    startTaskGet();
            }
        }.execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == READ_PHONE_STATE) {
            // An empty result array (the prompt was cancelled) or a denial both show the dialog;
            // the permission is not asked for again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                goAhead();
            } else
                utility.showAlertDialog("Require Permission", "This app stop video when call comes so need read phone state permission so please allow");
        }
    }

    public boolean isNetworkAvailable(Context act) {
        ConnectivityManager con = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports itself connected.
        return con.getActiveNetworkInfo() != null && con.getActiveNetworkInfo().isConnected();
    }

    public boolean isInternetAvailable() {
        try {
            // Reachability is judged by whether this host name resolves; a resolution failure
            // returns false.
            InetAddress ipAddr = InetAddress.getByName("www.google.com");
            return !ipAddr.equals("");

        } catch (UnknownHostException e) {
            return false;
        }
    }

    public void startTaskGet() {
        // Trims the decrypted URL before sending, so stray whitespace around the plaintext does
        // not break the request.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, REGISTER_URL.trim(),
                new Response.Listener<String>() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    public void onResponse(String response) {
                        try {
                            // A response such as "a@@@@b@@@@c@@@@1.0" stores "a", "b", "c" and
                            // version "1.0"; fewer than four parts throws, the catch swallows it,
                            // and the splash stays open.
                            String[] newS = response.split("@@@@");
                            prefUtil.setSignData(newS[0]);
                            prefUtil.setDataL(newS[1]);
                            prefUtil.setMData(newS[2]);
                            prefUtil.setVersion(newS[3]);
                            // The case-insensitive compare means "1.0A" matches "1.0a"; the
                            // fetched values are saved even when the versions differ.
                            if (info.versionName.equalsIgnoreCase(prefUtil.getVersion())) {
                                // Volley delivers responses on the main thread, so this Handler
                                // posts to the main looper; finish keeps the splash out of the
                                // back stack.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent i = new Intent(SplashActivity.this, MainActivityNew.class);
                                        startActivity(i);
                                        finish();
                                    }
                                }, SPLASH_TIME_OUT);
                            } else {
                                utility.showAlertDialogUpdate("Update", "Please Update the application to latest version");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Shown only after the retry policy's attempts are used up; nothing else
                        // is retried.
                        Toast.makeText(SplashActivity.this, "Turn on internet to get contacts", Toast.LENGTH_LONG).show();
                    }
                }) {};
        // Allows a 15-second timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        RetryPolicy mRetryPolicy = new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(mRetryPolicy);
        requestQueue.add(stringRequest);
    }

    private static SSLSocketFactory createSslSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null trust managers select the platform's default certificate validation
            sslContext.init(null, null, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException ignored) {
        }
        // Reached when TLS is unavailable or context setup fails, leaving HurlStack without a
        // custom factory.
        return null;
    }
}
