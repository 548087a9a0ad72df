package com.solnoro.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solnoro.fragments.AppRun;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: launches the app in Robolectric as Android would, prints the texts of
 * the screen it comes to and saves a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void launch() throws Exception {
		MainActivity main = AppRun.start();
		View screen = main.getWindow().getDecorView();
		System.out.println("Screen of " + main.getClass().getSimpleName() + ":\n" + AppRun.texts(screen));
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/screen.png");
	}
}
