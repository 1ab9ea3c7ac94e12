/*
 * Declares one call that enqueues work for a request UUID with androidx.work input Data, returning
 * a ListenableFuture<Void>.
 */
package app.work;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public interface WorkEnqueueHandler {
  ListenableFuture<Void> enqueue(Context context, UUID workRequestUuid, androidx.work.Data inputData);
}
