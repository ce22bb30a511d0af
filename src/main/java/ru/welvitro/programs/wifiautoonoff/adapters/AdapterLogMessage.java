/*
 * Binds a list of ItemMessage objects to rows of the item_event_list layout. The adapter keeps the
 * list reference it was given, so later changes to that list show after the view is refreshed. Row
 * ids are just positions.
 */
package ru.welvitro.programs.wifiautoonoff.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import ru.welvitro.programs.wifiautoonoff.R;
import ru.welvitro.programs.wifiautoonoff.model.ItemMessage;

/**
 * Adapter for the event log. Each row shows the time and the message.
 */
public class AdapterLogMessage extends BaseAdapter {
    private Context context;
    private ArrayList<ItemMessage> messages;

    public AdapterLogMessage(Context context, ArrayList<ItemMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    // кол-во элементов
    @Override
    public int getCount() {
        return messages.size();
    }

    // элемент по позиции
    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    // id по позиции
    @Override
    public long getItemId(int position) {
        return position;
    }

    // пункт списка
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as is and only gets new texts; a null convertView is inflated
        // with attachToRoot false, because the ListView adds the row itself.
        if (view == null) {
            LayoutInflater lInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = lInflater.inflate(R.layout.item_event_list, parent, false);
        }

        ItemMessage itemMessage = messages.get(position);
        // The pattern gives day.month and a 24-hour time with seconds, with no year, in the
        // default time zone; a new formatter is built for every row.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM HH:mm:ss");
        ((TextView) view.findViewById(R.id.timeEvent)).setText(sdf.format(itemMessage.getTime()));
        ((TextView) view.findViewById(R.id.messageEvent)).setText(itemMessage.getMessage());

        return view;
    }
}
