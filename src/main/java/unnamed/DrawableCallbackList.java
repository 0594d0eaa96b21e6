/*
 * Fans one Drawable's invalidate and schedule calls out to several Drawable.Callback targets held
 * only by weak reference, so registering here does not by itself keep a target reachable. Each
 * pass over the list drops references whose target has been collected. The copy-on-write list
 * allows removal in the middle of a loop without concurrent-modification errors, and
 * WeakCallbackRef's equality by target stops addIfAbsent from adding the same callback twice.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public class DrawableCallbackList implements Drawable.Callback {
  public final CopyOnWriteArrayList<WeakCallbackRef> callbacks = new CopyOnWriteArrayList<>();
  public final boolean useInvalidateView;

  public DrawableCallbackList() {
    this(false);
  }

  public DrawableCallbackList(boolean useInvalidateView) {
    this.useInvalidateView = useInvalidateView;
  }

  public void addCallback(Drawable.Callback callback) {
    // Prunes cleared references before adding the new one.
    for (int i = 0; i < callbacks.size(); i++) {
      WeakCallbackRef ref = callbacks.get(i);
      Drawable.Callback registered = ref.get();
      if (registered == null) {
        callbacks.remove(ref);
      }
    }

    callbacks.addIfAbsent(new WeakCallbackRef(callback));
  }

  public void removeCallback(Drawable.Callback callback) {
    for (int i = 0; i < callbacks.size(); i++) {
      WeakCallbackRef ref = callbacks.get(i);
      Drawable.Callback registered = ref.get();
      if (registered == null || registered == callback) {
        callbacks.remove(ref);
        // Stepping back keeps the index on the entry that moved into the removed slot.
        i--;
      }
    }
  }

  @Override
  public void invalidateDrawable(@NonNull Drawable who) {
    for (int i = 0; i < callbacks.size(); i++) {
      WeakCallbackRef ref = callbacks.get(i);
      Drawable.Callback callback = ref.get();
      if (callback != null) {
        // With useInvalidateView set, a View target redraws as a whole instead of being passed the
        // drawable.
        if (useInvalidateView && callback instanceof View) {
          ((View) callback).invalidate();
        } else {
          callback.invalidateDrawable(who);
        }
      } else {
        callbacks.remove(ref);
        i--;
      }
    }
  }

  @Override
  public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
    for (int i = 0; i < callbacks.size(); i++) {
      WeakCallbackRef ref = callbacks.get(i);
      Drawable.Callback callback = ref.get();
      if (callback != null) {
        // The same Runnable and time go to every live target, and each target schedules it itself.
        callback.scheduleDrawable(who, what, when);
      } else {
        callbacks.remove(ref);
        i--;
      }
    }
  }

  @Override
  public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
    for (int i = 0; i < callbacks.size(); i++) {
      WeakCallbackRef ref = callbacks.get(i);
      Drawable.Callback callback = ref.get();
      if (callback != null) {
        callback.unscheduleDrawable(who, what);
      } else {
        callbacks.remove(ref);
        i--;
      }
    }
  }

  public static final class WeakCallbackRef extends WeakReference<Drawable.Callback> {
    public WeakCallbackRef(Drawable.Callback callback) {
      super(callback);
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (null == obj || getClass() != obj.getClass()) {
        return false;
      }
      // References are equal when they point at the same object; two cleared references are also
      // equal, because both return null.
      return get() == ((WeakCallbackRef) obj).get();
    }

    @Override
    public int hashCode() {
      Drawable.Callback callback = get();
      // The hash follows the target and becomes 0 once the target is collected.
      return callback != null ? callback.hashCode() : 0;
    }
  }
}
