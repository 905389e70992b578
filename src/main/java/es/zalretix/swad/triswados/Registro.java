package es.zalretix.swad.triswados;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;

import org.ksoap2.serialization.SoapObject;

/**
 * Creates an account through the web service via Module. The server's userCode becomes RESULT_OK
 * or RESULT_CANCELED for the caller.
 */
public class Registro extends Module {
	// Variable Log.
	public static final String TAG = "Triswados Registro";

	/**
	 * Names of the intent extras that carry the new account's data.
	 */
	public static String userApodo = "es.zalretix.swad.triswados.USER_APODO";
	public static String userEmail = "es.zalretix.swad.triswados.USER_EMAIL";
	public static String userID = "es.zalretix.swad.triswados.USER_ID";
	public static String userPASS = "es.zalretix.swad.triswados.USER_PASS";

	// El código de error, es otro parametro.
	private int userCode;
	private String userwskey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // Quitar
																				// flecha
																				// que
																				// gira.

		// Solo 1 volumen de la aplicación.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// A pantalla completa
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Dithering
		getWindow().setFormat(PixelFormat.RGBA_8888);

		// Web-service method invoked by the request built in requestService.
		setMETHOD_NAME("createAccount");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Called in onStart, so the request is sent each time the activity becomes visible, not
		// just once.
		connect();
	}

	// Conectar con el Servidor Ws.
	@Override
	protected void requestService() throws Exception {
		// Recuperar los datos de arranque.
		String userApodo = getIntent().getStringExtra(Registro.userApodo);
		String userEmail = getIntent().getStringExtra(Registro.userEmail);
		String userID = getIntent().getStringExtra(Registro.userID);
		String userPASS = getIntent().getStringExtra(Registro.userPASS);

		// --------------------------------------------------------------
		// Preparar la llamada al Servidor Ws.
		createRequest("SOAP");

		// Introduzco parametros necesarios a la llamada.
		addParam("userNickname", userApodo);
		addParam("userEmail", userEmail);
		addParam("userID", userID);
		addParam("userPassword", userPASS);
		addParam("appKey", PasswordAPP.SWAD_APP_KEY);

		// Enviar y recibir los datos.
		sendRequest(User.class, true);

		// -------------------------------------------------------------
		// Procesar los datos devueltos por el Servidor Ws.
		// -------------------------------------------------------------
		if (result != null) {
			// Guardar el resultado.
			SoapObject soap = (SoapObject) result;
			// Leer parametro a parametro.
			userCode = Integer.parseInt(soap.getProperty("userCode")
					.toString());
			// parseInt throws NumberFormatException if userCode is not numeric, and that exception
			// leaves requestService.
			userwskey = soap.getProperty("wskey").toString();

			// Actualizo mi wskey.
			SharedPreferences prefs = getSharedPreferences("opciones_juego",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("wsKeyPref", userwskey);
			// The wskey goes into the same file and key that logout clears in OpcionesJuego.
			editor.commit();

		}
	}

	// -----------------------------------------------------------------------------------//
	// Función para ver si es integer.
	public static boolean isInteger(String str) {

		// Prints a stack trace and returns false for non-numeric input. A null string also throws
		// NumberFormatException here.
		try {
			Integer.parseInt(str);
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			return false;
		}
		return true;
	}

	// -----------------------------------------------------------------------------------------------//
	// Conectar con el Servidor Ws, cuestión de Progreso.
	@Override
	protected void connect() {
		startConnection(false, getString(R.string.registroProgressDescription),
				R.string.registroProgressTitle);
	}

	// -----------------------------------------------------------------------------------------------//
	// Despues de conectar con el Servidor Ws.
	@Override
	protected void postConnect() {
		// userCode stays 0 when no result came back, so that case is reported as cancelled.
		if (!parseIntBool(userCode)) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK);
		}
		// Finishing delivers the result to whoever started this activity for a result.
		finish();
	}

	/**
	 * Any nonzero value, including a negative one, counts as true.
	 */
	public static boolean parseIntBool(int n) {
		return n != 0;
	}

	// -----------------------------------------------------------------------------------------------//
	// No implementado
	@Override
	protected void onError() {
	}
	// -----------------------------------------------------------------------------------------------//
}
