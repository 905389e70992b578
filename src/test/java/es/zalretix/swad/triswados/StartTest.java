/*
 * Checks the MantenerLogin start screen. With nothing saved it opens the entry splash and
 * finishes. With a saved account it signs in, stores the nickname and opens the main menu. The
 * last test stops the rule's standIn before building Login, so its request can't connect, and
 * expects the cancelled result.
 */
package es.zalretix.swad.triswados;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void withNothingSavedTheStartOpensTheEntryScreen() throws Exception {
		Activity start = AppDriver.start(MantenerLogin.class);
		AppDriver.callModule(start);
		assertTrue(AppDriver.follow(start) instanceof TriswadosMainSplash);
		assertTrue(start.isFinishing());
	}

	@Test
	public void aSavedAccountSignsInAndOpensTheMainMenu() throws Exception {
		AppDriver.saveAccount("12345678", "clave123");
		Activity start = AppDriver.start(MantenerLogin.class);
		AppDriver.callModule(start);
		assertTrue(AppDriver.follow(start) instanceof TriswadosSubMain);
		assertEquals("ana", AppDriver.context().getSharedPreferences("opciones_juego", 0)
				.getString("userApodoPref", null));
	}

	@Test
	public void anUnreachableServiceCancelsTheRequest() throws Exception {
		// This must run before Login is built, because setup() is what starts its request.
		app.standIn.stop();
		Intent intent = new Intent(AppDriver.context(), Login.class)
				.putExtra(Login.userID, "12345678").putExtra(Login.userPASS, "x");
		Activity login = Robolectric.buildActivity(Login.class, intent).setup().get();
		// The result code is read only once Login has finished.
		AppDriver.waitFinished(login);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
	}
}
