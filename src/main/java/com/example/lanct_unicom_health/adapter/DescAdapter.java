/*
 * Binds a grid of picture cells in which the special item "upload" marks the add-picture cell and
 * every other item is an image address loaded with Glide. The canEdit flag, shared by all cells,
 * decides whether picture cells show a delete button. Taps on the upload, delete and picture views
 * are reported through the library's item-child click listener.
 */
package com.example.lanct_unicom_health.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lanct_unicom_health.R;

import java.util.List;

public class DescAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    private Context mContext;
    /**
     * False by default, so delete buttons stay hidden until setCanEdit(true) is called.
     */
    private boolean canEdit;

    public DescAdapter(int layoutResId, List<String> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
    }

    /**
     * Rebinds every cell so each delete button picks up the new flag.
     */
    public void setCanEdit(boolean canEdit){
        this.canEdit = canEdit;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        // These child views report taps through the adapter's OnItemChildClickListener, which
        // tells them apart by view id.
        holder.addOnClickListener(R.id.tvUpLoadPic);
        holder.addOnClickListener(R.id.tvDelete);
        holder.addOnClickListener(R.id.imgPic);

        // The "upload" item shows only the upload button; any other item shows the picture, plus a
        // delete button when editing is on.
        if (item.equals("upload")){
            holder.setVisible(R.id.imgPic, false)
                    .setVisible(R.id.tvDelete,false)
                    .setVisible(R.id.tvUpLoadPic,true);
        }else {
            holder.setVisible(R.id.imgPic, true)
                    .setVisible(R.id.tvDelete,canEdit)
                    .setVisible(R.id.tvUpLoadPic,false);
        }

        if (!item.equals("upload")){
            RequestOptions options = new RequestOptions();
            // Clips the image to rounded corners with an 8-pixel radius; this replaces the empty
            // options made on the line above.
            options = RequestOptions.bitmapTransform(new RoundedCorners(8));
            String url =null;
            // Every ".avif" in the address is removed before loading, so for example "pic.avif" is
            // requested as "pic".
            if (item.contains(".avif")){
                url = item.replace(".avif","");
            }else {
                url = item;
            }
            Glide.with(mContext)
                    .load(url)
                    .apply(options)
                    .into((ImageView) holder.getView(R.id.imgPic));
        }
    }
}
