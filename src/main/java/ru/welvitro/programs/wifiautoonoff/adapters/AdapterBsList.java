/*
 * Binds a list of BaseStation objects to rows of the item_bs_list layout, reusing a recycled row
 * whenever the list view offers one. Each row shows the station number, its last time, its share
 * of a total time given at construction, and its status as both text and colour. The adapter keeps
 * the caller's list itself, so later changes to that list show up on the next redraw.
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

public class AdapterBsList extends BaseAdapter {


    private Context context;
    private ArrayList<BaseStation> baseStations;
    /**
     * Total time that every row's timeUse is divided by. It is one value shared by all rows and is
     * fixed for the adapter's lifetime.
     */
    private long sumTime;

    public AdapterBsList(Context context, ArrayList<BaseStation> baseStations, long sumTime) {
        this.context = context;
        this.sumTime = sumTime;
        this.baseStations = baseStations;
    }

    // кол-во элементов
    @Override
    public int getCount() {
        return baseStations.size();
    }

    // элемент по позиции
    @Override
    public Object getItem(int position) {
        return baseStations.get(position);
    }

    // id по позиции
    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows the row's place in the list and not
        // the station.
        return position;
    }

    // пункт списка
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater lInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = lInflater.inflate(R.layout.item_bs_list, parent, false);
        }

        BaseStation baseStation = (BaseStation) getItem(position);

        // lastTime is formatted as epoch milliseconds into day.month hours:minutes:seconds, using
        // the default locale and time zone.
        String format = "dd.MM HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        String prefixIsManualy= "";
        // Only a value of exactly 1 adds the "*" prefix, so number "1234" becomes "*1234". Any
        // other value leaves the number bare.
        if(baseStation.getIsManualyStatus() == 1){
            prefixIsManualy = "*";
        }
        String text = prefixIsManualy + baseStation.getNumber();
        ((TextView) view.findViewById(R.id.numBS)).setText(text);
        // The station id is stored on the number view's tag so it can be read back from the row
        // later.
        view.findViewById(R.id.numBS).setTag(baseStation.getId());
        ((TextView) view.findViewById(R.id.timeBS)).setText(sdf.format(baseStation.getLastTime()));
        // Percentage is timeUse over sumTime, rounded. For example, timeUse 250 and sumTime 1000
        // give 0.25 × 100 = 25, shown as "25%". A sumTime of zero makes the float quotient
        // infinite or NaN, which Math.round turns into Integer.MAX_VALUE or 0.
        long percentTimeUse = Math.round(((float)baseStation.getTimeUse()/sumTime)*100);

        ((TextView) view.findViewById(R.id.timeUse)).setText(String.valueOf(percentTimeUse) + "%");

        // Each of the two statuses sets the text explicitly, because a recycled row still carries
        // the previous station's values.
        if(baseStation.getStatus().equals(BaseStation.STATUS_BS.BANNED)){
            ((TextView) view.findViewById(R.id.statusBS)).setText(context.getString(R.string.bs_ignor));
        } else if(baseStation.getStatus().equals(BaseStation.STATUS_BS.NORMAL)){
            ((TextView) view.findViewById(R.id.statusBS)).setText("");
        }

        TextView textView = (TextView) view.findViewById(R.id.numBS);
        // The colour is likewise set for both statuses, so a reused row never keeps the red of a
        // banned station.
        if (baseStation.getStatus() == BaseStation.STATUS_BS.BANNED) {
            textView.setTextColor(Color.parseColor("#FF8A80"));
        } else if (baseStation.getStatus() == BaseStation.STATUS_BS.NORMAL) {
            textView.setTextColor(Color.parseColor("#000000"));
        }

        return view;
    }
}
