/*
 * Shows ThemeData items as preview rows in a RecyclerView. Each bind copies a theme's style, hole,
 * infility, notch and background onto the row's views at half scale, then wires three actions. The
 * edit button opens MainSettingActivityJalneTor with the theme. The use label passes the row
 * position to the listener. A long press on the preview asks for confirmation, deletes the theme
 * from the database and has the host activity reload.
 */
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

import com.lanrilin.lightigwall.lighting.activities.MainSettingActivityJalneTor;
import com.lanrilin.lightigwall.lighting.activities.ThemesActivityJalneTor;
import com.lanrilin.lightigwall.lighting.views.Edge_Light_View;
import com.lanrilin.lightigwall.lighting.views.Radio_Image_View;
import com.lanrilin.lightingwall.R;
import listener.EmojiSelectListener;
import db.ThemeDatabaseHelper;
import data.ThemeData;
import util.DimensionUtil;

import java.util.List;

public class DeletableThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is stored without a copy, and every element must be a ThemeData or binding
     * throws on the cast.
     */
    List<Object> themes;
    Context context;
    EmojiSelectListener listener;
    /**
     * A value of -1 means no row is marked as in use.
     */
    int selectedIndex = -1;

    public DeletableThemeAdapter(List<Object> themes, Context context, EmojiSelectListener listener) {
        this.themes = themes;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Looks up the row's child views once per holder, so binding does not repeat findViewById.
     */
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

    /**
     * The holder cast is safe only because onCreateViewHolder always builds a
     * DeletableThemeViewHolder, whatever the view type.
     */
    private void bindTheme(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // The size and most shape values are halved to fit the smaller preview. For example, a
        // hole width of 60 becomes 30, while cornerTop is passed unchanged.
        final ThemeData theme = (ThemeData) themes.get(position);
        ((DeletableThemeAdapter.DeletableThemeViewHolder) holder).jalneTorView.setStyle(theme.getSpeed(),
                theme.getSize()/2,
                theme.getCornerTop(),
                theme.getColors(),
                theme.getShape());
        ((DeletableThemeAdapter.DeletableThemeViewHolder) holder).jalneTorView.setHole(theme.getHoleShape(),
                theme.getHoleX()/2,
                theme.getHoleY()/2,
                theme.getHoleRadiusX()/2,
                theme.getHoleRadiusY()/2,
                theme.getHoleCorner()/2);
        ((DeletableThemeAdapter.DeletableThemeViewHolder) holder).jalneTorView.setInfility(
                theme.getInfilityShape(),
                theme.getInfilityWidth()/2,
                theme.getInfilityHeight()/2,
                theme.getInfilityRadiusTop()/2,
                theme.getInfilityRadiusBottom()/2
        );
        ((DeletableThemeAdapter.DeletableThemeViewHolder) holder).jalneTorView.setNotch(
                theme.isNotchCheck(),
                theme.getNotchTop()/2,
                theme.getNotchBottom()/2,
                theme.getNotchHeight()/2,
                theme.getNotchRadiusTop()/2,
                theme.getNotchRadiusBottom()/2);
        ((DeletableThemeAdapter.DeletableThemeViewHolder) holder).backgroundImage.applyBackground(theme.getCheckBackground(), theme.getColorBg(), theme.getLinkBg());
        // Both branches set the label, so a recycled row never keeps a "using" label from the
        // theme it showed before.
        if (selectedIndex == position) {
            ((DeletableThemeAdapter.DeletableThemeViewHolder) holder).useLabel.setText(R.string.txt_using);
        } else {
            ((DeletableThemeAdapter.DeletableThemeViewHolder) holder).useLabel.setText(R.string.txt_use_now);
        }
        ((DeletableThemeAdapter.DeletableThemeViewHolder) holder).nameText.setText(theme.getTitle());

        ((DeletableThemeAdapter.DeletableThemeViewHolder) holder).editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The theme goes into a Bundle with putSerializable, so ThemeData must be
                // Serializable. The "update" extra goes along with it.
                Intent intent = new Intent(context, MainSettingActivityJalneTor.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("theme", theme);

                intent.putExtra("bundle", bundle);
                intent.putExtra("update", "update");
                context.startActivity(intent);
                // Stores the update flag through DimensionUtil after the settings screen is
                // requested.
                DimensionUtil.putBoolean(DimensionUtil.KEY_UPDATE,true,context);
            }
        });

        ((DeletableThemeAdapter.DeletableThemeViewHolder) holder).useLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured when this row was bound.
                listener.onItemClick(position);
            }
        });

        ((DeletableThemeAdapter.DeletableThemeViewHolder) holder).jalneTorView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The dialog is not cancelable, so a back press or an outside tap cannot dismiss
                // it. The user must choose Yes or No.
                new AlertDialog.Builder(context)
                        .setCancelable(false)
                        .setTitle("Alert!")
                        .setMessage("Do you want to delete this theme?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                              // Opens the helper for the database named ThemeDataBase at version
                              // 1, using the theme's id as a string. A result above zero counts as
                              // a successful delete.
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
                                // Dismisses the dialog and leaves the theme untouched.
                                dialog.cancel();
                            }
                        })
                        .create()
                        .show();

                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        progressDialog = new ProgressDialog(context);

        // Inflates with attachToRoot false, since RecyclerView attaches the row itself.
        return new DeletableThemeViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.theme_item, parent, false)
        );
    }

    @Override
    public int getItemCount() {
        // Follows the size of the stored list, so changes made to that list elsewhere only show
        // after a notify call.
        return themes.size();
    }

    ProgressDialog progressDialog;
}
