/*
 * Declares one call that enqueues work for a request UUID described by WorkSpecParams, returning a
 * ListenableFuture<Void>.
 */
package app.work;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public interface WorkEnqueuer {
  ListenableFuture<Void> enqueue(
      Context context, UUID workRequestUuid, WorkSpecParams workSpecParams);
}
