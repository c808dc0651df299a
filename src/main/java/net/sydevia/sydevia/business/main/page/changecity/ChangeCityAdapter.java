/*
 * Lists the cities in a RecyclerView for the change-city screen and marks the one the user has
 * already chosen. The constructor flattens the given map into a list, and adapter positions index
 * into that list. Each bind compares the row's city name with User.get().getCheckedCity() to show
 * or hide the check mark. It then wires the row's click to the OnCityClickListener supplied by the
 * caller, if there is one.
 */
package net.sydevia.sydevia.business.main.page.changecity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class ChangeCityAdapter extends RecyclerView.Adapter<ChangeCityAdapter.ViewHolder> {

    private List<City> cities;
    private OnCityClickListener listener;
    private LayoutInflater inflater;

    /**
     * Cities are copied from citiesMap.values() in the map's iteration order, so the row order
     * depends on the kind of map the caller passes; an empty map gives zero rows.
     */
    public ChangeCityAdapter(Context context, Map<String, City> citiesMap, OnCityClickListener listener) {
        inflater = LayoutInflater.from(context);
        cities = new ArrayList<>();
        for (City val : citiesMap.values()) {
            cities.add(val);
        }
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final City city = cities.get(position);
        holder.cityName.setText(city.getName());
        // The match is by name rather than by object, so a City built fresh from the server list
        // is still marked when it carries the same name as the stored checked city.
        if (User.get().getCheckedCity() != null && User.get().getCheckedCity().getName().equals(city.getName())) {
            holder.setChecked(true);
        } else {
            holder.setChecked(false);
        }

        if (listener != null) {
            // The listener is created at bind time, so position is the index at the moment of
            // binding. It is only attached when a listener was given, so with a null listener the
            // rows do nothing on click.
            holder.itemContainer.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void doClick(View view) {
                    listener.onCityClick(position, city);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_city, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView cityName;
        View checkMark;
        View itemContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            cityName = itemView.findViewById(R.id.tv_city_name);
            // The check mark is hidden with GONE rather than INVISIBLE, so it takes up no layout
            // space on unchecked rows.
            checkMark = itemView.findViewById(R.id.iv_selected);
            itemContainer = itemView;
        }

        void setChecked(boolean checked) {
            if (checked) {
                checkMark.setVisibility(View.VISIBLE);
            } else {
                checkMark.setVisibility(View.GONE);
            }
        }
    }

    public interface OnCityClickListener {
        void onCityClick(int position, City city);
    }
}
