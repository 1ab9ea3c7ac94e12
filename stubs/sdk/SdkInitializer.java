/* Stand-in for the ad SDK start-up (not rebuilt here): it reports back at once. */
package sdk;

import android.content.Context;

import sdkcallback.InitCallback;
import sdkcallback.InitResult;

public final class SdkInitializer {
    public static void initialize(Context context, InitCallback callback) {
        callback.onInitialized(new InitResult());
    }
}
