/*
 * Shows a list of return-car search results in a RecyclerView, one row per SearchResultData, using
 * the page_returncar_address_item layout. Each bound row shows the address, the address
 * description followed by the distance from the user's latest location, the store text, and a
 * store icon that appears only when the item's car area info has a non-empty store id. Taps on the
 * row, the store icon and the click icon are passed to OnItemActionListener with click modes 1, 2
 * and 3. A long press on the row's root shows a short toast and reports mode 1.
 */
package net.sydevia.sydevia.business.main.page.returncar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.map.geo.RouteHelper;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class ReturnCarItemAdapter extends RecyclerView.Adapter<ReturnCarItemAdapter.ItemViewHolder>{
    private LayoutInflater inflater;
    private Context context;
    /**
     * Public list that onBindViewHolder, getItemCount and every click handler read directly.
     * Changing it without notifying the adapter leaves the rows out of step with it.
     */
    public List<SearchResultData> data;
    /**
     * Stays null until setOnItemActionListener is called. The tap handlers check for null and show
     * a toast instead.
     */
    private OnItemActionListener listener;

    public ReturnCarItemAdapter(Context context, List<SearchResultData> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = list;
    }
    /**
     * Rounds down to whole units: 999.7 gives "999m", and 1500 gives 1500 / 1000 = "1km".
     */
    private String formatDistance(double distance) {
        return distance < 1000 ? (int) distance + "m" : (int) distance / 1000 + "km";
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // A null list binds nothing, and getItemCount also reports 0 in that case.
        if (data == null) {
            return;
        }
        holder.addressText.setText(data.get(position).getAddress());
        // The distance is measured from User's latest position to the item's location, then
        // formatted as m or km.
        String distance = formatDistance(RouteHelper.calculateDistance(User.get().getLatestLatlng(), data.get(position).getLocationLatLng()));
        holder.descText.setText(data.get(position).getAddress_desc() + " 距离当前位置" + distance);
        holder.storeText.setText(data.get(position).getReturn_car_store_str());
        // Both else branches set GONE because recycled holders keep the visibility left by an
        // earlier row.
        if (data.get(position).getCar_area_info() != null) {
            if (!TextUtils.isEmpty(data.get(position).getCar_area_info().getStore_id())) {
                holder.storeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.storeIcon.setVisibility(View.GONE);
            }
        } else {
            holder.storeIcon.setVisibility(View.GONE);
        }
        // Every handler captures the position from bind time, so a click reads whatever element is
        // at that index in data when it fires.
        holder.setLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MToast.makeTextFromString(context, "长按", Toast.LENGTH_SHORT).show();
                listener.onItemLongClick(position,data.get(position),1);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    MToast.makeTextFromString(context, "点击回调为空", Toast.LENGTH_SHORT).show();
                } else {
                    listener.onItemClick(position, data.get(position),1);
                }
            }
        });
        holder.storeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) {
                    MToast.makeTextFromString(context, "点击回调为空", Toast.LENGTH_SHORT).show();
                } else {
                    listener.onItemClick(position, data.get(position),2);
                }
            }
        });
        holder.clickIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) {
                    MToast.makeTextFromString(context, "点击回调为空", Toast.LENGTH_SHORT).show();
                } else {
                    listener.onItemClick(position, data.get(position),3);
                }
            }
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the layout params are resolved. attachToRoot is false because
        // RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.page_returncar_address_item, parent, false);
        return new ItemViewHolder(view);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout itemLayout;
        TextView addressText;
        TextView descText;
        TextView storeText;
        ImageView storeIcon;
        LinearLayout root;
        ImageView clickIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The long-click listener goes on root (root_top), while the row click goes on
            // itemLayout (page_search_result_item). These are two separate views in the same row.
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.page_search_result_item);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.question_mark_icon);
            storeIcon = (ImageView) itemView.findViewById(R.id.icon_store);
            clickIcon = (ImageView) itemView.findViewById(R.id.icon_click);
            addressText = (TextView) itemView.findViewById(R.id.gd_add_name);
            descText = (TextView) itemView.findViewById(R.id.gd_add_desc);
            storeText = (TextView) itemView.findViewById(R.id.tv_store);
            root = (LinearLayout) itemView.findViewById(R.id.root_top);
        }
        public void setLongClickListener(View.OnLongClickListener listener) {
            root.setOnLongClickListener(listener);
        }
    }

    //设置监听
    public interface OnItemActionListener {
        /**
         * clickmode is 1 for the row or a long press, 2 for the store icon and 3 for the click
         * icon.
         */
        void onItemClick(int position, SearchResultData data,int clickmode);
        void onItemLongClick(int position, SearchResultData data,int clickmode);
    }
}
