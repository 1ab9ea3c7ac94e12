/*
 * Shows a two-column grid of remote wallpaper images, with a banner ad and a toolbar that has an
 * up button. onCreate sets up the ad, toolbar and RecyclerView, then fills the images list with
 * fixed image URLs wrapped in ImageItem. It finishes by calling setupAdapter, which hands that
 * list and this activity to ImageAdapter. The connectivity state is read once in onCreate, kept in
 * networkInfo and reused by the menu handler. onDestroy releases the banner ad before the activity
 * is torn down.
 */
package com.lanrilin.lightigwall;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.lanrilin.lightingwall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import wallpaper.ImageAdapter;
import wallpaper.ImageItem;

public class Amber extends AppCompatActivity {

    /**
     * Entries shown in the grid. A fresh list is created in each onCreate and handed to the
     * adapter, so setupAdapter only makes sense once it has been filled.
     */
    private List<ImageItem> images;
    /**
     * Replaced by a new instance on every setupAdapter call, and that instance is then attached to
     * recyclerView.
     */
    public ImageAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * banner ads *
     */
    private AdView adView;
    /**
     * Progress Dialog loading *
     */
    ProgressDialog progressDialog;
    /**
     * Snapshot of the active network, taken once in onCreate. Null means no network was active at
     * that moment, and onOptionsItemSelected reads this stored value rather than querying again.
     */
    NetworkInfo networkInfo;

