/*
 * Logs the given Throwable, with its stack trace, as a warning tagged "gdid".
 */
package com.baidu.xclient.gdid.j;

import android.util.Log;

/**
 * Reports a failure caught on the shared background thread (see b).
 */
public class d {
  public static void a(Throwable paramThrowable)
  {
    Log.w("gdid", paramThrowable);
  }
}
