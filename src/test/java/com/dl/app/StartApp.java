/*
 * Drives a whole first launch under Robolectric with native graphics. The single test hands
 * StartWalk a callback, and StartWalk calls it with a name and a root view for each screen it
 * reaches. Each call renders that view into a PNG file named after the screen.
 */
package com.dl.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.dl.app.testing.StartWalk;
import com.dl.app.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (README "Start"): starts the replacement server, launches the app as the
 * system launches it and walks it from the splash through the agreement, data-use and permission
 * gates to the home tab, saving a picture of each screen in target/screenshots/. Not a test: the
 * default test run does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final File SHOTS = new File("target/screenshots");

    @BeforeClass
    public static void startServer() {
        // Getting the server in class setup means it is running before the walk starts; its base
        // URL is printed for whoever runs the command.
        System.out.println("Replacement server on " + TestServer.get().baseUrl());
    }

    @Test
    public void start() {
        // FileOutputStream cannot create missing directories, so the folder is made first; an
        // existing folder is fine.
        SHOTS.mkdirs();
        new StartWalk(StartApp::save).firstLaunch();
    }

    private static void save(String name, View root) {
        // A view that has not been laid out has width or height 0, which createBitmap rejects, so
        // each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill gives the transparent parts of the screen a white background in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File file = new File(SHOTS, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("Screen " + name + ": " + file.getPath());
    }
}
