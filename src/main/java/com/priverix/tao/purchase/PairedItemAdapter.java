/*
 * Lays out a flat list of item maps two per row, so row n shows item 2n on the left and item 2n+1
 * on the right. Each row's views are cached in an ItemViewHolder stored in the row's tag. Names
 * come from "subject" and images are loaded through ImageLoader from "filename". Each side gets a
 * listener that opens the shop by its "id".
 */
package com.priverix.tao.purchase;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.tao.R;
import com.priverix.tao.action.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class PairedItemAdapter extends BaseAdapter {

    Activity activity;
    LayoutInflater inflater;
    /**
     * Raw list of HashMap entries. Each is read for String values under "subject", "filename" and
     * "id".
     */
    ArrayList items;

    private ImageLoader imageLoader;

    public PairedItemAdapter(Activity activity, Context context, ArrayList array_list) {
        this.activity = activity;
        this.imageLoader = ImageLoader.getInstance();
        this.inflater = LayoutInflater.from(context);
        this.items = array_list;
    }


    @Override
    public int getCount() {
        // Rounds up to whole rows. For example, 5 items give 3 rows, the last holding only a left
        // item, and 0 items give 0 rows.
        return (items.size() % 2) == 0 ? items.size() / 2 : items.size() / 2 + 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ItemViewHolder holder = null;

        // Views are inflated and looked up only for a new row. A recycled row brings its holder
        // back through the tag.
        if (convertView == null) {
            holder = new ItemViewHolder(this);

            convertView = inflater.inflate(R.layout.mall_list_item, null);
            holder.leftLayout = convertView.findViewById(R.id.lt1);
            holder.rightLayout = convertView.findViewById(R.id.lt2);

            holder.leftName = (TextView) convertView.findViewById(R.id.item_name1);
            holder.rightName = (TextView) convertView.findViewById(R.id.item_name2);
            holder.leftImage = (ImageView) convertView.findViewById(R.id.item_img1);
            holder.rightImage = (ImageView) convertView.findViewById(R.id.item_img2);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        holder.leftName.setText((CharSequence) ((HashMap) items.get(position * 2)).get("subject"));

        ImageLoader.getInstance().displayImageWithPlaceholder((String) ((HashMap) items.get(position * 2)).get("filename"),
                holder.leftImage, false, 200);

        // A new listener is set on every bind, so a recycled row opens the shop for its current
        // position and not the one it showed before.
        holder.leftLayout.setOnClickListener(new LeftItemClickListener(this, position));

        // With an odd count the last row has no right item. For example, with 5 items row 2 would
        // need index 5, which fails this test.
        if (items.size() > (position * 2 + 1)) {
            //每行两个
            holder.rightLayout.setVisibility(View.VISIBLE);

            holder.rightName.setText((CharSequence) ((HashMap) items.get(position * 2 + 1)).get("subject"));

            ImageLoader.getInstance().displayImageWithPlaceholder((String) ((HashMap) items.get(position * 2 + 1)).get("filename"),
                    holder.rightImage, false, 200);

            holder.rightLayout.setOnClickListener(new RightItemClickListener(this, position));
        } else {
            // INVISIBLE still takes up its space in the layout, unlike GONE.
            holder.rightLayout.setVisibility(View.INVISIBLE);
        }


        return convertView;
    }
}
