package com.belredor.youraisemeup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app here, with Robolectric as its Android host: opens MainActivity from the launcher
 * intent, prints what the screen shows and saves it as target/screen.png. Its name keeps it out of
 * the test run; README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity activity = MainActivityTest.launch().get();
		System.out.println(((TextView) activity.findViewById(R.id.tv_message)).getText());
		ListView list = activity.findViewById(R.id.listView1);
		for (int i = 0; i < list.getChildCount(); i++) {
			System.out.println((list.isItemChecked(i) ? "(x) " : "( ) ")
					+ ((TextView) list.getChildAt(i)).getText());
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved as target/screen.png");
	}
}
