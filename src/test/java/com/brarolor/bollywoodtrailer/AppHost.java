package com.brarolor.bollywoodtrailer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.brarolor.bollywoodtrailer.util.PrefUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the host gives the app under Robolectric: the test certificate as its signature, and the
 * backend stand-in, started with the key the app derives from that certificate. For the tests
 * and the start.
 */
public final class AppHost {

    public static byte[] certificate() throws Exception {
        try (InputStream in = AppHost.class.getResourceAsStream("/test-cert.der")) {
            return in.readAllBytes();
        }
    }

    // Installs the test certificate as the app's signature, as a device has one
    public static void sign() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(certificate())};
    }

    // The key that only the holder of this certificate has: the first 16 characters of its Base64 SHA-1
    public static String appKey() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA").digest(certificate());
        return Base64.encodeToString(digest, Base64.NO_WRAP).substring(0, 16);
    }

    public static Backend backend(String version) throws Exception {
        sign();
        return new Backend(appKey(), version);
    }

    // Signs the app, starts the backend and stores its settings as the splash does
    public static Backend signedIn() throws Exception {
        Backend backend = backend("1.0");
        String[] settings = new String(new URL(backend.url("settings")).openStream().readAllBytes(),
                StandardCharsets.UTF_8).split("@@@@");
        PrefUtil prefUtil = new PrefUtil(RuntimeEnvironment.getApplication());
        prefUtil.setSignData(settings[0]);
        prefUtil.setDataL(settings[1]);
        prefUtil.setMData(settings[2]);
        prefUtil.setVersion(settings[3]);
        return backend;
    }

    // Runs the main looper, its clock included, until done or 20 s have passed
    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    // The main screen with a content type's first page listed, as a tap on the type strip shows it
    public static MainActivityNew main(String typeload) throws InterruptedException {
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        main.onClickFine(typeload, null);
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = list(main);
        await(() -> list.getAdapter() != null);
        return main;
    }

    public static RecyclerView list(MainActivityNew main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView().findViewById(R.id.recycle_list);
    }

    // Scrolls and lays the list out at once, before any answer on the looper can arrive
    public static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    // Taps a row and returns the screen that it starts
    public static Intent tap(final Activity screen, RecyclerView list, int position) throws InterruptedException {
        scrollTo(list, position);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    // The row count that the adapter's item notices add up to from now on, as the list follows them
    public static int[] announced(RecyclerView list) {
        final int[] count = {list.getAdapter().getItemCount()};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int inserted) {
                count[0] += inserted;
            }

            @Override
            public void onItemRangeRemoved(int start, int removed) {
                count[0] -= removed;
            }
        });
        return count;
    }

    // Notes each opening of this interstitial from now on
    public static List<String> openedAds(InterstitialAd ad) {
        final List<String> opened = new ArrayList<>();
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                opened.add("opened");
            }
        });
        return opened;
    }

    // An address on this machine where nothing answers
    public static String nowhere(String path) throws Exception {
        Backend gone = new Backend(appKey(), "1.0");
        gone.stop();
        return gone.url(path);
    }

    public static String names(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.txtVideo)).getText()).append("; ");
        }
        return names.toString();
    }
}
