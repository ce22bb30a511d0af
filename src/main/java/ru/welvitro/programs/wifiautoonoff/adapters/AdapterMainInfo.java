/*
 * Feeds a list of ItemInfo messages into rows of the item_info layout, pairing each message with
 * an icon chosen by its TYPE_INFO. A row is inflated only when the list view offers no recycled
 * one. The adapter keeps the caller's list itself, so getCount and getView read its current
 * contents on every call.
 */
package ru.welvitro.programs.wifiautoonoff.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.welvitro.programs.wifiautoonoff.R;
import ru.welvitro.programs.wifiautoonoff.model.ItemInfo;

public class AdapterMainInfo extends BaseAdapter {
    private Context context;
    private ArrayList<ItemInfo> itemsInfo;

    public AdapterMainInfo(Context context, ArrayList<ItemInfo> itemsInfo) {
        this.itemsInfo = itemsInfo;
        this.context = context;
    }

    // кол-во элементов
    @Override
    public int getCount() {
        return itemsInfo.size();
    }

    // элемент по позиции
    @Override
    public Object getItem(int position) {
        return itemsInfo.get(position);
    }

    // id по позиции
    @Override
    public long getItemId(int position) {
        // The position is returned as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    // пункт списка
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater lInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = lInflater.inflate(R.layout.item_info, parent, false);
        }

        // Each of the three TYPE_INFO values sets its own icon, so a recycled row never keeps the
        // previous item's image. A null type would throw a NullPointerException at this switch.
        switch(itemsInfo.get(position).getTypeInfo()){
            case INFO:
                ((ImageView) view.findViewById(R.id.imageInfo)).setImageResource(R.drawable.info);
                break;
            case BS_STATUS:
                ((ImageView) view.findViewById(R.id.imageInfo)).setImageResource(R.drawable.bs_info);
                break;
            case WIFI_STATUS:
                ((ImageView) view.findViewById(R.id.imageInfo)).setImageResource(R.drawable.wifi_info);
                break;
        }
        ((TextView) view.findViewById(R.id.textInfo)).setText(itemsInfo.get(position).getMessage());

        return view;
    }
}
