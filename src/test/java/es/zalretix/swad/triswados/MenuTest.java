/*
 * Exercises the signed-in main menu: the picker dialogs behind its buttons, the options and about
 * screens reached from its action menu, the music service switched from options, leaving the menu,
 * and the mail form. Each test runs under the AppDriver rule, and signedIn saves an account before
 * the test runs. Options and sign-out write to the opciones_juego preferences, and prefs reads
 * that same store back. The assertions therefore check stored values rather than widget state.
 */
package es.zalretix.swad.triswados;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.Preference;
import android.widget.ListView;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Before
	public void signedIn() throws Exception {
		AppDriver.saveAccount("@ana", "clave123");
	}

	private static SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE. The file name must match the store the options screen
		// writes to, or every read below finds the key absent and returns its default.
		return AppDriver.context().getSharedPreferences("opciones_juego", 0);
	}

	/**
	 * Opens the dialog behind a button and chooses one entry. The screen that entry starts is left
	 * for the caller to check.
	 */
	private static void pick(Activity menu, String button, String choice) {
		AppDriver.click(menu, button);
		AppDriver.clickInDialog(choice);
	}

	@Test
	public void thePickersAndTheMenuOpenTheirScreens() throws Exception {
		Activity menu = AppDriver.launch();
		String[][] picks = { { "Iniciar juego", "Solitario", "TableroJuego" },
				{ "Iniciar juego", "Uno contra uno", "TableroJuegoVS" },
				{ "Cómo jugar", "Solitario", "CJSolitario" }, { "Cómo jugar", "Uno contra uno", "CJUnovsuno" },
				{ "Ranking", "Partidas ganadas", "RankingGanadas" }, { "Ranking", "Porcentaje", "RankingPorcentaje" } };
		// Each row holds the menu button, the dialog entry and the simple name of the screen
		// expected next. For example, Ranking followed by Porcentaje must open RankingPorcentaje.
		for (String[] p : picks) {
			pick(menu, p[0], p[1]);
			assertEquals(p[2], AppDriver.nextScreen(menu));
		}
		// Atrás must close the dialog without starting anything, so the started-activity queue
		// stays empty.
		pick(menu, "Iniciar juego", "Atrás");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(menu).getNextStartedActivity());
		shadowOf(menu).clickMenuItem(R.id.action_opciones_juego);
		assertEquals("OpcionesJuego", AppDriver.nextScreen(menu));
		shadowOf(menu).clickMenuItem(R.id.action_acerca_de);
		assertEquals("AcercaDe", AppDriver.nextScreen(menu));
	}

	@Test
	public void howToPlayShowsTheRulesAndGoesBack() throws Exception {
		Activity menu = AppDriver.launch();
		pick(menu, "Cómo jugar", "Uno contra uno");
		Activity rules = AppDriver.follow(menu);
		// The expected text is looked up by resource name at run time, so the check follows the
		// string resource wherever its text changes.
		AppDriver.find(rules, rules.getString(rules.getResources().getIdentifier("comoJugarUnoVSUno4", "string", rules.getPackageName())));
		AppDriver.back(rules);
		assertEquals("TriswadosSubMain", AppDriver.nextScreen(rules));
	}

	@Test
	public void rankingsShowTheirNoticeAndReturnToTheMenu() throws Exception {
		Activity menu = AppDriver.launch();
		pick(menu, "Ranking", "Porcentaje");
		Activity ranking = AppDriver.follow(menu);
		assertEquals("Próximamente...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Idling for three seconds runs the ranking's delayed return to the menu, after which the
		// ranking is finishing.
		AppDriver.idleFor(3000);
		assertEquals("TriswadosSubMain", AppDriver.nextScreen(ranking));
		assertTrue(ranking.isFinishing());

		// Left before the three seconds, a ranking opens nothing more.
		for (Class<? extends Activity> screen : List.of(RankingGanadas.class, RankingPorcentaje.class)) {
			// Each ranking is built on its own, left with back, and destroyed before its delay has
			// passed. Idling the three seconds afterwards must then start no further screen.
			ActivityController<? extends Activity> left = Robolectric.buildActivity(screen).setup();
			AppDriver.back(left.get());
			assertEquals("TriswadosSubMain", AppDriver.nextScreen(left.get()));
			left.destroy();
			AppDriver.idleFor(3000);
			assertNull(screen.getSimpleName(), shadowOf(left.get()).getNextStartedActivity());
		}
	}

	/**
	 * Reaches the options screen through the menu's action item, which is how the app opens it.
	 */
	private static Activity options() throws Exception {
		Activity menu = AppDriver.launch();
		shadowOf(menu).clickMenuItem(R.id.action_opciones_juego);
		return AppDriver.follow(menu);
	}

	/** Taps the preference with this key, as a tap on its row does. */
	private static void tap(Activity screen, String key) {
		// The preference screen lists its Preference objects in android.R.id.list. The row is
		// found by key, and the first match is clicked with its own position and id. If no row has
		// the key, the method throws instead of passing silently.
		ListView list = screen.findViewById(android.R.id.list);
		for (int i = 0; i < list.getCount(); i++) {
			if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
				list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
				// Idling lets the click's effects run before the caller asserts: preference
				// writes, dialogs and started intents.
				AppDriver.idle();
				return;
			}
		}
		throw new AssertionError("no preference " + key);
	}

	@Test
	public void musicOptionStartsAndStopsTheLoopingMusic() throws Exception {
		Activity options = options();
		tap(options, "musicaAPP");
		assertTrue(prefs().getBoolean("musicaAPP", false));
		// The first tap both stores true and starts the music service. The service is then built
		// from that same intent, so it runs with exactly what the options screen sent.
		Intent music = shadowOf(options).getNextStartedService();
		assertEquals(ElServicioMusica.class.getName(), music.getComponent().getClassName());

		ServiceController<ElServicioMusica> service = Robolectric.buildService(ElServicioMusica.class, music)
				.create().startCommand(0, 1);
		// The private reproductor field is read by reflection to get the player the service
		// created.
		MediaPlayer player = ReflectionHelpers.getField(service.get(), "reproductor");
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());

		tap(options, "musicaAPP");
		assertFalse(prefs().getBoolean("musicaAPP", true));
		assertEquals(ElServicioMusica.class.getName(),
				shadowOf(options).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		// Once the service is destroyed, its player must have been released, which the shadow
		// reports as state END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void optionChangesLandInTheGameOptions() throws Exception {
		Activity options = options();
		tap(options, "sonidoAPP");
		assertFalse(prefs().getBoolean("sonidoAPP", true));
		tap(options, "vibracionAPP");
		assertFalse(prefs().getBoolean("vibracionAPP", true));
		tap(options, "nivelJuegoAPP");
		// Item 2 is the third entry of the level list, and it is stored as the string "3".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		AppDriver.idle();
		assertEquals("3", prefs().getString("nivelJuegoAPP", null));

		// Signing out clears the saved id, password and key, clears the logged flag and opens the
		// entry screen.
		tap(options, "cerrarSesion");
		assertNull(prefs().getString("userIDPref", null));
		assertNull(prefs().getString("userPasswordPref", null));
		assertNull(prefs().getString("wsKeyPref", null));
		assertFalse(Login.isLogged());
		assertEquals("TriswadosMain", AppDriver.nextScreen(options));
	}

	@Test
	public void leavingFromTheMenuSignsOut() throws Exception {
		Activity menu = AppDriver.launch();
		assertTrue(Login.isLogged());
		// The first back, answered with Cancelar, keeps the session and its key. The second,
		// answered with Aceptar, signs out, stops the music service and finishes the menu.
		AppDriver.back(menu);
		AppDriver.clickInDialog("Cancelar");
		assertEquals("Sigue jugando a ¡¡TriSWADos!!", ShadowToast.getTextOfLatestToast());
		assertTrue(Login.isLogged());
		assertNotNull(prefs().getString("wsKeyPref", null));

		AppDriver.back(menu);
		AppDriver.clickInDialog("Aceptar");
		assertFalse(Login.isLogged());
		assertNull(prefs().getString("wsKeyPref", null));
		assertEquals(ElServicioMusica.class.getName(),
				shadowOf(menu).getNextStoppedService().getComponent().getClassName());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aboutOpensTheMailFormThatSendsOnlyCompleteMails() throws Exception {
		Activity menu = AppDriver.launch();
		shadowOf(menu).clickMenuItem(R.id.action_acerca_de);
		Activity about = AppDriver.follow(menu);
		tap(about, "autoresPref");
		AlertDialog autores = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Autores", shadowOf(autores).getTitle().toString());
		// The authors dialog is dismissed so the next tap acts on the about screen itself.
		autores.dismiss();
		tap(about, "enviarSugerenciasErrores");
		Activity mail = AppDriver.follow(about);
		assertTrue(mail instanceof EnviarEmail);

		// Enviar is pressed three times: with no subject, with no message, and with both filled
		// in. Only the last press starts an activity: a chooser whose wrapped send intent carries
		// the address, the subject and the text.
		AppDriver.click(mail, "Enviar");
		assertEquals("Asunto vacío", ShadowToast.getTextOfLatestToast());
		AppDriver.type(mail, R.id.asuntocorreo, "Idea");
		AppDriver.click(mail, "Enviar");
		assertEquals("Mensaje vacío", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(mail).getNextStartedActivity());
		AppDriver.type(mail, R.id.mensajecorreo, "Más áreas, por favor");
		AppDriver.click(mail, "Enviar");
		Intent chooser = shadowOf(mail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("sugerencias@correo.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Idea", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Más áreas, por favor", send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
	}
}
