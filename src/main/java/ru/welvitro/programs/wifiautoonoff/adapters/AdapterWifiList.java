/*
 * Binds a list of DeviceWiFi networks to rows of the item_wifi_list layout, showing each network's
 * SSID, last time and number of base stations. To get that number, every row bind queries DBWiFi
 * with the network id and sizes the returned list, so each row drawn costs one query. The SSID
 * colour marks banned networks, and the network id is stored on the row.
 */
package ru.welvitro.programs.wifiautoonoff.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import ru.welvitro.programs.wifiautoonoff.R;
import ru.welvitro.programs.wifiautoonoff.model.BaseStation;
import ru.welvitro.programs.wifiautoonoff.model.ConnectionWifi.DeviceWiFi;
import ru.welvitro.programs.wifiautoonoff.model.DB.DBWiFi;

public class AdapterWifiList extends BaseAdapter {
    private Context context;
    private ArrayList<DeviceWiFi> listWifi;
    /**
     * The inflater is fetched once in the constructor and reused for every new row.
     */
    private LayoutInflater lInflater;

    public AdapterWifiList(Context context, ArrayList<DeviceWiFi> listWifi) {
        this.context = context;
        this.listWifi = listWifi;
        lInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // кол-во элементов
    @Override
    public int getCount() {
        return listWifi.size();
    }

    // элемент по позиции
    @Override
    public Object getItem(int position) {
        return listWifi.get(position);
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
        if (view == null) {
            view = lInflater.inflate(R.layout.item_wifi_list, parent, false);
        }

        DeviceWiFi deviceWiFi = (DeviceWiFi) getItem(position);

        // lastTime is formatted as epoch milliseconds into day.month hours:minutes:seconds, using
        // the default locale and time zone.
        String format = "dd.MM HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        DBWiFi dbWiFi = DBWiFi.getDBWiFi(context);
        ArrayList<BaseStation> bss =  dbWiFi.getBS(deviceWiFi.getId());

        // выбор окончания подписи по количеству базовых станций
        int countBS = bss.size();
        String countBSLable;
        // Picks one of three label forms by the count's last digit. Counts 11 to 14 take state1. A
        // last digit of 1, as in 1 or 21, takes state2. A last digit of 2 to 4, as in 3 or 22,
        // takes state3. Everything else, such as 0, 5 or 20, takes state1.
        if(countBS == 11 || countBS == 12 || countBS == 13 || countBS == 14){
            countBSLable = context.getString(R.string.bs_count_state1);
        } else if(countBS % 10 == 1){
            countBSLable = context.getString(R.string.bs_count_state2);
        } else if(countBS % 10 == 2 || countBS % 10 == 3 || countBS % 10 == 4){
            countBSLable = context.getString(R.string.bs_count_state3);
        } else {
            countBSLable = context.getString(R.string.bs_count_state1);
        }


        // The network id is set as the tag of the whole row, so code holding the row can read it
        // back.
        view.setTag(deviceWiFi.getId());
        ((TextView) view.findViewById(R.id.ssidWifi)).setText(deviceWiFi.getSsid());
        ((TextView) view.findViewById(R.id.timeWifi)).setText(sdf.format(deviceWiFi.getLastTime()));
        // The int is joined to the label with no space, e.g. "3" + label.
        ((TextView) view.findViewById(R.id.countBS)).setText(bss.size() + countBSLable);

        TextView textView = (TextView) view.findViewById(R.id.ssidWifi);
        // Both statuses set the colour, so a recycled row does not keep the previous network's
        // colour.
        if (deviceWiFi.getStatus() == DeviceWiFi.STATUS_WIFI.BANNED) {
            textView.setTextColor(Color.parseColor("#FF8A80"));
        } else if (deviceWiFi.getStatus() == DeviceWiFi.STATUS_WIFI.NORMAL) {
            textView.setTextColor(Color.parseColor("#000000"));
        }
        return view;
    }

}
