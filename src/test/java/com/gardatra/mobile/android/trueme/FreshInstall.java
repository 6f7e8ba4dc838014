package com.gardatra.mobile.android.trueme;

import android.content.Context;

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
import java.util.stream.Stream;

/**
 * A fresh install, also a second one within a test: the app's files, databases and preferences are wiped, and, as a
 * fresh install is a fresh process, every non-final static field of the app's classes is put back to the value its
 * class initializer gives (read from a throwaway copy of the class). Robolectric clears app data per test but keeps the
 * app's classes, so caches in static fields (PreferenceUtility's SharedPreferences, DbUtility's data, singletons)
 * would otherwise carry one install into the next.
 */
public final class FreshInstall {
    private static final String PKG = "com.gardatra.mobile.android.trueme.";
    private static Map<Field, Object> initial;

    private FreshInstall() {
    }

    public static synchronized void reset() {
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
