/*
 * install swaps Glide's GlideUrl-to-InputStream loader for a factory whose loaders accept every
 * url and fetch through LocalFetcher. Each such load opens the raw stream of R.drawable.icon, so
 * every url image decodes to that icon. Call install before any load begins, because loads already
 * in progress keep the loader they started with.
 */
package testing;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.lanrilin.lightingwall.R;

import java.io.InputStream;

/**
 * Points Glide's url loading at a local image, so that the image grid binds its cells without
 * reaching the network.
 */
public final class LocalImages {

    public static void install(Context context) {
        // replace removes the loaders registered so far for this model and data pair, so the
        // network loader is no longer tried.
        Glide.get(context).getRegistry().replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @NonNull
            @Override
            public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory factory) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl url, int width, int height, @NonNull Options options) {
                        // The url stays the cache key, so different urls are cached apart even
                        // though they all hold the same bytes.
                        return new LoadData<>(url, new LocalFetcher(context));
                    }

                    @Override
                    public boolean handles(@NonNull GlideUrl url) {
                        // Claims every url, so no url falls through to another loader.
                        return true;
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }

    private static final class LocalFetcher implements DataFetcher<InputStream> {
        private final Context context;

        LocalFetcher(Context context) {
            this.context = context;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            // Delivers the stream at once on the calling thread, with no background work.
            callback.onDataReady(context.getResources().openRawResource(R.drawable.icon));
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // LOCAL tells Glide the data came from the device, not from a remote source.
            return DataSource.LOCAL;
        }
    }
}
