/*
 * Single shared Clock whose now() returns wall-clock milliseconds from System.currentTimeMillis;
 * the private constructor leaves instance as the way to obtain it.
 */
package unnamed;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class SystemClock2 implements com.facebook.common.time.Clock {

  public static final SystemClock2 instance = new SystemClock2();

  private SystemClock2() {}

  public static SystemClock2 getInstance() {
    return instance;
  }

  @Override
  public long now() {
    return System.currentTimeMillis();
  }
}
