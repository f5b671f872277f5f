/*
 * Tests the list adapters without a RecyclerView: each row is created and bound by hand under a
 * plain FrameLayout parent, and its layout is told apart by the height of its image or by its
 * orientation. The shared row is one ContentData whose name has plus signs for spaces, and every
 * adapter's tap callback writes into taps, so a click on a bound row shows which id, or id and
 * section id, the adapter reported.
 */
package com.brarolor.bollywoodtrailer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolor.bollywoodtrailer.R;
import com.brarolor.bollywoodtrailer.model.ContentData;
import com.brarolor.bollywoodtrailer.model.Footer;
import com.brarolor.bollywoodtrailer.model.Item;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    Context context = RuntimeEnvironment.getApplication();
    DisplayImageOptions options = new DisplayImageOptions.Builder().build();
    List<String> taps = new ArrayList<>();
    ArrayList<ContentData> rows = new ArrayList<>();

    @Before
    public void rows() {
        // The adapters show images through the ImageLoader singleton, which must be initialised
        // before any row is bound.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        ContentData row = new ContentData();
        row.setId("101");
        // Stored with plus signs so the checks can see the adapters turn them into spaces.
        row.setName("Made+in+Heaven");
        row.setSecid("7");
        rows.add(row);
    }

    // The row made and bound at this position
    View row(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position) {
        // Uses the view type of that position, so a Footer position gets the footer holder rather
        // than a content row.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    // The height in dp of a row's image, which tells its layout
    int imageHeight(View row) {
        // This is the height set in the layout, not a measured one; Robolectric's default screen
        // has a density of 1, so these pixels equal dp.
        return row.findViewById(R.id.img_list_icon).getLayoutParams().height;
    }

    /**
     * Builds a HoriAdapter over the shared rows with the given view and section types; the other
     * arguments are empty or null, and a tap logs id/secid.
     */
    HoriAdapter hori(String viewType, String sectionType) {
        return new HoriAdapter(rows, context, "", ImageLoader.getInstance(), options, viewType, sectionType,
                null, "", "", "", "", (id, secid) -> taps.add(id + "/" + secid));
    }

    @Test
    public void horiAdapterChoosesTheLayoutAndReportsTheTap() {
        // Square with a video section gives a 120 image, square with another section 100, poster
        // 150, and empty types the 68 default.
        assertEquals(120, imageHeight(row(hori("Square", "video"), 0)));
        assertEquals(100, imageHeight(row(hori("square", "other"), 0)));
        assertEquals(150, imageHeight(row(hori("poster", "video"), 0)));
        View row = row(hori("", ""), 0);
        assertEquals(68, imageHeight(row));

        assertEquals("Made in Heaven", ((TextView) row.findViewById(R.id.txtVideo)).getText().toString());
        // The click reports the row's id and secid, logged as 101/7.
        row.performClick();
        assertEquals("[101/7]", taps.toString());
    }

    @Test
    public void horiAdapterNewReportsTheId() {
        View row = row(new HoriAdapterNew(rows, context, "", ImageLoader.getInstance(), options, "poster", "",
                null, "", "", "", "", id -> taps.add(id)), 0);
        assertEquals(150, imageHeight(row));
        assertEquals("Made in Heaven", ((TextView) row.findViewById(R.id.txtVideo)).getText().toString());
        row.performClick();
        assertEquals("[101]", taps.toString());
    }

    @Test
    public void viewAllAdapterShowsVideoOtherAndFooterRows() {
        // The Footer after the single row makes position 1 a footer row.
        ArrayList<Item> items = new ArrayList<Item>(rows);
        items.add(new Footer());
        ViewAllAdapter videos = new ViewAllAdapter(items, context, ImageLoader.getInstance(), options, id -> taps.add(id), "videos");
        View row = row(videos, 0);
        // The "videos" kind binds a horizontal row; "other" below binds a vertical one.
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) row).getOrientation());
        assertNotNull(row(videos, 1).findViewById(R.id.footer));
        // This click is what puts 101 into taps; building and binding the "other" adapter adds
        // nothing.
        row.performClick();

        View other = row(new ViewAllAdapter(items, context, ImageLoader.getInstance(), options, id -> taps.add(id), "other"), 0);
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) other).getOrientation());
        assertEquals("Made in Heaven", ((TextView) other.findViewById(R.id.txtVideo)).getText().toString());
        assertEquals("[101]", taps.toString());
    }
}
