/*
 * Builds the main screen from a horizontal strip of content types, a strip of video sections, and
 * a fragment below them that lists the chosen type. A type tap comes in through the two-argument
 * onClickFine and swaps that fragment. A section tap comes in through the one-argument one and
 * opens ViewAllVideoActivityNew with the section's index. onCreate also copies the stored request
 * key into the static requestKey, which getEncString and encodeUrlData read, so this screen must
 * be created before any body is encrypted.
 */
package com.brarolor.bollywoodtrailer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.brarolor.bollywoodtrailer.adapter.HoriAdapter;
import com.brarolor.bollywoodtrailer.adapter.HoriAdapterNew;
import com.brarolor.bollywoodtrailer.fragment.WebSeriesFrag;
import com.brarolor.bollywoodtrailer.listener.ItemClickListener;
import com.brarolor.bollywoodtrailer.listener.ItemClickListenerAdd;
import com.brarolor.bollywoodtrailer.model.ContentData;
import com.brarolor.bollywoodtrailer.util.PrefUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Main screen: a strip of content types, a strip of video sections, and the chosen type's list
 * below them. It also holds the helpers that sign and encrypt every request body.
 */
public class MainActivityNew extends AppCompatActivity implements ItemClickListener, ItemClickListenerAdd {

    // The request key (MData of the settings), kept for getEncString
    public static String requestKey;

    ImageLoader imageLoader;
    DisplayImageOptions options;
    RecyclerView recycleType, recycleSection;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainactivitynew);
        // The key is read once per creation, so getEncString uses whatever key the splash had
        // stored when this screen was last created.
        requestKey = new PrefUtil(this).getMData();

        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.placeholder_184x104)
                .showImageForEmptyUri(R.mipmap.placeholder_184x104)
                .showImageOnFail(R.mipmap.placeholder_184x104)
                .build();
        imageLoader = ImageLoader.getInstance();

        // typeLoad and typeName are parallel arrays that rows pairs by index, so typeLoad needs at
        // least as many entries as typeName; typeLoads[0] is the type listed first.
        String[] typeLoads = getResources().getStringArray(R.array.typeLoad);
        recycleType = initStrip(R.id.recycle_type);
        recycleType.setAdapter(new HoriAdapter(rows(getResources().getStringArray(R.array.typeName), typeLoads),
                this, "", imageLoader, options, "", "", null, "", "", "", getPackageName(), this));

        String[] sectionNames = getResources().getStringArray(R.array.sectionName);
        // Each section's id is its position as text, so with three sections the ids are "0", "1"
        // and "2".
        String[] sectionIds = new String[sectionNames.length];
        for (int i = 0; i < sectionIds.length; i++) {
            sectionIds[i] = String.valueOf(i);
        }
        recycleSection = initStrip(R.id.recycle_section);
        recycleSection.setAdapter(new HoriAdapterNew(rows(sectionNames, sectionIds),
                this, "", imageLoader, options, "", "", null, "", "", "", getPackageName(), this));

        // On recreation the fragment manager restores the listed fragment itself, and replacing it
        // again would discard that restored one.
        if (savedInstanceState == null) {
            showType(typeLoads[0]);
        }
    }

    RecyclerView initStrip(int id) {
        RecyclerView strip = findViewById(id);
        strip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        return strip;
    }

    ArrayList<ContentData> rows(String[] names, String[] ids) {
        ArrayList<ContentData> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            ContentData row = new ContentData();
            row.setId(ids[i]);
            row.setName(names[i]);
            list.add(row);
        }
        return list;
    }

    /**
     * No back stack entry is added, so Back leaves the screen rather than returning to an earlier
     * type; commit runs later on the main looper.
     */
    void showType(String typeload) {
        Bundle bundle = new Bundle();
        bundle.putString("typeload", typeload);
        Fragment fragment = new WebSeriesFrag();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    // A tapped content type
    @Override
    public void onClickFine(String id, String secid) {
        showType(id);
    }

    // A tapped video section: its index
    @Override
    public void onClickFine(String id) {
        Intent intent = new Intent(this, ViewAllVideoActivityNew.class);
        intent.putExtra("data", id);
        startActivity(intent);
    }

    /**
     * Long.toHexString reads the long as unsigned, so the salt has 1 to 16 lowercase hex digits
     * with no leading zeros; for example, 31 gives "1f".
     */
    public static String getSalt() {
        return Long.toHexString(new SecureRandom().nextLong());
    }

    // Lowercase hex MD5 of the text
    public static String getSign(String text) throws Exception {
        StringBuilder sign = new StringBuilder();
        // %02x prints each byte unsigned in two digits, so MD5's 16 bytes always give 32
        // characters.
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            sign.append(String.format("%02x", b));
        }
        return sign.toString();
    }

    // The request body encrypted under the request key, as decValues decrypts: bare "AES"
    public static String getEncString(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        // The key is the UTF-8 bytes of requestKey, so a 16-character ASCII key means AES-128.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(requestKey.getBytes("UTF-8"), "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String encodeUrlData(String text) throws Exception {
        // Base64 may contain '+', '/' and '=', which URLEncoder turns into %2B, %2F and %3D.
        return URLEncoder.encode(getEncString(text), "utf-8");
    }

    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width comes first, so a portrait screen of that size gives "1080x1920".
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
