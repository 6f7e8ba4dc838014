package com.gardatra.mobile.android.trueme;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.gardatra.mobile.android.trueme.utils.DbUtility;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Stream;

/**
 * A fresh install, also a second one within a test: the app's files, databases and preferences are wiped, and, as a
 * fresh install is a fresh process, every non-final static field of the app's classes is put back to the value its
 * class initializer gives (read from a throwaway copy of the class). Robolectric clears app data per test but keeps the
 * app's classes, so caches in static fields (PreferenceUtility's SharedPreferences, DbUtility's data, singletons)
 * would otherwise carry one install into the next. The previous install's process is gone first: what it still had
 * running (an AsyncTask, a thread of its own, an OkHttp call whose answer is on its way, such as the device
 * registration of a test that ended at UserVerificationActivity) runs out, with what it posts to the main thread,
 * before the wipe, so none of it lands in the new install's preferences or static fields.
 */
public final class FreshInstall {
    private static final String PKG = "com.gardatra.mobile.android.trueme.";
    private static Map<Field, Object> initial;

    private FreshInstall() {
    }

    public static synchronized void reset() {
        long end = System.currentTimeMillis() + 20000;
        for (int quiet = 0; quiet < 2; ) {
            shadowOf(Looper.getMainLooper()).idle();
            String busy = busy();
            quiet = busy == null ? quiet + 1 : 0;
            if (busy != null && System.currentTimeMillis() > end) {
                throw new IllegalStateException("the previous install's work does not end: " + busy);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        Context app = RuntimeEnvironment.getApplication();
        File data = app.getFilesDir().getParentFile();
        Set<String> prefs = new HashSet<>(Set.of(PKG + "TRUE_ME"));
        String[] stored = new File(data, "shared_prefs").list();
        for (String name : stored == null ? new String[0] : stored) {
            prefs.add(name.replaceAll("\\.xml$", ""));
        }
        for (String name : prefs) {
            app.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
        }
        for (String dir : new String[]{"files", "databases", "cache"}) {
            delete(new File(data, dir));
        }
        if (initial == null) {
            initial = initialValues();
        }
        for (Map.Entry<Field, Object> e : initial.entrySet()) {
            Object v = e.getValue();
            try {
                e.getKey().set(null, v instanceof Object[] ? ((Object[]) v).clone()
                        : v instanceof ArrayList ? new ArrayList<>() : v instanceof HashMap ? new HashMap<>() : v);
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    /** What of the app still runs off the main thread (queued AsyncTasks, app code, OkHttp calls); null when nothing. */
    private static String busy() {
        if (!((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getQueue().isEmpty()) {
            return "queued AsyncTasks";
        }
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement f : t.getKey() == Thread.currentThread() ? new StackTraceElement[0] : t.getValue()) {
                String c = f.getClassName();
                if (c.equals("okhttp3.RealCall$AsyncCall") || c.startsWith(PKG) && !c.startsWith(PKG + "standin.")) {
                    return t.getKey().getName() + " at " + f;
                }
            }
        }
        return null;
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        for (File c : children == null ? new File[0] : children) {
            delete(c);
            c.delete();
        }
    }

    private static Map<Field, Object> initialValues() {
        ClassLoader app = DbUtility.class.getClassLoader();
        Path root;
        try {
            String self = DbUtility.class.getName().replace('.', '/') + ".class";
            String url = app.getResource(self).toURI().toString();
            root = Paths.get(new java.net.URI(url.substring(0, url.length() - self.length())));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ClassLoader copy = new ClassLoader(app) {
            @Override
            protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.startsWith(PKG)) {
                    return super.loadClass(name, resolve);
                }
                Class<?> c = findLoadedClass(name);
                if (c == null) {
                    try {
                        byte[] b = Files.readAllBytes(root.resolve(name.replace('.', '/') + ".class"));
                        c = defineClass(name, b, 0, b.length);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
                return c;
            }
        };
        Map<Field, Object> values = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(root.resolve(PKG.replace('.', '/')))) {
            files = s.filter(p -> p.toString().endsWith(".class")).toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Path p : files) {
            String name = root.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", "");
            try {
                Class<?> c = Class.forName(name, false, app);
                Class<?> fresh = null;
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.isSynthetic()) {
                        continue;
                    }
                    if (fresh == null) {
                        fresh = Class.forName(name, true, copy);
                    }
                    Field ff = fresh.getDeclaredField(f.getName());
                    ff.setAccessible(true);
                    Object v = ff.get(null);
                    if (v != null && v.getClass().getClassLoader() != null && !(v instanceof Object[] && v.getClass().getComponentType().getClassLoader() == null)) {
                        throw new IllegalStateException("can't restore " + f + " = " + v.getClass());
                    }
                    f.setAccessible(true);
                    values.put(f, v);
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                // a class that can't load here isn't used by the app under test either
            }
        }
        return values;
    }
}
