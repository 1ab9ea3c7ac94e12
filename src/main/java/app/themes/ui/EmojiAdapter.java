package app.themes.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilin.lightigwall.lighting.views.Square_Image_View;
import com.lanrilin.lightingwall.R;
import listener.EmojiSelectListener;

import java.util.ArrayList;

/**
 * Shows emoji images from a list of strings loaded through Glide. Tapping an image tints it with
 * the primary colour, clears the tint of the one tapped before and reports its position to the
 * listener.
 */
public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {
    ArrayList<String> emojis;
    Context context;
    EmojiSelectListener listener;
    /**
     * -1 means no emoji is selected.
     */
    int selectedIndex= -1;
    public EmojiAdapter(ArrayList<String> emojis, Context context, EmojiSelectListener listener) {
        this.emojis = emojis;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public EmojiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EmojiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EmojiViewHolder holder, int position) {
        // Each string is the Glide load source. getItemCount uses the same list, so every bound
        // position is a valid index.
        com.bumptech.glide.Glide.with(context).load(emojis.get(position)).into(holder.emojiImage);
        // Only the row at selectedIndex keeps the tint, so a recycled row loses an old one.
        if (position == selectedIndex) {
            holder.emojiImage.setColorFilter(ContextCompat.getColor(context, R.color.primary_color));
        } else {
            holder.emojiImage.clearColorFilter();
        }
        holder.emojiImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.emojiImage.setColorFilter(ContextCompat.getColor(context, R.color.primary_color));
                listener.onItemClick(position);
                // Rebinds every row after a tap, with the tapped row as the selected one.
                notifyDataSetChanged();
                if(position !=selectedIndex){
                    selectedIndex = position;
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return emojis.size();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference, so the caller's later changes show up on the next rebind.
     */
    public void setEmojis(ArrayList<String> emojis){
        this.emojis = emojis;
        notifyDataSetChanged();
    }

    public class EmojiViewHolder extends RecyclerView.ViewHolder{
        Square_Image_View emojiImage;
        public EmojiViewHolder(View view) {
            super(view);
            emojiImage = view.findViewById(R.id.imgEmoji);
        }
    }
}
