package com.gardatra.mobile.android.trueme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.gardatra.mobile.android.trueme.fragments.LanguageSelectFragment;
import com.gardatra.mobile.android.trueme.ui.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start (README: bash start.sh): the launcher activity on a fresh install with the backend stand-in up, granting what
 * each screen asks, following the screens the app opens until it waits for the user. Each screen goes to
 * target/screens/: its visible texts, and a PNG when native graphics are on (start.sh turns them on where they load).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws IOException {
        File dir = new File("target/screens");
        dir.mkdirs();
        AppRun run = AppRun.fresh();
        Activity current = run.launch(SplashScreenActivity.class);
        for (int n = 1; current != null && n <= 12; n++) {
            grantAsked(current);
            AppRun.until(() -> false, 3000);
            save(current.getWindow().getDecorView(), current.getClass().getName(), new File(dir, String.format("%02d-%s", n, current.getClass().getSimpleName())));
            Dialog language = Onboard.languageScreen();
            if (language != null) {
                // The first run's language screen, over the splash: the user picks English.
                save(language.getWindow().getDecorView(), LanguageSelectFragment.class.getName(), new File(dir, String.format("%02d-%s", ++n, "LanguageSelectFragment")));
                Onboard.pickLanguage("English");
            }
            current = run.follow(current, 15000);
        }
    }

    private static void grantAsked(Activity a) {
        ShadowActivity s = shadowOf(a);
        ShadowActivity.PermissionsRequest req;
        ShadowActivity.PermissionsRequest answered = null;
        while ((req = s.getLastRequestedPermission()) != null && req != answered) {
            shadowOf(a.getApplication()).grantPermissions(req.requestedPermissions);
            int[] results = new int[req.requestedPermissions.length];
            java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            answered = req;
            a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
            AppRun.until(() -> false, 500);
        }
    }

    private static void save(View window, String name, File base) throws IOException {
        View root = window.getRootView();
        String texts = name + "\n" + Texts.of(window);
        Files.write(new File(base.getPath() + ".txt").toPath(), texts.getBytes(StandardCharsets.UTF_8));
        System.out.println("screen " + base.getName() + ":\n" + texts);
        if ("NATIVE".equalsIgnoreCase(System.getProperty("robolectric.graphicsMode")) && root.getWidth() > 0) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (FileOutputStream o = new FileOutputStream(base.getPath() + ".png")) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
        }
    }
}
