/*
 * Callback interface that passes one Date to its implementer.
 */
package unnamed;

import java.util.Date;

public interface DateListener {
  void onDateSet(Date date);
}
