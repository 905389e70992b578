/*
 * Starts the app the way a device launcher would: it finds the activity in this package that
 * answers a MAIN/LAUNCHER intent and starts it. It then lets callModule and follow carry the app
 * on to the screen it opens. That screen's decor view is drawn into a bitmap and written out as a
 * PNG. Setup and teardown are called by hand instead of through a rule, so the finally block is
 * what still runs teardown when any step throws.
 */
package es.zalretix.swad.triswados;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the manifest's launcher activity against the web-service
 * stand-in, follows the app to the screen it reaches and saves a picture of it in
 * target/pantalla.png. With -Dcuenta=ID -Dclave=PASSWORD that account is saved first, as after a
 * sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppDriver app = new AppDriver();
		app.before();
		try {
			// An account is saved only when the cuenta property is set; clave is passed as it is,
			// even when it is null.
			if (System.getProperty("cuenta") != null) {
				AppDriver.saveAccount(System.getProperty("cuenta"), System.getProperty("clave"));
			}
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(AppDriver.context().getPackageName());
			// The intent is limited to this package. get(0) takes the first match and throws if
			// the package declares no launcher activity.
			ResolveInfo launcher = AppDriver.context().getPackageManager()
					.queryIntentActivities(main, PackageManager.MATCH_ALL).get(0);
			ActivityInfo info = launcher.activityInfo;
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(info.name);
			Activity start = AppDriver.start(screen);
			AppDriver.callModule(start);
			Activity reached = AppDriver.follow(start);
			// Two seconds of idle time let delayed work on the reached screen run before it is
			// drawn.
			AppDriver.idleFor(2000);

			View root = reached.getWindow().getDecorView();
			// The bitmap takes the decor view's laid-out size. PNG is lossless, so the quality
			// argument of 100 has no effect.
			Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(picture));
			// The path is relative to the working directory, and FileOutputStream does not create
			// a missing target directory.
			try (OutputStream out = new FileOutputStream("target/pantalla.png")) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen reached: " + reached.getClass().getSimpleName()
					+ " (picture in target/pantalla.png)");
		} finally {
			app.after();
		}
	}
}
