/*
 * Shows a grid of keyboard keys from a list of maps, building each cell from one inflated layout
 * that holds a text label and a delete icon. Cells are recycled through a view holder kept in the
 * view's tag, so each branch of getView sets the text, its visibility and the icon's visibility
 * again, because a reused cell may still show the previous key. Positions 9 and 11 are special: 9
 * shows its label on a grey background, and 11 hides its text and shows the delete icon.
 */
package com.android.zenvoria.pay.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zenvoria.R;

import java.util.ArrayList;
import java.util.Map;

public class VirtualKeyboardAdapter extends BaseAdapter {
    /**
     * Each map gives the key label under "name"; the constructor keeps this same list, so its size
     * and order decide the grid.
     */
    private ArrayList<Map<String, String>> keys;
    private Context context;

    public VirtualKeyboardAdapter(Context context, ArrayList<Map<String, String>> keys) {
        this.context = context;
        this.keys = keys;
    }

    @Override
    public int getCount() {
        // The count is simply the list size, so a list with fewer than 12 entries never reaches
        // the delete cell at position 11.
        return keys.size();
    }

    @Override
    public Object getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeyboardViewHolder holder;
        // A null convertView means there is no recycled cell, so a new one is inflated and its two
        // child views are looked up once and cached in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.pay_grid_item_virtual_keyboard, null);
            holder = new KeyboardViewHolder();
            holder.keyText = (TextView) convertView.findViewById(R.id.btn_keys);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.btn_delete);
            convertView.setTag(holder);
        } else {
            holder = (KeyboardViewHolder) convertView.getTag();
        }
        // Position 9 still shows the label from its map but also gets the grey key background.
        if (position == 9) {
            holder.keyText.setVisibility(View.VISIBLE);
            holder.keyText.setText(keys.get(position).get("name"));
            holder.keyText.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_pay_key_board_btn_bg));
            holder.deleteIcon.setVisibility(View.INVISIBLE);
        } else {
            // Position 11 ignores its map entry: the text is cleared and the delete icon is shown,
            // while the text view stays visible so its grey background still fills the cell.
            if (position == 11) {
                holder.keyText.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_pay_key_board_btn_bg));
                holder.keyText.setVisibility(View.VISIBLE);
                holder.keyText.setText("");
                holder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.keyText.setVisibility(View.VISIBLE);
                holder.keyText.setText(keys.get(position).get("name"));
                holder.deleteIcon.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Holds the looked-up child views so that a recycled cell skips findViewById.
     */
    public final class KeyboardViewHolder {
        public TextView keyText;
        public ImageView deleteIcon;
    }
}
