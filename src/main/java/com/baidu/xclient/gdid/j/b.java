/*
 * Keeps one background-priority HandlerThread and its Handler in static fields; a() and b() run
 * c() under the class lock so the thread is started before either is returned, and a(Runnable)
 * posts non-null tasks through b(), sending any Throwable to d.a.
 */
package com.baidu.xclient.gdid.j;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class b
  extends HandlerThread
{
  public static b a;
  public static Handler b;
  
  public b()
  {
    super("BackgroundThread", Process.THREAD_PRIORITY_BACKGROUND);
  }
  
  public static b a()
  {
    synchronized (b.class)
    {
      c();
      return a;
    }
  }
  
  public static Handler b()
  {
    synchronized (b.class)
    {
      c();
      return b;
    }
  }
  
  public void a(Runnable paramRunnable)
  {
    if (paramRunnable != null) {
      try
      {
        b().post(paramRunnable);
      }
      catch (Throwable localThrowable)
      {
        d.a(localThrowable);
      }
    }
  }
  
  // Lazily creates and starts the shared thread together with its handler
  public static void c()
  {
    if (a == null)
    {
      a = new b();
      a.start();
      b = new Handler(a.getLooper());
    }
  }
}
