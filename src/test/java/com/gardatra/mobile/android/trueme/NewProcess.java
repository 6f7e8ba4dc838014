package com.gardatra.mobile.android.trueme;

import android.os.AsyncTask;

import com.gardatra.mobile.android.trueme.sqLiteTables.MyDbHelper;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.MyUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.CountDownLatch;

/**
 * The app started again on the same install (FreshInstall is a new install): files and preferences stay, while what
 * the app kept in memory is gone: DbUtility's copies of the stored files (its one-time load may run again) and the
 * handles on preferences and database.
 */
public final class NewProcess {

    private NewProcess() {
    }

    public static void start() {
        try {
            for (Field f : DbUtility.class.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.getType().isPrimitive()
                        || f.getName().matches("languageList|todayScans|syncStarted")) {
                    continue;
                }
                f.setAccessible(true);
                f.set(null, null);
            }
            set(DbUtility.class, "count", 0);
            set(DbUtility.class, "called", false);
            DbUtility.syncStarted = false;
            set(PreferenceUtility.class, "sp", null);
            set(MyDbHelper.class, "myDbHelper", null);
            set(MyUtility.class, "appContext", null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until every file write queued so far on AsyncTask's serial executor (DbUtility's writes) has run. */
    public static void settleWrites() {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        if (!AppRun.until(() -> done.getCount() == 0, 10000)) {
            throw new AssertionError("queued writes did not finish");
        }
    }

    private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
