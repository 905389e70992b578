/*
 * Covers the entry screen and signing in. The entry buttons and help screen must open their forms,
 * the action menu must share and rate the app, and the login form must check its input before any
 * request. A good sign-in leaves the id, nickname, hashed password and key in opciones_juego. A
 * refused one leaves the password unset. The Login and LoginUser2 activities are also run directly
 * with their extras to check their result codes.
 */
package es.zalretix.swad.triswados;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Rule
	public final AppDriver app = new AppDriver();

	@Test
	public void entryScreenOpensEachFormAndAsksBeforeLeaving() throws Exception {
		Activity entry = AppDriver.launch();
		// Each pair holds a button's text and the simple name of the screen it must open.
		String[][] buttons = { { "Entrar", "LoginMain" }, { "Registrarse", "RegistroMain" },
				{ "Recuperar contraseña", "RecPasswordMain" }, { "Ayuda", "AyudaMain" } };
		for (String[] button : buttons) {
			AppDriver.click(entry, button[0]);
			assertEquals(button[1], AppDriver.nextScreen(entry));
		}

		// Back asks first. Cancelar keeps the screen and shows a toast, while Aceptar finishes it
		// and stops the music service.
		Activity main = AppDriver.start(TriswadosMain.class);
		AppDriver.back(main);
		AppDriver.clickInDialog("Cancelar");
		assertEquals("Sigue jugando a ¡¡TriSWADos!!", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		AppDriver.back(main);
		AppDriver.clickInDialog("Aceptar");
		assertTrue(main.isFinishing());
		assertEquals(ElServicioMusica.class.getName(),
				shadowOf(main).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void entryMenuSharesAndRatesTheApp() throws Exception {
		Activity entry = AppDriver.launch();
		shadowOf(entry).clickMenuItem(R.id.action_compartir_app);
		Intent chooser = shadowOf(entry).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("TriSWADos", share.getStringExtra(Intent.EXTRA_SUBJECT));
		shadowOf(entry).clickMenuItem(R.id.action_calificar_app);
		assertEquals("market://details?id=es.zalretix.swad.triswados",
				shadowOf(entry).getNextStartedActivity().getData().toString());

		// With no app store on the device, rating the app changes nothing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Class<?>[] screens = { TriswadosMainSplash.class, TriswadosMain.class, TriswadosSubMain.class,
				OpcionesJuego.class, AcercaDe.class, LoginMain.class, RegistroMain.class, RecPasswordMain.class,
				AyudaMain.class, CJSolitario.class, CJUnovsuno.class };
		for (Class<?> screen : screens) {
			@SuppressWarnings("unchecked")
			Activity activity = AppDriver.start((Class<? extends Activity>) screen);
			assertTrue(screen.getSimpleName(), shadowOf(activity).clickMenuItem(R.id.action_calificar_app));
		}
	}

	@Test
	public void helpOpensEachScreen() throws Exception {
		// Help is first reached through the entry button; AyudaMain is then started directly so
		// its buttons can be pressed.
		AppDriver.click(AppDriver.launch(), "Ayuda");
		Activity ayuda = AppDriver.start(AyudaMain.class);
		String[][] buttons = { { "Cómo entrar con mi cuenta de SWAD", "LoginMain" },
				{ "Cómo registrarme en SWAD", "RegistroMain" },
				{ "Cómo recuperar mi contraseña", "RecPasswordMain" }, { "Atrás", "TriswadosMain" } };
		for (String[] button : buttons) {
			AppDriver.click(ayuda, button[0]);
			assertEquals(button[1], AppDriver.nextScreen(ayuda));
		}
	}

	private static Activity loginForm() throws Exception {
		Activity entry = AppDriver.launch();
		AppDriver.click(entry, "Entrar");
		return AppDriver.follow(entry);
	}

	/**
	 * Types both fields and presses Entrar. Tests that expect a request call callModule
	 * afterwards.
	 */
	private static void fill(Activity form, String user, String password) {
		AppDriver.type(form, R.id.LoginDNI, user);
		AppDriver.type(form, R.id.LoginPassword, password);
		AppDriver.click(form, "Entrar");
	}

	@Test
	public void aKnownAccountSignsInAndIsSaved() throws Exception {
		Activity form = loginForm();
		fill(form, "12345678", "clave123");
		// callModule lets the sign-in request complete, and follow returns the screen opened after
		// it.
		AppDriver.callModule(form);
		assertTrue(AppDriver.follow(form) instanceof TriswadosSubMain);
		SharedPreferences prefs = AppDriver.context().getSharedPreferences("opciones_juego", 0);
		assertEquals("12345678", prefs.getString("userIDPref", null));
		assertEquals("ana", prefs.getString("userApodoPref", null));
		// The saved password is the encryptPassword form of the typed text. The length check on
		// the key only shows that a non-trivial key was saved.
		assertEquals(LoginMain.encryptPassword("clave123"), prefs.getString("userPasswordPref", null));
		assertTrue(prefs.getString("wsKeyPref", "").length() > 10);
	}

	@Test
	public void aWrongPasswordShowsTheError() throws Exception {
		Activity form = loginForm();
		fill(form, "12345678", "clave999");
		AppDriver.callModule(form);
		assertEquals("Usuario o Contraseña Incorrectos",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(form).getNextStartedActivity());
		assertNull(AppDriver.context().getSharedPreferences("opciones_juego", 0).getString("userPasswordPref", null));
	}

	@Test
	public void theFormRulesStopTheSignIn() throws Exception {
		Activity form = loginForm();
		// Each row holds the user, the password and the expected toast. Five characters ("abc12")
		// fail the length rule, and six digits ("123456") fail the letters-and-numbers rule. Each
		// case must start no screen.
		String[][] cases = { { "", "clave123", "Usuario Vacío" }, { "12345678", "", "Contraseña Vacía" },
				{ "12345678", "abc12", "La contraseña debe tener al menos 6 caracteres alfanuméricos" },
				{ "12345678", "123456", "La contraseña debe contener números y letras" } };
		for (String[] c : cases) {
			fill(form, c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(form).getNextStartedActivity());
		}
	}

	@Test
	public void loginNormalisesTheDniBeforeItCalls() throws Exception {
		// A plain DNI, a DNI with its letter and an @nickname must all sign in.
		for (String userID : new String[] { "12345678", "12345678Z", "@ana" }) {
			assertEquals(userID, Activity.RESULT_OK, AppDriver.signIn(userID, "clave123"));
			assertTrue(userID, Login.isLogged());
		}
		// Too long for an int: sent unchanged, so the service doesn't know it.
		assertEquals(Activity.RESULT_CANCELED, AppDriver.signIn("12345678901234", "clave123"));
		assertFalse(Login.isLogged());
	}

	@Test
	public void aLaterSignInReadsItsExtrasAndChecksTheCredentials() throws Exception {
		// These are the extra keys Login and LoginUser2 read the account from; the password goes
		// in its encryptPassword form.
		String user = "es.zalretix.swad.triswados.USER_ID", pass = "es.zalretix.swad.triswados.USER_PASSWORD";
		assertEquals(Activity.RESULT_OK, AppDriver.signIn("@ana", "clave123"));
		// The logged flag is cleared so the next Login run must check the credentials again.
		Login.setLogged(false);
		assertEquals(Activity.RESULT_OK, AppDriver.run(Login.class, user, "@luis", pass, LoginMain.encryptPassword("clave456")));
		// The second player: within a day of a good sign-in, a wrong password or another player
		// is still checked.
		assertEquals(Activity.RESULT_OK, AppDriver.run(LoginUser2.class, user, "@luis", pass, LoginMain.encryptPassword("clave456")));
		assertEquals(Activity.RESULT_CANCELED, AppDriver.run(LoginUser2.class, user, "@luis", pass, LoginMain.encryptPassword("clave999")));
		assertEquals(Activity.RESULT_OK, AppDriver.run(LoginUser2.class, user, "@ana", pass, LoginMain.encryptPassword("clave123")));
		// After a second-player sign-in, the nickname is saved under user2ApodoPref; @ana gives
		// "ana".
		assertEquals("ana", AppDriver.context().getSharedPreferences("opciones_juego", 0).getString("user2ApodoPref", null));
	}
}
