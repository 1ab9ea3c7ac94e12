/*
 * Shows ThemeData items as numbered default-theme preview rows in a RecyclerView, drawn at half
 * scale. The edit button opens MainSettingActivityJalneTor with the theme and an update flag. The
 * use label passes the row position to the listener. setSelectedIndex chooses which row reads as
 * in use and rebinds the list.
 */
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

import com.lanrilin.lightigwall.lighting.activities.MainSettingActivityJalneTor;
import com.lanrilin.lightigwall.lighting.views.Edge_Light_View;
import com.lanrilin.lightigwall.lighting.views.Radio_Image_View;
import com.lanrilin.lightingwall.R;
import listener.EmojiSelectListener;
import data.ThemeData;
import util.DimensionUtil;

import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every element must be a ThemeData, because binding casts each item. The list is kept by
     * reference.
     */
    private List<Object> themes;
    public Context context;
    public EmojiSelectListener listener;
    /**
     * Starts at -1, so no row shows the "using" label until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    public ThemeAdapter(List<Object> themes, Context context, EmojiSelectListener listener) {
        this.themes = themes;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Caches the theme_item child views once per holder.
     */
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

    /**
     * The casts hold because onCreateViewHolder only ever creates ThemeViewHolder.
     */
    private void bindTheme(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        ThemeViewHolder themeHolder = (ThemeViewHolder) holder;

        // Dimensions are halved for the preview. For example, a notch height of 40 is drawn as 20,
        // while speed, cornerTop, colors and shapes pass through unchanged.
        final ThemeData theme = (ThemeData) themes.get(position);
        ((ThemeViewHolder) holder).jalneTorView.setStyle(
                theme.getSpeed(),
                theme.getSize()/2,
                theme.getCornerTop(),
                theme.getColors(),
                theme.getShape()
        );
        ((ThemeViewHolder) holder).jalneTorView.setHole(
                theme.getHoleShape(),
                theme.getHoleX()/2,
                theme.getHoleY()/2,
                theme.getHoleRadiusX()/2,
                theme.getHoleRadiusY()/2,
                theme.getHoleCorner()/2
        );
        ((ThemeViewHolder) holder).jalneTorView.setInfility(
                theme.getInfilityShape(),
                theme.getInfilityWidth()/2,
                theme.getInfilityHeight()/2,
                theme.getInfilityRadiusTop()/2,
                theme.getInfilityRadiusBottom()/2
        );
        ((ThemeViewHolder) holder).jalneTorView.setNotch(
                theme.isNotchCheck(),
                theme.getNotchTop()/2,
                theme.getNotchBottom()/2,
                theme.getNotchHeight()/2,
                theme.getNotchRadiusTop()/2,
                theme.getNotchRadiusBottom()/2
        );
        ((ThemeViewHolder) holder).backgroundImage.applyBackground(
                theme.getCheckBackground(),
                theme.getColorBg(),
                theme.getLinkBg()
        );
        // Both labels are set explicitly, so a recycled row drops the "using" text from its last
        // theme.
        if (selectedIndex == position) {
            ((ThemeViewHolder) holder).useLabel.setText(R.string.txt_using);
        } else {
            ((ThemeViewHolder) holder).useLabel.setText(R.string.txt_use_now);
        }
        ((ThemeViewHolder) holder).nameText.setText("Default " + (position + 1));

        ((ThemeViewHolder) holder).editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the theme as a Serializable in a Bundle under "bundle", together with an
                // "update" extra, and then records the update flag through DimensionUtil.
                Intent intent = new Intent(context, MainSettingActivityJalneTor.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("theme", theme);

                intent.putExtra("bundle", bundle);
                intent.putExtra("update", "update");
                context.startActivity(intent);
                DimensionUtil.putBoolean(DimensionUtil.KEY_UPDATE,true,context);
            }
        });

        ((ThemeViewHolder) holder).useLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time.
                listener.onItemClick(position);
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        progressDialog = new ProgressDialog(context);

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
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
     * Rebinds every row, so both the row losing the "using" label and the row gaining it refresh.
     * For example, moving from 2 to 5 updates both rows, and -1 clears the mark.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    ProgressDialog progressDialog;
}
