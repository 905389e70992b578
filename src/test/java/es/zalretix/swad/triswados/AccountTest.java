/*
 * Runs sign-up and password recovery end to end under Robolectric, against the local web service
 * that the AppDriver rule starts for each test. Each test reaches a form from the launched app,
 * then fills and submits it. It lets the web-service screen that the form started finish and hand
 * back its result. Finally it checks the toast, alert or next screen, and what was stored.
 */
package es.zalretix.swad.triswados;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Rule
	public final AppDriver app = new AppDriver();

	/**
	 * Launches the app, taps the button showing this text on the screen reached, and returns the
	 * screen that tap started.
	 */
	private static Activity open(String button) throws Exception {
		Activity entry = AppDriver.launch();
		AppDriver.click(entry, button);
		return AppDriver.follow(entry);
	}

	/**
	 * Types the fields in the order of ids; entries past the fifth, such as each case row's
	 * expected message, are ignored.
	 */
	private static void register(Activity form, String... fields) {
		int[] ids = { R.id.RegistroApodo, R.id.RegistroCorreo, R.id.RegistroID, R.id.RegistroPassword,
				R.id.RegistroReescribirPassword };
		for (int i = 0; i < ids.length; i++) {
			AppDriver.type(form, ids[i], fields[i]);
		}
		AppDriver.click(form, "Crear");
	}

	@Test
	public void aNewAccountRegistersAndSignsInOnTheNextStart() throws Exception {
		Activity form = open("Registrarse");
		register(form, "@nuevo", "nuevo@correo.example", "11223344", "nueva123", "nueva123");
		// Runs the web-service screen that the form started for a result and passes that result
		// back to the form.
		AppDriver.callModule(form);
		assertTrue(AppDriver.follow(form) instanceof TriswadosSubMain);
		SharedPreferences prefs = AppDriver.context().getSharedPreferences("opciones_juego", 0);
		assertEquals("@nuevo", prefs.getString("userIDPref", null));
		assertEquals(LoginMain.encryptPassword("nueva123"), prefs.getString("userPasswordPref", null));

		// Once signed out, the next launch signs in from the saved preferences and stores the
		// nickname without its leading @.
		Login.setLogged(false);
		assertTrue(AppDriver.launch() instanceof TriswadosSubMain);
		assertEquals("nuevo", prefs.getString("userApodoPref", null));
		// A second registration still finds its data under the standard extra names.
		String extra = "es.zalretix.swad.triswados.USER_";
		// Registro runs straight from these extras; its password extra is passed already
		// encrypted.
		assertEquals(Activity.RESULT_OK, AppDriver.run(Registro.class, extra + "APODO", "@otra", extra + "EMAIL",
				"otra@correo.example", extra + "ID", "55667788", extra + "PASS", LoginMain.encryptPassword("otra123")));
		assertEquals(Activity.RESULT_OK, AppDriver.signIn("@otra", "otra123"));
	}

	@Test
	public void aTakenNicknameIsNotRegistered() throws Exception {
		Activity form = open("Registrarse");
		register(form, "@ana", "otra@correo.example", "11223344", "nueva123", "nueva123");
		AppDriver.callModule(form);
		// @ana is already taken, so the form shows an alert and starts nothing.
		assertEquals("No se ha podido registrar el usuario",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void theRegistrationRulesStopTheForm() throws Exception {
		Activity form = open("Registrarse");
		String[][] cases = {
				{ "", "a@b.es", "11223344", "clave1", "clave1", "APODO Vacío" },
				{ "nuevo", "a@b.es", "11223344", "clave1", "clave1", "Iniciar APODO con @" },
				{ "@nuevo", "", "11223344", "clave1", "clave1", "CORREO Vacío" },
				{ "@nuevo", "a@b", "11223344", "clave1", "clave1", "CORREO Incorrecto" },
				{ "@nuevo", "a@b.es", "", "clave1", "clave1", "DNI Vacío" },
				{ "@nuevo", "a@b.es", "1122", "clave1", "clave1", "DNI debe tener 8 números" },
				{ "@nuevo", "a@b.es", "1122334A", "clave1", "clave1", "DNI debe tener solamente números" },
				{ "@nuevo", "a@b.es", "11223344", "", "clave1", "PASSWORD Vacío" },
				{ "@nuevo", "a@b.es", "11223344", "cla1", "cla1", "La PASSWORD debe tener al menos 6 caracteres alfanuméricos" },
				{ "@nuevo", "a@b.es", "11223344", "claves", "claves", "La PASSWORD debe contener números y letras" },
				{ "@nuevo", "a@b.es", "11223344", "123456", "123456", "La PASSWORD debe contener números y letras" },
				{ "@nuevo", "a@b.es", "11223344", "clave1", "", "REPITA PASSWORD Vacío" },
				{ "@nuevo", "a@b.es", "11223344", "clave1", "clave2", "PASSWORD diferente" } };
		// One form takes every case in turn, and each case must be stopped by its toast before any
		// screen starts. Both claves and 123456 fail the letters-and-digits rule.
		for (String[] c : cases) {
			register(form, c);
			assertEquals(c[5], ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(form).getNextStartedActivity());
		}
	}

	@Test
	public void recoveryMailsANewPasswordThatReplacesTheOldOne() throws Exception {
		Activity form = open("Recuperar contraseña");
		// An empty user field is refused by a toast before any request is sent.
		AppDriver.click(form, "Pedir");
		assertEquals("Usuario Vacío", ShadowToast.getTextOfLatestToast());

		AppDriver.type(form, R.id.RecPassDNI, "@ana");
		AppDriver.click(form, "Pedir");
		AppDriver.callModule(form);
		assertEquals("NUEVA CONTRASEÑA EN SU EMAIL ", ShadowToast.getTextOfLatestToast());
		List<String> mails = app.standIn.buzon();
		String mail = mails.get(mails.size() - 1);
		// The new password is the last space-separated word of the newest mail.
		String nueva = mail.substring(mail.lastIndexOf(' ') + 1);
		// After recovery, the old password clave123 is refused.
		assertEquals(Activity.RESULT_CANCELED, AppDriver.signIn("@ana", "clave123"));
		assertEquals(Activity.RESULT_OK, AppDriver.signIn("@ana", nueva));
	}

	@Test
	public void recoveryForAnUnknownUserIsRefused() throws Exception {
		Activity form = open("Recuperar contraseña");
		AppDriver.type(form, R.id.RecPassDNI, "@nadie");
		AppDriver.click(form, "Pedir");
		AppDriver.callModule(form);
		// An unknown user gets an alert rather than a toast.
		assertEquals("Usuario Incorrecto",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
