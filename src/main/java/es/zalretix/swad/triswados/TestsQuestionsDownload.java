/*
 * Downloads a test question and its answers through the SOAP method getTrivialQuestion and keeps
 * them in static fields for other screens to read. onCreate sets up the fullscreen portrait window
 * and the method name. onStart calls connect, which starts the connection with a progress title
 * and text. requestService reads the wsKey from opciones_juego and the degree list and score
 * bounds from juego_solitario, sends them as four parameters, and builds a TestQuestion with one
 * TestAnswer per answer entry. The question and answer statics are shared by every instance and
 * overwritten by each download, and postConnect finishes the activity.
 */
package es.zalretix.swad.triswados;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager.LayoutParams;

import java.util.ArrayList;
import java.util.Vector;

import org.ksoap2.serialization.SoapObject;

/**
 * Tests Questions Download - TestsQuestionsDownload.java
 * Servicio para la descarga de la Pregunta Aleatoria del juego
 */
public class TestsQuestionsDownload extends
		Module {

	private static final String TAG = "Triswados TestsQuestionsDownload";
	private ArrayList<TestAnswer> listaRespuestas; // Lista de respuestas
	private SharedPreferences prefs;
	private SharedPreferences juegoSol;
	/**
	 * These four statics are refilled from SharedPreferences on every request. When a key is
	 * missing they fall back to placeholder texts such as "No usuario", which are then sent to the
	 * server unchanged.
	 */
	public static String userwskey;
	public static String listaF;
	public static String lowerArea;
	public static String upperArea;
	// ----------------------------------------------------------------------------------------------------
	private static TestQuestion pregunta; // Pregunta recibida antes de pasar al juego
	/**
	 * Holds only the last answer set by the parsing loop; the full list is handed to the question
	 * through setAnswers.
	 */
	private static TestAnswer respuesta; // Última respuesta recibida antes de pasar al juego
	
	// Función para convertir int a boolean
	public static boolean parseIntBool(int number)
	{
		// Any nonzero value maps to true, so 1 and 2 both give true and only 0 gives false; it
		// converts the shuffle and correct flags from the reply.
		return number != 0;
	}

	// Pregunta GET y SET
	public static TestQuestion getTestQuestionUser() 
	{ 
		return pregunta;
		
	} 
	public static void setTestQuestionUser(TestQuestion preguntaUser)
	{
		pregunta = preguntaUser;
	}
	
	// Respuesta GET y SET
	public static TestAnswer getTestAnswerUser() 
	{ 
		return respuesta;
		
	} 
	public static void setTestAnswerUser(TestAnswer respuestaUser)
	{
		respuesta = respuestaUser;
	}
	
	// -------------------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// ---------------------------------------------------------------

		// Cosas para el diseño
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// ---------------------------------------------------------------

		// Método (Petición al servidor)
		setMETHOD_NAME("getTrivialQuestion");

	}

	/**
	 * connect runs on every start, not only on creation.
	 */
	@Override
	protected void onStart() {

		// ---------------------------------------------------------------

		super.onStart();

		// ---------------------------------------------------------------
		connect();
	}

	// --------------------------------------------------------------------------------------------------------------
	// Servicio para obtener la pregunta aleatoria
	@Override
	protected void requestService() throws Exception {

		// Obtenemos la clave wsKey del Usuario de SharedPreferences
		prefs = getSharedPreferences("opciones_juego", Context.MODE_PRIVATE);
		userwskey = prefs.getString("wsKeyPref", "No usuario");

		juegoSol = getSharedPreferences("juego_solitario", MODE_PRIVATE);
		listaF = juegoSol.getString("listaTitulaciones", "Lista Vacia");
		lowerArea = juegoSol.getString("valorLowerArea", "lowerArea Vacio");
		upperArea = juegoSol.getString("valorUpperArea", "upperArea Vacio");

		Log.i(TAG, "Lita titulaciones: " + listaF);
		Log.i(TAG, "Lower: " + lowerArea);
		Log.i(TAG, "Upper: " + upperArea);

		// The order is fixed: create the request, add the four parameters, then send it with
		// Test.class, after which result is read.
		createRequest("SOAP");

		addParam("wsKey", userwskey);
		addParam("degrees", listaF);
		addParam("lowerScore", lowerArea);
		addParam("upperScore", upperArea);

		sendRequest(Test.class, false);
		
		// When no result arrives, nothing is parsed, the statics keep what an earlier download
		// left, and RESULT_OK is still set below.
		if (result != null) {

		// --------------------------------------------------------------------------------

		ArrayList<?> res = new ArrayList<Object>((Vector) result);

		SoapObject preguntaRecibida;
		SoapObject respuestasRecibidas;
		
		// The reply is read as a list whose first element is the question and whose second holds
		// the answers. A shorter list or another element type throws, and the exception leaves
		// requestService, which declares throws Exception.
		preguntaRecibida = (SoapObject) res.get(0); // La pregunta la guardo en este objeto propiedades.
		respuestasRecibidas = (SoapObject) res.get(1); // Son las respuestas las guardo en este objeto propiedades.
		listaRespuestas = new ArrayList<TestAnswer>();

		// With zero answer properties the loop is skipped and the question gets an empty answer
		// list.
		int listSizeAnswers = respuestasRecibidas.getPropertyCount();

		// -----------------------------------------------------
		// Recibir la pregunta
	
			SoapObject soap = preguntaRecibida;
			// Integer.valueOf throws NumberFormatException if the property text is not a whole
			// number, so a malformed questionCode or shuffle stops the parse before the question
			// is stored.
			Integer qstCod = Integer.valueOf(soap.getProperty(
					"questionCode").toString());
			String anstype = soap.getProperty(
					"answerType").toString();
			Integer shuffle = Integer.valueOf(soap.getProperty("shuffle")
					.toString());
			String stem = soap.getProperty("stem").toString();
			String questionFeedback = soap.getProperty(
					"feedback").toString();

			TestQuestion q = new TestQuestion(qstCod.intValue(), stem, anstype, parseIntBool(shuffle.intValue()),
					questionFeedback);
			
			Log.i(TAG, "QuestionCode: " + qstCod );
			Log.i(TAG, "AnswerType: " + anstype );
			Log.i(TAG, "Shuffle : " + shuffle );
			Log.i(TAG, "Stem: " + stem );
			Log.i(TAG, "Feedback: " + questionFeedback );
			
			// The question is stored before its answers are attached. Because the static holds
			// this same object, the setAnswers call below also reaches readers of
			// getTestQuestionUser.
			setTestQuestionUser(q); // Guardar la pregunta
			
			// -----------------------------------------------------
			// Bucle para recibir las respuestas
			for (int i = 0; i < listSizeAnswers; i++)
			{

				soap = (SoapObject) respuestasRecibidas.getProperty(i);

				Integer qstCod2 = Integer.valueOf(soap.getProperty(
						"questionCode").toString());
				Integer ansIndex = Integer.valueOf(soap.getProperty("answerIndex")
						.toString());
				Integer correct = Integer.valueOf(soap.getProperty("correct")
						.toString());
				String answer = soap.getProperty("answerText").toString();
				String answerFeeback = soap
						.getProperty("answerFeedback").toString();

				TestAnswer testAnswer = new TestAnswer(0, ansIndex, qstCod2, parseIntBool(correct),
						answer, answerFeeback);
				
				Log.i(TAG, "QuestionCode: " + qstCod2 );
				Log.i(TAG, "AnswerType: " + ansIndex );
				Log.i(TAG, "Shuffle : " + correct );
				Log.i(TAG, "Stem: " + answer );
				Log.i(TAG, "Feedback: " + answerFeeback );
				
				// Called once per answer, so after the loop respuesta is the last one. With no
				// answers it keeps the value from an earlier download.
				setTestAnswerUser(testAnswer);	// Guardar las respuestas 
				
				// Guardando las respuestas en la lista
				listaRespuestas.add(testAnswer);
			}

			q.setAnswers(listaRespuestas);
		}
		
		// -----------------------------------------------------
		
		setResult(RESULT_OK);
	}

	// --------------------------------------------------------------------------------------------------------------

	@Override
	protected void connect() {
		String progressDescription = getString(R.string.areaConocimientoProgressDescription);
		int progressTitle = R.string.areaConocimientoProgressTitle;
		startConnection(true, progressDescription, progressTitle);
	}

	@Override
	protected void postConnect() {
		// Only finishes the activity; the caller receives the result code last set, which is
		// RESULT_OK once requestService completes.
		finish();

	}

	/**
	 * No action is taken here on error, and no result code is set by this method.
	 */
	@Override
	protected void onError() {

	}

}
