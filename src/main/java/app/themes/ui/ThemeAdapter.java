package app.themes.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilin.lightigwall.lighting.activities.MainActivityJalneTor;
import com.lanrilin.lightigwall.lighting.views.Edge_Light_View;
import com.lanrilin.lightigwall.lighting.views.Radio_Image_View;
import com.lanrilin.lightingwall.R;
import listener.EmojiSelectListener;
import data.ThemeData;
import util.DimensionUtil;

import java.util.List;

/**
 * Lists ThemeData previews. Items are typed Object, but bindTheme casts each one to ThemeData, so
 * any other type throws ClassCastException.
 */
public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Object> themes;
    public Context context;
    public EmojiSelectListener listener;
    /**
     * -1 means no theme is marked as in use.
     */
    private int selectedIndex = -1;

    public ThemeAdapter(List<Object> themes, Context context, EmojiSelectListener listener) {
        this.themes = themes;
        this.listener = listener;
        this.context = context;
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public TextView useLabel;
        public TextView nameText;
        public Edge_Light_View jalneTorView;
        public Radio_Image_View backgroundImage;
        public LinearLayout editButton;

        public ThemeViewHolder(View itemView) {
            super(itemView);

            jalneTorView = itemView.findViewById(R.id.itemThemeEdlighting);
            useLabel = itemView.findViewById(R.id.txtItemUse);
            nameText = itemView.findViewById(R.id.tvName);
            backgroundImage = itemView.findViewById(R.id.imgBackground);
            editButton = itemView.findViewById(R.id.imgEditTheme);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        bindTheme(holder, position);
    }

    private void bindTheme(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        ThemeViewHolder themeHolder = (ThemeViewHolder) holder;

        // Previews draw every stored size, radius and offset at half, using integer division, so a
        // width of 25 becomes 12. Style speed, colours, modes, types and background pass through
        // unchanged. Every row's name comes from its 1-based position, so position 0 shows
        // "Default 1".
        final ThemeData theme = (ThemeData) themes.get(position);
        ((ThemeViewHolder) holder).jalneTorView.setStyle(
                theme.getStyleType(),
                theme.getStyleSize()/2,
                theme.getStyleSpeed(),
                theme.getStyleColors(),
                theme.getStyleMode()
        );
        ((ThemeViewHolder) holder).jalneTorView.setLightConfig(
                theme.getLightConfigType(),
                theme.getLightConfigWidth()/2,
                theme.getLightConfigHeight()/2,
                theme.getLightConfigRadiusTop()/2,
                theme.getLightConfigRadiusBottom()/2,
                theme.getLightConfigOffset()/2
        );
        ((ThemeViewHolder) holder).jalneTorView.setGradient(
                theme.getGradientType(),
                theme.getGradientWidth()/2,
                theme.getGradientHeight()/2,
                theme.getGradientRadiusTop()/2,
                theme.getGradientRadiusBottom()/2
        );
        ((ThemeViewHolder) holder).jalneTorView.setJalneTor(
                theme.getJalneTorType(),
                theme.getJalneTorWidth()/2,
                theme.getJalneTorHeight()/2,
                theme.getJalneTorRadiusTop()/2,
                theme.getJalneTorRadiusBottom()/2,
                theme.getJalneTorOffset()/2
        );
        ((ThemeViewHolder) holder).backgroundImage.applyBackground(
                theme.getBackgroundType(),
                theme.getBackgroundColor(),
                theme.getBackgroundImage()
        );
        // Only the row whose position equals selectedIndex reads as in use. -1 matches no row.
        if (selectedIndex == position) {
            ((ThemeViewHolder) holder).useLabel.setText(R.string.txt_using);
        } else {
            ((ThemeViewHolder) holder).useLabel.setText(R.string.txt_use_now);
        }
        ((ThemeViewHolder) holder).nameText.setText("Default " + (position + 1));

        ((ThemeViewHolder) holder).editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the editor with the theme serialized inside a Bundle under "bundle", plus
                // an "update" extra. KEY_UPDATE is saved as true after the start call.
                Intent intent = new Intent(context, MainActivityJalneTor.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("theme", theme);

                intent.putExtra("bundle", bundle);
                intent.putExtra("update", "update");
                context.startActivity(intent);
                DimensionUtil.saveBoolean(DimensionUtil.KEY_UPDATE,true,context);
            }
        });

        ((ThemeViewHolder) holder).useLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time, not the holder's current adapter
                // position.
                listener.onItemClick(position);
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        progressDialog = new ProgressDialog(context);

        return new ThemeViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.theme_item, parent, false)
        );
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    /**
     * Pass -1 to clear the mark. Rebinding every row refreshes all use labels.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    ProgressDialog progressDialog;
}
