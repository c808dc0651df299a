/*
 * Renders each row of the back-car list and passes button taps on by position. bind reads User's
 * back car mode to cast the row data as Station, Parkinfo or Car and to show a name and a
 * distance. The station and navigate buttons call the listeners that the controller sets. The data
 * type in the list must match the mode, or bind throws ClassCastException.
 */
package net.sydevia.sydevia.business.main.page.backcarmore.adpter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.listpage.PageListAdapter;
import net.sydevia.sydevia.business.data.car.bean.Car;
import net.sydevia.sydevia.business.data.common.NetContract;
import net.sydevia.sydevia.business.data.park.bean.Parkinfo;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.CommonUtils;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class BackStationAdapter<D> extends PageListAdapter<D> implements NetContract {
    /**
     * Must be set before any station tap; a null listener throws NullPointerException on click,
     * and the same holds for the navigate listener.
     */
    private OnStationClickListener onStationClickListener;
    private OnNavigateClickListener onNavigateClickListener;

    public void setOnStationClickListener(OnStationClickListener onStationClickListener) {
        this.onStationClickListener = onStationClickListener;
    }

    public void setOnNavigateClickListener(OnNavigateClickListener onNavigateClickListener) {
        this.onNavigateClickListener = onNavigateClickListener;
    }

    public BackStationAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemViewHolder(final PageListRecyclerView.ViewHolder holder, final int position) {
        // Only item holders are bound; any other holder type from the base adapter is left alone.
        if (holder instanceof BackStationAdapter.ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.bind(data.get(position));

            // Both click listeners are replaced on every bind, so each captures the position of
            // the row now shown in this recycled holder.
            itemViewHolder.stationButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    onStationClickListener.onStationClick(position);
                }
            });
            itemViewHolder.navigateButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View v) {
                    onNavigateClickListener.onNavigateClick(position);
                }
            });
        }
    }

    /**
     * Keeps the views of one item_back_station row, looked up once when the holder is created.
     */
    class ItemViewHolder extends PageListRecyclerView.ViewHolder {
        TextView nameView;
        TextView distanceView;
        View stationButton;
        View navigateButton;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.station_name);
            distanceView = (TextView) itemView.findViewById(R.id.station_distance);
            stationButton = itemView.findViewById(R.id.station_bt);
            navigateButton = itemView.findViewById(R.id.navi_bt);
        }

        /**
         * Below 1000 the distance is shown in metres with one decimal, otherwise in kilometres
         * prefixed with ">"; with the pattern "#.0", 850 gives "850.0m" and 2345 gives ">2.3km".
         */
        private void showDistance(double distance) {
            if (distance < 1000) {
                distanceView.setText(CommonUtils.formatDouble("#.0", distance) + "m");
            } else {
                distanceView.setText(">" + CommonUtils.formatDouble("#.0", distance / 1000) + "km");
            }
        }

        void bind(Object data) {

            // back car mode: 0 station, 1 park, 2 car
            switch (User.get().getBackCarMode()) {
                // A mode outside 0–2 matches no case, so a recycled holder keeps the previous
                // row's text.
                case 0:
                    // The name is rendered as HTML so that, when free equals 1, an orange "(收费)"
                    // tag can follow it; any other value shows the name alone.
                    nameView.setText(Html.fromHtml(((Station) data).getStore_name() + (((Station) data).getFree() == 1 ? "<font color='#ff6600'>(收费)</font>" : "")));
                    showDistance(((Station) data).getDistance());
                    break;
                case 1:
                    nameView.setText(((Parkinfo) data).getName());
                    showDistance(((Parkinfo) data).getDistance());
                    break;
                case 2:
                    // Plate and brand are joined by two spaces.
                    nameView.setText(((Car) data).getPlate() + "  " + ((Car) data).getBrand());
                    showDistance(((Car) data).getDistance());
                    break;
            }
        }
    }

    @Override
    protected PageListRecyclerView.ViewHolder createViewHolder(View itemView) {
        return new ItemViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_back_station;
    }

    /**
     * The position is the adapter position captured when the row was bound.
     */
    public interface OnStationClickListener {
        void onStationClick(int position);
    }

    public interface OnNavigateClickListener {
        void onNavigateClick(int position);
    }
}
