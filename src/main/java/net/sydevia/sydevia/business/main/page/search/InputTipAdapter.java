/*
 * Shows map search tips in a RecyclerView, one row per tip with its name, its address and a status
 * line that depends on whether MapUtils.isInScope accepts the tip's point. The caller passes the
 * list to the constructor and registers an OnTipClickListener. Each bound row forwards a throttled
 * click to that listener with the row position and the tip. The list is kept by reference, so
 * every bind reads whatever the caller's list holds at that moment.
 */
package net.sydevia.sydevia.business.main.page.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.help.Tip;

import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.map.MapUtils;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

public class InputTipAdapter extends RecyclerView.Adapter<InputTipAdapter.ViewHolder> {
    /**
     * Backing list read directly by getItemCount and onBindViewHolder, so it must not be null.
     */
    private List<Tip> tips;
    private OnTipClickListener listener;
    private LayoutInflater mLayoutInflater;

    /**
     * The presenter supplies this callback to react to a chosen row; index is the adapter position
     * at bind time.
     */
    public interface OnTipClickListener {
        void onTipClick(int index, Tip tip);
    }

    /**
     * Holds the three text views of a row so that binding needs no further lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView addressView;
        TextView statusView;

        public ViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.name_text);
            addressView = (TextView) view.findViewById(R.id.address_text);
            statusView = (TextView) view.findViewById(R.id.status_text);
        }

        public void setItemClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }
    }

    /**
     * Builds the inflater once from the given context and stores the list as passed.
     */
    public InputTipAdapter(Context mContext, List<Tip> tips) {
        mContext.getResources();
        mLayoutInflater = LayoutInflater.from(mContext);
        this.tips = tips;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Tip tip = tips.get(position);
        holder.nameView.setText(tip.getName());
        holder.addressView.setText(tip.getAddress());
        // A fresh listener is set on every bind, so a recycled row never keeps the click target of
        // an earlier tip.
        holder.setItemClickListener(new ThrottledClickListener() {
            @Override
            public void doClick(View view) {
                // The listener may still be unset when a row is clicked, and then the click is
                // ignored.
                if (listener != null)
                    listener.onTipClick(position, tip);
            }
        });
        // The tip's point is copied into a LatLng for the scope check, and getPoint() is read
        // without a check, so each tip shown here needs a point.
        if (MapUtils.isInScope(new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude()), null)) {
            holder.statusView.setText("在运营区域");
        } else {
            holder.statusView.setText("不在运营区域");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing the parent
        // lets the row's layout params apply.
        View root = mLayoutInflater.inflate(R.layout.layout_input_tip_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    /**
     * doClick reads this field at click time, so rows that are already bound also use the latest
     * listener.
     */
    public void setOnTipClickListener(OnTipClickListener listener) {
        this.listener = listener;
    }
}