    /**
     * Wraps the current images list in a new ImageAdapter and attaches it to the grid.
     * recyclerView must already have been found, or setAdapter fails on null, which is why
     * onCreate calls this last.
     */
    private void setupAdapter() {

        adapter = new ImageAdapter(images, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, because banner_container, toolbar
        // and recyclerview are all looked up in it.
        setContentView(R.layout.activity_amber);
        /**    banner ads*/

        AudienceNetworkAds.initialize(this);
        // The ad unit id comes from the fbbwalllist string resource, and the banner is 50 dp high.
        adView = new AdView(this, getString(R.string.fbbwalllist), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // The view is attached to its container and then loaded. This same adView is the one
        // destroyed in onDestroy.
        adContainer.addView(adView);
        adView.loadAd();
        /**
         * For action bar
         * */
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);


        // Clearing the fullscreen flag keeps the status bar visible above the toolbar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setSupportActionBar(toolbar);

        // requireNonNull throws if no support action bar exists. Once setSupportActionBar has run,
        // the toolbar is that action bar, so the next line calls it without a check.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        /**
         * For progress Bar
         * */
        progressDialog = new ProgressDialog(this);
        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);


        // getActiveNetworkInfo returns null when no network is active. The branches below test
        // only for null versus non-null, so any non-null result counts as online and shows the
        // Loading toast.
        networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null) {
            Toast.makeText(Amber.this, "Loading..", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(Amber.this, "No Internet Connection!", Toast.LENGTH_LONG).show();
        }
        recyclerView = findViewById(R.id.recyclerview);
        // A fixed size lets RecyclerView skip re-measuring itself when its items change.
        recyclerView.setHasFixedSize(true);
        // With two columns, the 68 entries added below fill 34 rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // A new list is made each time the activity is created, so nothing carries over from an
        // earlier instance.
        images = new ArrayList<>();


        // Insertion order is display order, so positions 0 and 1 form the first row. The URL at
        // position 41 appears again at position 67, so the same image fills two cells.
        images.add(new ImageItem("https://i.pinimg.com/564x/a0/ed/0a/a0ed0a9608e442b7291104d3a85fcbed.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/51/66/37/51663740cada8d88fd239905842b5c19.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/a6/ec/cb/a6eccbc8389106acbb566146d6273a63.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/df/4c/50/df4c506b2edae8c637acaf20158e0559.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/ee/2d/87/ee2d87eeed80dea073926d67f6c8ce54.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/1f/a6/e2/1fa6e23b4cf090d6e761260416657cc6.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/a3/22/f7/a322f7d20439266dc2d2c81b9180b482.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/ee/4d/ba/ee4dbae17aed435ab1154ac3c8ade10b.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/5e/88/d5/5e88d505d6b5dd36b7d2d39c7b5e1629.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/e9/db/4d/e9db4d4bc1338eaadf3e27165042f317.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/c9/2c/13/c92c132ba539d3896ed4bc35ea1bdbbd.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/91/d4/85/91d48522aa501bf5fd3efb9e9e839163.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/46/5d/3d/465d3d3adc6f51dabf2f1ee8273f3b2e.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/fa/90/c1/fa90c1173296a8504b63227eded70ede.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/fe/3e/af/fe3eafdb7737450f9c40aadb4e660003.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/84/79/f1/8479f1b0fd3205473a46958381e3a089.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/38/b8/0e/38b80e48a6c3d721096504e181bcf532.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/82/f1/19/82f119e9a95c2e29205cfa09d46189ae.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/60/4b/dc/604bdc536f064dbb6f41733cfbae4e70.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/66/6c/ab/666cab1bb1b1eaff2198c2f4336e4876.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/1d/2c/06/1d2c06789c1f3edaabbf54e54da90ca8.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/e0/47/a3/e047a35f0d5523452b6434e9423260d0.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/36/6c/5d/366c5d0a2e8d4514b5162050d5b80500.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/0a/b3/f3/0ab3f376184db8cc5ca5d165db90fb1a.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/af/8a/38/af8a38198e22c3a744217e6fa1533c08.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/0b/1c/62/0b1c6226728a6c781925ed396191d3d9.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/7f/44/91/7f4491f07e946223db2ad749e33afcc4.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/1e/db/be/1edbbe5a835fe60189244875c97d8cfd.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/28/94/c1/2894c1e22abb86863076e88e9509a111.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/54/5c/5b/545c5bbf70f69511afc6a16cfd988fd1.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/87/3a/97/873a972b08cb0531de57caceffbca0fa.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/6a/4c/69/6a4c690ca8eaa148049dc19b58f9daa5.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/39/41/1b/39411b836e683530933f1c8f19083ff7.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/29/61/77/296177001403c23baa3e26d2b6c56ff0.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/35/74/66/357466fa0caa87308a82c4eefcfc0a00.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/fc/c5/51/fcc551f21f4d7237a04f854cf9a355c5.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/af/c0/ec/afc0ec0ed5ed19a52b11dab257205093.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/f2/e9/d1/f2e9d185d34a29a7247becc42b1bffa2.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/bc/08/04/bc0804df4d8af0a41cf841e2974dcdf3.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/36/a8/40/36a84002b74627833cf133765268bd3a.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/76/b3/4e/76b34e945842b246d9e26674778f6a49.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/98/f5/9e/98f59eb3bf18018babcb547ede51a3ae.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/f3/c2/76/f3c276207d1ac6b1efae17958e348fdf.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/1e/a3/dd/1ea3dd7938ae00701223f4787b82dca6.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/38/93/c9/3893c98ee2bc14c68e02fc5e758698f2.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/0f/44/c8/0f44c854e94bbd0501e97b964f264d14.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/c0/81/b1/c081b165eebb2fe88860b56294dc970c.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/6d/d6/f2/6dd6f2274c9bbd17ca574dbe4606e252.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/7b/d4/70/7bd470cf0ad6695721a035a947fd5f17.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/5b/b2/7e/5bb27e5e794990e3d5f672804fccc8be.jpg"));
        // This entry uses the originals path segment instead of the 564x segment used by every
        // other entry.
        images.add(new ImageItem("https://i.pinimg.com/originals/a8/5e/f5/a85ef561ba942ad859214dd2c09b2617.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/52/3f/ca/523fcade56cd323361778664e48aa3f9.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/6a/0c/69/6a0c699979434fda029170f7974cc96c.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/ad/9b/e9/ad9be9db3e841fc6c474fb14db9ac4aa.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/fe/d9/b8/fed9b87502ee4308ad662800f9126855.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/94/fe/c4/94fec46117060da71039034a4a7abf51.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/f1/4b/1d/f14b1d2954ebc2061ad08b6857cf2b48.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/3d/18/9c/3d189cd3a0803b51ef93969700e3b10d.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/2b/66/65/2b6665b22757b29f066f9e746eb9b3c9.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/fd/a6/f1/fda6f1b53d319d8c46969f411f29877a.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/7f/81/d9/7f81d9c3f031390445691df097208c6e.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/ff/15/3e/ff153ea60efed6291be468fedead5b58.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/e1/5a/55/e15a55e7ed7aa0ed1d4d9c9689b148b0.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/ba/a6/c4/baa6c4bb56e78843c3070f11c4e97d4d.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/5c/0c/c5/5c0cc575d403a3c3db66324d96c05fd6.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/02/9e/9c/029e9c7e68ca7b9e27047da6f2f46408.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/de/49/43/de49435510a492c311993c17636aa879.jpg"));
        images.add(new ImageItem("https://i.pinimg.com/564x/98/f5/9e/98f59eb3bf18018babcb547ede51a3ae.jpg"));
        // Called only once the list is complete, so the adapter has all 68 entries from its first
        // layout pass.
        setupAdapter();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the mains menu, which supplies the action_search item handled in
        // onOptionsItemSelected. Returning true makes the menu show.
        getMenuInflater().inflate(R.menu.mains, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where onCreate ended before the ad view was created.
        // Destroying it here releases the ad's resources before the superclass teardown.
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action_search item restarts the screen. finish ends this instance, and startActivity
        // relaunches it with the same intent, so the new instance runs onCreate again, including
        // its connectivity check and list building.
        if (id == R.id.action_search) {
            finish();
            startActivity(getIntent());
            // networkInfo is the value captured in this instance's onCreate, not a fresh check.
            // When it is non-null, setupAdapter rebuilds the adapter on the grid of this finishing
            // instance.
            if (networkInfo != null) {
                setupAdapter();
            } else {
                Toast.makeText(Amber.this, "Internet Not Connected!", Toast.LENGTH_SHORT).show();
            }
        }
        // Every item, including action_search, is passed on to the superclass, so items this
        // method does not handle still get the default handling.
        return super.onOptionsItemSelected(item);
    }


}
