/*
 * A RecyclerView adapter showing the invoice photo files in a grid, each cell with a thumbnail and
 * a delete button. The file list can be null until the first addPhoto, and getItemCount treats
 * that as empty. Adds and deletes change the list in place and refresh the whole grid. The
 * presenter reads the same list through getPhotos for upload, so deletions here also change what
 * is submitted.
 */
package net.sydevia.sydevia.business.main.page.endOrderProcess.upload_end_dashboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.fnframe.tools.BitmapUtil;
import net.sydevia.sydevia.fnframe.tools.DensityUtil;
import net.sydevia.sydevia.fnframe.tools.PhoneInfo;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
    private Context context;
    /**
     * This is the same list instance that getPhotos returns and that the upload receives, so
     * deletions here change what is submitted.
     */
    private ArrayList<File> photos;
    private PhotoClickListener clickListener;

    public PhotoAdapter(Context context, ArrayList<File> photos) {
        this.context = context;
        this.photos = photos;
    }


    public ArrayList<File> getPhotos() {
        return photos;
    }

    public void addPhoto(File file) {
        // The list is created lazily because the presenter constructs the adapter with null.
        if (photos == null) {
            photos = new ArrayList<>();
        }
        photos.add(file);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PhotoAdapter.ViewHolder holder, final int position) {
        File file = photos.get(position);
        // The bitmap is loaded from disk on every bind, including when a scrolled-off cell is
        // rebound.
        Bitmap bitmap = BitmapUtil.loadBitmap(file.getAbsolutePath());
        holder.photoImage.setImageBitmap(bitmap);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });
        // Delete uses the position captured at bind time. notifyDataSetChanged rebinds every cell,
        // so each cell gets its current index again.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photos.remove(position);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public PhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_photo_adapter, parent, false);
        return new PhotoAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return photos != null ? photos.size() : 0;
    }

    public void setOnItemClickListener(PhotoClickListener onItemClickListener) {
        this.clickListener = onItemClickListener;
    }

    public interface PhotoClickListener {
        void onItemClick(int position);
    }

    /**
     * An inner (non-static) class, so it can read the adapter's context for the dp conversion.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView photoImage;
        private ImageView deleteButton;

        public ViewHolder(View itemView) {
            super(itemView);
            photoImage = itemView.findViewById(R.id.img_content);
            // For example, on a 1080 px wide screen where 6 dp is 18 px, the width is (1080 - 18 *
            // 4) / 3 = 336 px per thumbnail.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // three columns across the screen width, minus the spacing
            params.width = (PhoneInfo.getScreenWidth() -
                    DensityUtil.dpToPx(context, 6.0F) * 4) / 3;
            deleteButton = itemView.findViewById(R.id.delete_button);
            photoImage.setLayoutParams(params);
        }
    }


}
