package app.themes.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilin.lightigwall.lighting.activities.MainActivityJalneTor;
import com.lanrilin.lightigwall.lighting.activities.ThemesActivityJalneTor;
import com.lanrilin.lightigwall.lighting.views.Edge_Light_View;
import com.lanrilin.lightigwall.lighting.views.Radio_Image_View;
import com.lanrilin.lightingwall.R;
import listener.EmojiSelectListener;
import db.ThemeDatabaseHelper;
import data.ThemeData;
import util.DimensionUtil;

import java.util.List;

/**
 * Same half-size previews as ThemeAdapter, but each name comes from the stored theme. A long press
 * on the preview offers to delete the theme from the database.
 */
public class DeletableThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Object> themes;
    Context context;
    EmojiSelectListener listener;
    int selectedIndex = -1;

    public DeletableThemeAdapter(List<Object> themes, Context context, EmojiSelectListener listener) {
        this.themes = themes;
        this.listener = listener;
        this.context = context;
    }

    public class DeletableThemeViewHolder extends RecyclerView.ViewHolder {
        TextView useLabel;
        TextView nameText;
        LinearLayout editButton;
        Edge_Light_View jalneTorView;
        Radio_Image_View backgroundImage;


        public DeletableThemeViewHolder(View itemView) {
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

        // Items must be ThemeData or the cast throws. Sizes, radii and offsets are halved with
        // integer division, so 25 becomes 12. Speed, colours and background pass unchanged.
        final ThemeData theme = (ThemeData) themes.get(position);
        ((DeletableThemeAdapter.DeletableThemeViewHolder) holder).jalneTorView.setStyle(theme.getStyleType(),
                theme.getStyleSize()/2,
                theme.getStyleSpeed(),
                theme.getStyleColors(),
                theme.getStyleMode());
        ((DeletableThemeAdapter.DeletableThemeViewHolder) holder).jalneTorView.setLightConfig(theme.getLightConfigType(),
                theme.getLightConfigWidth()/2,
                theme.getLightConfigHeight()/2,
                theme.getLightConfigRadiusTop()/2,
                theme.getLightConfigRadiusBottom()/2,
                theme.getLightConfigOffset()/2);
        ((DeletableThemeAdapter.DeletableThemeViewHolder) holder).jalneTorView.setGradient(
                theme.getGradientType(),
                theme.getGradientWidth()/2,
                theme.getGradientHeight()/2,
                theme.getGradientRadiusTop()/2,
                theme.getGradientRadiusBottom()/2
        );
        ((DeletableThemeAdapter.DeletableThemeViewHolder) holder).jalneTorView.setJalneTor(
                theme.getJalneTorType(),
                theme.getJalneTorWidth()/2,
                theme.getJalneTorHeight()/2,
                theme.getJalneTorRadiusTop()/2,
                theme.getJalneTorRadiusBottom()/2,
                theme.getJalneTorOffset()/2);
        ((DeletableThemeAdapter.DeletableThemeViewHolder) holder).backgroundImage.applyBackground(theme.getBackgroundType(), theme.getBackgroundColor(), theme.getBackgroundImage());
        // Only the row at selectedIndex shows the in-use label. selectedIndex starts at -1 and has
        // no setter in this class, so by default no row matches.
        if (selectedIndex == position) {
            ((DeletableThemeAdapter.DeletableThemeViewHolder) holder).useLabel.setText(R.string.txt_using);
        } else {
            ((DeletableThemeAdapter.DeletableThemeViewHolder) holder).useLabel.setText(R.string.txt_use_now);
        }
        ((DeletableThemeAdapter.DeletableThemeViewHolder) holder).nameText.setText(theme.getName());

        ((DeletableThemeAdapter.DeletableThemeViewHolder) holder).editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same editor hand-off as ThemeAdapter: the theme is serialized into a Bundle
                // under "bundle" with an "update" extra, and KEY_UPDATE is set true afterwards.
                Intent intent = new Intent(context, MainActivityJalneTor.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("theme", theme);

                intent.putExtra("bundle", bundle);
                intent.putExtra("update", "update");
                context.startActivity(intent);
                DimensionUtil.saveBoolean(DimensionUtil.KEY_UPDATE,true,context);
            }
        });

        ((DeletableThemeAdapter.DeletableThemeViewHolder) holder).useLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes from the bind that set this listener.
                listener.onItemClick(position);
            }
        });

        ((DeletableThemeAdapter.DeletableThemeViewHolder) holder).jalneTorView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The dialog cannot be cancelled by back or outside touch, so only Yes or No
                // closes it.
                new AlertDialog.Builder(context)
                        .setCancelable(false)
                        .setTitle("Alert!")
                        .setMessage("Do you want to delete this theme?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                              // Deletes by the theme id turned into a string, against database
                              // "ThemeDataBase" version 1. A result above zero counts as a
                              // successful delete.
                              ThemeDatabaseHelper themeDataBase = new ThemeDatabaseHelper(context, "ThemeDataBase", null, 1);
                              if (themeDataBase.deleteTheme(""+theme.getId()) > 0) {
                                  // A reload after success goes through the host activity, so
                                  // context must be a ThemesActivityJalneTor or the cast throws.
                                  // This adapter's own list is not changed here.
                                  Toast.makeText(context, "Theme is Deleted", Toast.LENGTH_SHORT).show();
                                  ((ThemesActivityJalneTor) context).loadThemes();
                              } else {
                                  Toast.makeText(context, "Theme is Not Deleted", Toast.LENGTH_SHORT).show();
                              }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Closes the dialog without touching the database.
                                dialog.cancel();
                            }
                        })
                        .create()
                        .show();

                // Returning false leaves the long press unconsumed, so the view may still receive
                // a click when the press ends.
                return false;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        progressDialog = new ProgressDialog(context);

        return new DeletableThemeViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.theme_item, parent, false)
        );
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    ProgressDialog progressDialog;
}
