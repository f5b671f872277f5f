/*
 * Shows a list of ContentData as RecyclerView cells, each with a picture and a title. One layout
 * serves every cell, picked from the viewType and sectionType strings given to the constructor.
 * Binding loads the image through Universal Image Loader, shows the name with '+' turned into
 * spaces, and reports a tap to ItemClickListenerAdd with the item's id and secid.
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
import com.brarolor.bollywoodtrailer.listener.ItemClickListenerAdd;
import com.brarolor.bollywoodtrailer.model.ContentData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HoriAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList<ContentData> cList = new ArrayList<ContentData>();
        Context mContext;
        String passStrVideoDetail;
        ImageLoader imageLoader;
        DisplayImageOptions options;
        String  Cat,viewType,sectionType;
        int Begining, Count;
        ProgressDialog pDialog;
        String sign,salt,udid,packagename;
        ItemClickListenerAdd itemClickListener;


    public HoriAdapter(ArrayList<ContentData> cList,Context mContext,String Cat,ImageLoader imageLoader,
                       DisplayImageOptions options,
                       String viewType,String sectionType,ProgressDialog pDialog,String sign,String salt,String udid,String packagename,ItemClickListenerAdd itemClickListener)
    {
        this.mContext=mContext;
        this.Cat=Cat;
        // Keeps the caller's list itself in place of the empty one from the field initializer, so
        // item count and binding follow whatever the caller later puts in it.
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

       // The view type argument is ignored, so every cell gets one layout, matched
       // case-insensitively: viewType "Square" with sectionType "VIDEO" gives
       // recycl_adapter_item_squre_video, "square" with any other section gives
       // recycl_adapter_item_squre, "poster" gives the poster layout, and any other value, such as
       // "list", gives recycl_adapter_item. viewType must not be null, nor sectionType when
       // viewType is square.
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

        // Each of the four layouts must hold img_list_icon, txtVideo and llMainItem, or the holder
        // keeps a null view and binding fails.
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String image = cList.get(position).getImage();
        final String name = cList.get(position).getName();
        final String id = cList.get(position).getId();
        // name must not be null, since replace is called on it below; "New+Trailer+2", for
        // example, is shown as "New Trailer 2".
        final String secid = cList.get(position).getSecid();


        imageLoader.displayImage(image,((ContentViewHolder)holder).icon,options);
        ((ContentViewHolder)holder).txtVideo.setText(name.replace("+"," "));

        ((ContentViewHolder)holder).txtVideo.setTypeface(SplashActivity.custom_font_neue);


        ((ContentViewHolder)holder).llMainItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onClickFine(id,secid);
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
