/*
 * Adapts a mixed list of Item objects for a RecyclerView: ContentData entries become
 * picture-and-title rows and Footer entries become a row with a progress bar. getItemViewType maps
 * each entry's class to a view type, onCreateViewHolder picks the layout from that type together
 * with the adapter-wide type string, and onBindViewHolder fills content rows and sends a tapped
 * row's id to ItemClickListener.
 */
package com.brarolor.bollywoodtrailer.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarolor.bollywoodtrailer.R;
import com.brarolor.bollywoodtrailer.SplashActivity;
import com.brarolor.bollywoodtrailer.listener.ItemClickListener;
import com.brarolor.bollywoodtrailer.model.ContentData;
import com.brarolor.bollywoodtrailer.model.Footer;
import com.brarolor.bollywoodtrailer.model.Item;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ViewAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * TYPE_CONTENT marks ContentData positions and TYPE_FOOTER marks Footer positions.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Holds the caller's list; any entry that is neither ContentData nor Footer makes
     * getItemViewType throw.
     */
    ArrayList<Item> cList = new ArrayList<Item>();
    Context mContext;
    String passStrVideoDetail;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    String  Cat,viewType,sectionType;
    int Begining, Count;
    ProgressDialog pDialog;
    String sign,salt,udid,packagename;
    ItemClickListener itemClickListener;
    String type;

    /**
     * type is compared whenever a ContentData row is created or bound, so it must not be null if
     * the list holds any ContentData.
     */
    public ViewAllAdapter(ArrayList<Item> cList,Context mContext,ImageLoader imageLoader, DisplayImageOptions options,ItemClickListener itemClickListener,String type)
    {
        this.mContext=mContext;
        this.cList=cList;
        this.imageLoader=imageLoader;
        this.options=options;
        this.itemClickListener=itemClickListener;
        this.type=type;

    }

    @Override
    public int getItemViewType(int position) {
        if (cList.get(position) instanceof ContentData) {
            return TYPE_CONTENT;
        } else if (cList.get(position) instanceof Footer) {
            return TYPE_FOOTER;
        } else {
            throw new RuntimeException("ItemViewType unknown");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Matching is case-insensitive: a content row with type "Videos" gets row_item_viewall,
        // and with "OTHER" gets row_item_other_frag. A content row with any other type, such as
        // "music", falls to the last branch along with footers and gets progress_footer and a
        // FooterViewHolder.
        if(viewType == TYPE_CONTENT && type.equalsIgnoreCase("videos")){

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_viewall, parent, false);
            return new ContentViewHolder(view);
        }
        else if(viewType == TYPE_CONTENT && type.equalsIgnoreCase("other"))
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_other_frag, parent, false);
            return new ContentViewHolder(view);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_footer, parent, false);
            return new FooterViewHolder(view);
        }
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // This branches on the holder class rather than the item. Footer holders are left as
        // inflated, and so are content rows that got the footer layout. The ContentData cast holds
        // because ContentViewHolder is created only for TYPE_CONTENT positions.
        if (holder instanceof ContentViewHolder) {

            final String image = ((ContentData) cList.get(position)).getImage();
            final String name = ((ContentData) cList.get(position)).getName();
            final String id = ((ContentData) cList.get(position)).getId();

            imageLoader.displayImage(image, ((ContentViewHolder) holder).icon, options);
            ((ContentViewHolder) holder).txtVideo.setText(name.replace("+"," "));
            // Both branches set SplashActivity.custom_font, so type does not change the typeface.
            if (type.equalsIgnoreCase("videos")) {
                ((ContentViewHolder) holder).txtVideo.setTypeface(SplashActivity.custom_font);
            } else {
                ((ContentViewHolder) holder).txtVideo.setTypeface(SplashActivity.custom_font);
            }


            ((ContentViewHolder) holder).llMainItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onClickFine(id);
                }
            });

        }
    }

        @Override
    public int getItemCount()
    {
        // Footer entries are counted too, since they sit in the same list as the content.
        return cList.size();
    }

    /**
     * Finds the bar once when the row is created; onBindViewHolder never touches it, so it stays
     * as progress_footer declares it.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.footer);
        }
    }


    /**
     * Caches the three views that binding fills; row_item_viewall and row_item_other_frag must
     * both contain img_list_icon, txtVideo and llMainItem.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder
    {
        ImageView icon;
        TextView txtVideo;
        LinearLayout llMainItem;
        public ContentViewHolder(View itemView) {
            super(itemView);
            icon=itemView.findViewById(R.id.img_list_icon);
            txtVideo=itemView.findViewById(R.id.txtVideo);
            llMainItem=itemView.findViewById(R.id.llMainItem);
        }
    }

}
