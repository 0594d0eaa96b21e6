/*
 * Contract for a named, switchable source that decides for each Uri whether it accepts it.
 */
package unnamed;

import android.net.Uri;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public interface UriSource {

  String getName();

  boolean isEnabled();

  boolean accepts(Uri uri);

  @Override
  boolean equals(Object obj);

  @Override
  int hashCode();

  @Override
  String toString();
}
