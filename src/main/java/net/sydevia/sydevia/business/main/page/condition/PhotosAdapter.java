/*
 * Shows a grid of bitmaps whose last cell is always an add button, backed by a list whose final
 * element is a null placeholder for that cell. addPhoto fills the placeholder and appends a new
 * one. removePhoto deletes a cell, posts a delete_photo CodeLabel with its index on the default
 * EventBus and tells the optional listener. The add cell hides once the photo count reaches
 * maxCount, and every change rebinds the whole grid.
 */
package net.sydevia.sydevia.business.main.page.condition;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.display.CodeLabel;
import net.sydevia.sydevia.business.common.helper.AnalyticsHelper;

public class PhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Runs first when the add cell is tapped, before photoClickListener.
     */
    public View.OnClickListener addClickListener;
    /** Told of taps on the add cell (with its index) and of removed photos. */
    private PhotoClickListener photoClickListener;
    /** Photos the grid takes before the add cell hides. */
    private int maxCount = 6;

    /**
     * Its size is the photo count plus one; the trailing null is the add cell.
     */
    private List<Bitmap> photos = new ArrayList<>();

    public PhotosAdapter(Context context) {
        this.context = context;
        // The starting placeholder makes a new grid show just the add cell.
        photos.add(null);
    }

    /**
     * 添加照片
     *
     * @param bitmap 照片
     */
    public void addPhoto(Bitmap bitmap) {
        if (photos == null) {
            photos = new ArrayList<>();
            photos.add(null);
        }
        // Overwrites the placeholder and appends a fresh one, so [a, null] becomes [a, b, null].
        photos.set(photos.size() - 1, bitmap);

        int index = photos.size();
        photos.add(null);

        notifyDataSetChanged();
    }

    /**
     * 删除照片
     *
     * @param position 照片位置
     */
    public void removePhoto(int position) {
        if (photos != null) {
            // Expects the index of a photo cell, below size minus 1. The posted event carries the
            // same grid index, which ConditonPage maps onto its own lists.
            photos.remove(position);
            de.greenrobot.event.EventBus.getDefault().post(new CodeLabel(position, "delete_photo"));
            if (photoClickListener != null) {
                photoClickListener.onRemove(position);
            }
        }
        // A full rebind also refreshes the positions captured in each cell's listeners.
        notifyDataSetChanged();
    }

    public void setPhotoClickListener(PhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /** Same as addPhoto. */
    public void refreshData(Bitmap bitmap) {
        addPhoto(bitmap);
    }

    public interface PhotoClickListener {
        void onClick(View view, int index);

        void onRemove(int index);
    }

    public void setAddClickListener(View.OnClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the add cell at the last index; every other position is a photo, type 2.
        if (position == photos.size() - 1) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AddViewHolder) {
            View view = ((AddViewHolder) holder).itemView.findViewById(R.id.extra_pic);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.trackEvent(context, "btn_takePic_more");
                    if (addClickListener != null) {
                        addClickListener.onClick(v);
                    }
                    if (photoClickListener != null) {
                        // The position is the bind-time index, which equals the current photo
                        // count.
                        photoClickListener.onClick(v, position);
                    }
                }
            });
            // With the default maxCount of 6, the cell hides once the list reaches 7 entries, that
            // is six photos.
            if (photos != null && photos.size() >= maxCount + 1){
                view.setVisibility(View.GONE);
            }else{
                view.setVisibility(View.VISIBLE);
            }
        } else {
            ((PhotoViewHolder) holder).itemView
                    .findViewById(R.id.photo_delete)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the position captured at bind time; the notifyDataSetChanged
                            // after each change keeps it current.
                            removePhoto(position);
                        }
                    });
            ((ImageView) ((PhotoViewHolder) holder).itemView
                    .findViewById(R.id.extra_photo)).setImageBitmap(photos.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates the add layout, and any other type the photo layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_takephoto_grid_add, parent, false);
            AddViewHolder addViewHolder = new AddViewHolder(view);
            return addViewHolder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_grid_photo, parent, false);
            PhotoViewHolder photoViewHolder = new PhotoViewHolder(view);
            return photoViewHolder;
        }
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
