package com.gardatra.mobile.android.trueme;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** A word on a layout is a string resource for the user, never a literal such as one made from the view's id. */
    @Test
    public void everyLayoutInflatesWithTheAppTheme() throws Exception {
        ContextThemeWrapper ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        List<String> failed = new ArrayList<>();
        int count = 0;
        for (File xml : new File("src/main/res/layout").listFiles()) {
            String name = xml.getName().replace(".xml", "");
            count++;
            if (new String(Files.readAllBytes(xml.toPath())).matches("(?s).*android:(text|hint|contentDescription)=\"[^@?].*"))
                failed.add(name + ": a literal text, not a string resource");
            try {
                inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(ctx), false);
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        assertTrue(count > 250);
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
