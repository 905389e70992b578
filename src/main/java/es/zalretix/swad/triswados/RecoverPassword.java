/*
 * Sends one web-service call as soon as the screen starts, with no progress dialog. onStart
 * triggers connect, and the worker thread sends the user ID and app key and reads the answer's
 * success field. postConnect then turns that field into the result code.
 */
package es.zalretix.swad.triswados;

import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;

import org.ksoap2.serialization.SoapObject;

/**
 * Asks the web service to mail a new password to the user named in USER_TO_RECOVER. Answers
 * RESULT_OK when the service sent it, RESULT_CANCELED otherwise.
 */
public class RecoverPassword extends Module {

	public static final String TAG = "Triswados RecoverPassword";
	public static final String USER_TO_RECOVER = "es.zalretix.swad.triswados.USER_TO_RECOVER";

	private int success;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.RGBA_8888);

		setMETHOD_NAME("sendMyNewPasswordByEmail");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs every time the screen comes back to the foreground, so the request is sent
		// again then.
		connect();
	}

	@Override
	protected void connect() {
		startConnection(false, getString(R.string.recoverPasswordProgressDescription),
				R.string.recoverPasswordProgressTitle);
	}

	@Override
	protected void requestService() throws Exception {
		createRequest("SOAP");
		addParam("userID", getIntent().getStringExtra(USER_TO_RECOVER));
		addParam("appKey", PasswordAPP.SWAD_APP_KEY);
		sendRequest(User.class, true);

		if (result != null) {
			SoapObject soap = (SoapObject) result;
			// A non-numeric success value makes parseInt throw, which takes Module's failure path
			// and ends the screen with RESULT_CANCELED.
			success = Integer.parseInt(soap.getProperty("success").toString());
		}
	}

	@Override
	protected void postConnect() {
		// success stays 0 when result was null, so a null answer also gives RESULT_CANCELED.
		setResult(success != 0 ? RESULT_OK : RESULT_CANCELED);
		finish();
	}

	/**
	 * Nothing to show here; Module still sets RESULT_CANCELED and finishes after calling this.
	 */
	@Override
	protected void onError() {
	}
}
