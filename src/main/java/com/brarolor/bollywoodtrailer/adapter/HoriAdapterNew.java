/*
 * Shows a list of ContentData as RecyclerView cells with a picture and a title. A single layout,
 * chosen from the constructor's viewType and sectionType strings, is used for every cell. Binding
 * loads the image with Universal Image Loader, writes the name with '+' replaced by spaces, and
 * passes only the item's id to ItemClickListener on a tap.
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
import android.widget.TextView;

import com.brarolor.bollywoodtrailer.R;
import com.brarolor.bollywoodtrailer.SplashActivity;
import com.brarolor.bollywoodtrailer.listener.ItemClickListener;
import com.brarolor.bollywoodtrailer.model.ContentData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HoriAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	ArrayList<ContentData> cList = new ArrayList<ContentData>();
	Context mContext;
	String passStrVideoDetail;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	String  Cat,viewType,sectionType;
	int Begining, Count;
	ProgressDialog pDialog;
	String sign,salt,udid,packagename;
	ItemClickListener itemClickListener;


    public HoriAdapterNew(ArrayList<ContentData> cList, Context mContext, String Cat, ImageLoader imageLoader,
                          DisplayImageOptions options,
                          String viewType, String sectionType, ProgressDialog pDialog, String sign, String salt, String udid, String packagename, ItemClickListener itemClickListener)
    {
        this.mContext=mContext;
        this.Cat=Cat;
        // The adapter reads the caller's own list, not the empty one from the field initializer,
        // so count and binding follow later changes the caller makes.
        this.cList=cList;
        this.imageLoader=imageLoader;
        this.options=options;
        this.viewType=viewType;
        this.sectionType=sectionType;
        this.pDialog=pDialog;
        this.sign=sign;
        this.salt=salt;
        this.udid=udid;
        this.packagename=packagename;
        this.itemClickListener=itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view;

       // The view type argument is not used. Matching is case-insensitive: "Square" with section
       // "Video" gives recycl_adapter_item_squre_video, square with any other section gives
       // recycl_adapter_item_squre, "poster" gives the poster layout, and anything else, such as
       // "grid", gives recycl_adapter_item. viewType must be non-null, and so must sectionType
       // when viewType is square.
       if (viewType.equalsIgnoreCase("square")) {

           if (sectionType.equalsIgnoreCase("video")) {
               view = LayoutInflater.from(parent.getContext())
                       .inflate(R.layout.recycl_adapter_item_squre_video, parent, false);
           } else {
               view = LayoutInflater.from(parent.getContext())
                       .inflate(R.layout.recycl_adapter_item_squre, parent, false);

           }
       }
        else if (viewType.equalsIgnoreCase("poster")) {
           view = LayoutInflater.from(parent.getContext())
                   .inflate(R.layout.recycl_adapter_item_poster, parent, false);
       }
        else {
           view = LayoutInflater.from(parent.getContext())
                   .inflate(R.layout.recycl_adapter_item, parent, false);
       }

        // All four layouts must contain img_list_icon, txtVideo and llMainItem, or binding hits a
        // null view.
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String image = cList.get(position).getImage();
        final String name = cList.get(position).getName();
        // name is dereferenced by replace below, so it must not be null; "Top+10" appears as "Top
        // 10".
        final String id = cList.get(position).getId();


        imageLoader.displayImage(image,((ContentViewHolder)holder).icon,options);
        ((ContentViewHolder)holder).txtVideo.setText(name.replace("+"," "));
        ((ContentViewHolder)holder).txtVideo.setTypeface(SplashActivity.custom_font_neue);


        ((ContentViewHolder)holder).llMainItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onClickFine(id);
            }
        });

    }

    @Override
    public int getItemCount()
    {
        return cList.size();
    }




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
