/*
 * Launches the app from its launcher intent, waits for the stream list, draws the whole window
 * into a bitmap using native graphics, and writes it to target/screenshot.png, printing the
 * absolute path.
 */
package com.zenrevio.hitmusicnetwork;

import static org.robolectric.annotation.GraphicsMode.Mode.NATIVE;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start (README): launches the app with the stand-in server up and saves what the screen shows. */
@GraphicsMode(NATIVE)
public class Launcher extends AppTest {
    @Test
    public void start() throws Exception {
        View screen = launch().getWindow().getDecorView();
        until(() -> TextClass.Urls != null);
        // Sized from the decor view after layout; a view of zero width or height would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
