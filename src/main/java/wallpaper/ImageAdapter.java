/*
 * RecyclerView adapter over a list of ImageItem. Each cell is inflated from item_image, and its
 * imgWallpaper view is filled from the item's url through Glide.
 */
package wallpaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanrilin.lightingwall.R;

import java.util.List;

/**
 * Grid cells, each loading its image url with Glide.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
    /**
     * Held by reference, and getItemCount reads its size on every call, so the adapter must be
     * notified whenever the list changes.
     */
    private final List<ImageItem> images;
    private final Context context;

    public ImageAdapter(List<ImageItem> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        // Glide loads the image asynchronously. When a recycled holder is bound again, the new
        // request replaces the earlier one on the same ImageView.
        Glide.with(context).load(images.get(position).getUrl()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ImageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imgWallpaper);
        }
    }
}
