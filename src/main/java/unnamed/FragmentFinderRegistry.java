/*
 * Finds and caches a FirstFragmentFinder for each activity class by loading a class named after
 * the activity plus the suffix _FragmentFinder. When no such class exists, it walks up the
 * activity's superclasses. When nothing fits, it caches a shared empty finder that maps every id
 * to null and every fragment class to -1. The cache and the singleton are unsynchronized, in line
 * with the main-thread annotation on getInstance.
 */
package unnamed;

import androidx.annotation.MainThread;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.qmuiteam.qmui.arch.first.FirstFragmentFinder;

import java.util.HashMap;

public class FragmentFinderRegistry {
    public static final String TAG = "FirstFragmentFinders";
    public static FragmentFinderRegistry instance;
    public static boolean debug;
    public static final FirstFragmentFinder EMPTY_FINDER = new FirstFragmentFinder() {
        @Override
        public Class<? extends QMUIFragment> getFragmentClassById(int id) {
            return null;
        }

        @Override
        public int getIdByFragmentClass(Class<? extends QMUIFragment> clazz) {
            return -1;
        }
    };


    public HashMap<Class<?>, FirstFragmentFinder> finderCache = new HashMap<>();

    private FragmentFinderRegistry() {
    }

    @MainThread
    public static FragmentFinderRegistry getInstance() {
        if (instance == null) {
            instance = new FragmentFinderRegistry();
        }
        return instance;
    }

    public static void setDebug(boolean d) {
        debug = d;
    }

    public FirstFragmentFinder findFinder(Class<? extends QMUIFragmentActivity> clazz) {
        // Cache hits, cached EMPTY_FINDER results included, return at once, so the reflective
        // lookup runs once per class that has a loader.
        FirstFragmentFinder finder = finderCache.get(clazz);
        if (finder != null) {
            return finder;
        }
        ClassLoader classLoader = clazz.getClassLoader();
        // A class without a loader returns null and is not cached, unlike every other miss.
        if (classLoader == null) {
            return null;
        }
        // Example: for a.b.MainActivity the loader looks for a.b.MainActivity_FragmentFinder.
        String name = clazz.getName() + "_" + "FragmentFinder";
        try {
            Class<FirstFragmentFinder> finderClass = FirstFragmentFinder.class;
            Class<?> firstFragmentFinder = classLoader.loadClass(name);
            // A loaded class that does not implement FirstFragmentFinder leaves finder null, so it
            // falls to EMPTY_FINDER without any superclass search.
            if (finderClass.isAssignableFrom(firstFragmentFinder)) {
                finder = (FirstFragmentFinder) firstFragmentFinder.newInstance();
            }
        } catch (ClassNotFoundException e) {
            // Only a missing class triggers the superclass search. The recursive call caches the
            // finder under the superclass, and the result is cached again under this class below.
            Class<?> superClass = clazz.getSuperclass();
            if (superClass != null && QMUIFragmentActivity.class.isAssignableFrom(superClass)) {
                finder = findFinder((Class<? extends QMUIFragmentActivity>) superClass);
            }
        } catch (IllegalAccessException e) {
            // Reflection failures are printed only when debug is set, and then fall through to
            // EMPTY_FINDER.
            if (debug) {
                e.printStackTrace();
            }
        } catch (InstantiationException e) {
            if (debug) {
                e.printStackTrace();
            }
        }
        if (finder == null) {
            finder = EMPTY_FINDER;
        }
        finderCache.put(clazz, finder);
        return finder;
    }
}
