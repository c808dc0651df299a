/*
 * Shows photo URLs in a RecyclerView. setPhotos copies the URLs into the adapter's own list and
 * refreshes every cell. Each cell is a full-width, 110dp-tall ImageView built in code. Binding
 * loads that cell's URL and attaches a click handler that passes the URL on. The listener field is
 * read at tap time, so it can be set before or after the data.
 */
package net.sydevia.sydevia.business.main.page.user_photos;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.business.common.callback.StringCallback;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;

/**
 * Grid of the car photos taken for an order (image URLs); tapping one hands its URL to the listener.
 */
public class UserPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * The adapter's own copy: later changes to the caller's list show only after another setPhotos
     * call.
     */
    private final List<String> photos = new ArrayList<>();
    private StringCallback onPhotoClickListener;

    public UserPhotosAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the photos; null shows none. */
    public void setPhotos(List<String> urls) {
        photos.clear();
        if (urls != null) {
            photos.addAll(urls);
        }
        // Refreshes the whole grid, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    public void setOnPhotoClickListener(StringCallback listener) {
        this.onPhotoClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No layout is inflated; the ImageView itself is the item view, which onBindViewHolder
        // casts back.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(context, 110f)));
        // ViewHolder is abstract, so an empty anonymous subclass is enough.
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each bind captures its own url and replaces the previous click listener, so a recycled
        // view reports the row it currently shows.
        final String url = photos.get(position);
        ImageLoaderHelper.loadImageWithDefaultPlaceholder(context, (ImageView) holder.itemView, url);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (onPhotoClickListener != null) {
                    onPhotoClickListener.onValue(url);
                }
            }
        });
    }
}
