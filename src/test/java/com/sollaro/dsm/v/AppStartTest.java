/*
 * Launches the app through the splash screen under Robolectric and checks that the splash finishes
 * and starts the phone article screen. It then checks that screen's list rows and that
 * KEY_RELOAD_DB was stored as false. Finally it prints the screen's name, visible texts and rows,
 * and draws the window to target/screen.png.
 */
package com.sollaro.dsm.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sollaro.dsm.v.activities.APASplashActivity;
import com.sollaro.dsm.v.activities.article.APAPhoneArticleActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher would and shows what the first screen holds; the README's start
 * command runs this test alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void splashGivesWayToThePhoneArticleScreenListingTheTopLevel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(APASplashActivity.class, launch).setup().get();
        // Idling one second of simulated time lets the splash's posted work run; afterwards the
        // splash must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());

        // The intent the splash started is reused to build the article screen, as the system
        // would.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(APAPhoneArticleActivity.class.getName(), next.getComponent().getClassName());
        Activity article = Robolectric.buildActivity(APAPhoneArticleActivity.class, next).setup().get();
        // Runs the pending main-thread work so the list holds its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = TestSupport.disorderList(article);
        List<String> rows = TestSupport.rowTitles(list);
        assertEquals(List.of("Sample Group A", "Sample Group B", "Sample Group C"), rows);
        // The default true makes this fail when the key is absent, so the test passes only if
        // false was actually stored.
        assertFalse(app.getSharedPreferences("com_sollaro_dsm_v_preferences", Context.MODE_PRIVATE)
                .getBoolean("KEY_RELOAD_DB", true));

        System.out.println("Screen: " + article.getClass().getSimpleName());
        System.out.println("Texts: " + texts(article.getWindow().getDecorView(), new ArrayList<>()));
        System.out.println("List rows: " + rows);
        View root = article.getWindow().getDecorView();
        // Bitmap.createBitmap throws for a zero width or height, so this relies on setup having
        // laid out the decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // target does not exist.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /**
     * Appends the non-empty texts of shown TextViews depth-first and returns the same list,
     * skipping ListView children because the rows are printed separately.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup && !(view instanceof ListView))
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }
}
