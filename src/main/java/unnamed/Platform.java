/*
 * Detects the runtime once, when the class loads, and exposes matching behaviour through one
 * shared INSTANCE: a callback executor, a Retrofit call adapter factory and support for interface
 * default methods. Android is tried first, then Java 8, with the plain base as fallback.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

import retrofit2.CallAdapter;

/** Platform-specific methods. */
public class Platform {
  public static final Platform INSTANCE = findPlatform();

  public static Platform get() {
    return INSTANCE;
  }

  public static Platform findPlatform() {
    try {
      // Loading succeeds only where Android's Build class exists.
      Class.forName("android.os.Build");
      return new AndroidPlatform();
    } catch (ClassNotFoundException ignored) {
    }
    try {
      // Optional arrived in Java 8, so finding it marks a Java 8 or later runtime.
      Class.forName("java.util.Optional");
      return new Java8Platform();
    } catch (ClassNotFoundException ignored) {
    }
    return new Platform();
  }

  public CallAdapter.Factory createCallAdapter(Executor callbackExecutor) {
    if (callbackExecutor != null) {
      return new ExecutorCallAdapterFactory(callbackExecutor);
    }
    // With no executor, the shared default factory is used instead of an executor-backed one.
    return DefaultCallAdapterFactory.INSTANCE;
  }

  public Executor defaultCallbackExecutor() {
    return null;
  }

  public boolean isDefaultMethod(Method method) {
    return false;
  }

  public Object invokeDefaultMethod(
      Method method, Class<?> declaringClass, Object object, Object... args) throws Throwable {
    throw new UnsupportedOperationException();
  }

  @IgnoreJRERequirement // Only classloaded and used on Java 8.
  public static class Java8Platform extends Platform {

    @Override
    public boolean isDefaultMethod(Method method) {
      return method.isDefault();
    }

    @Override
    public Object invokeDefaultMethod(
        Method method, Class<?> declaringClass, Object object, Object... args) throws Throwable {
      Constructor<MethodHandles.Lookup> constructor =
          MethodHandles.Lookup.class.getDeclaredConstructor(Class.class, int.class);
      // Opens the private Lookup constructor; unreflectSpecial on the resulting lookup then calls
      // the interface's default body on the object, bypassing any override.
      constructor.setAccessible(true);
      return constructor
          .newInstance(declaringClass, -1)
          .unreflectSpecial(method, declaringClass)
          .bindTo(object)
          .invokeWithArguments(args);
    }
  }

  public static class AndroidPlatform extends Platform {
    @Override
    public CallAdapter.Factory createCallAdapter(Executor callbackExecutor) {
      // Unlike the base, it never falls back to the default factory and uses the executor as
      // given.
      return new ExecutorCallAdapterFactory(callbackExecutor);
    }

    @Override
    public Executor defaultCallbackExecutor() {
      return new MainThreadExecutor();
    }

    public static class MainThreadExecutor implements Executor {
      public final Handler handler = new Handler(Looper.getMainLooper());

      @Override
      public void execute(Runnable r) {
        // Posts each task to the main looper, so callbacks run on the UI thread after the current
        // message.
        handler.post(r);
      }
    }
  }
}
