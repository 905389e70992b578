/*
 * Shows one test question, taken from TestsQuestionsDownload.getTestQuestionUser(), with its HTML
 * stem above a list of HTML answers, plus the current player's nickname and the question number.
 * Picking an answer increments the question counter in the "juego_solitario" preferences, and the
 * correct-answer counter when the answer is right, then either fetches the next question through
 * TestsQuestionsDownload or, once the counter reaches 5, returns to the board. A successful fetch
 * restarts this activity, which re-reads the question and the counter, so each question is shown
 * by a fresh instance of this screen. The "juegoVS" value in "juego_unovsuno" decides whose
 * nickname is shown and which board is returned to.
 */
package es.zalretix.swad.triswados;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class AreaConocimiento extends Activity implements
		CompoundButton.OnCheckedChangeListener {

	private EditText turno_aux, numero_aux;
	private TextView pregunta_area;
	ListView lv;
	PlanetAdapter plAdapter;
	/**
	 * Rows shown by the list, one per answer in listaRes order, so a list position indexes both
	 * lists.
	 */
	ArrayList<Planet> planetList;

	private String stem;	

	private List<TestAnswer> listaRes;

	private SharedPreferences juegoS;

	/**
	 * Reloaded from preferences on every answer; the stored values, not these fields, carry the
	 * counts between instances.
	 */
	private int contadorP, preguntasC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Codigo de Android para mostrar pantalla sin Titulo ni Barra de
		// Informaciones
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// FIN (Pantalla sin Titulo ni Barra)
		// Codigo para que el fondo no sea negro al hacer transición sino del
		// color de la Activity
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.layout_list);
		
		SharedPreferences unovsuno = getSharedPreferences("juego_unovsuno" ,Activity.MODE_PRIVATE);
		// 1 selects two-player mode; the default 100 and any other value are treated as solo play.
		int juegovsuno = unovsuno.getInt("juegoVS", 100);

		SharedPreferences opcionesuser = getSharedPreferences("opciones_juego" ,Activity.MODE_PRIVATE);
		String userID = opcionesuser.getString("userApodoPref", "No usuario");
		
		SharedPreferences turnoJugador = getSharedPreferences("juego_unovsuno" ,Activity.MODE_PRIVATE);
		int turnoJ = turnoJugador.getInt("turnoJugador", 100);
		
		SharedPreferences juegoS =	getSharedPreferences("juego_solitario",	Activity.MODE_PRIVATE);
		// Defaults to 100 when nothing is stored.
		int contadorP_aux = juegoS.getInt("contadorPreguntas", 100);
		
		lv = (ListView) findViewById(R.id.listview);
        turno_aux = (EditText) findViewById(R.id.turnoTextAux);			
		turno_aux.setEnabled(false);

		// In two-player mode, turnoJugador 1 or 2 picks the first or second player's nickname; any
		// other value leaves the field with the layout's text.
		if(juegovsuno==1){
			String userID2 = opcionesuser.getString("user2ApodoPref", "No usuario");
			if(turnoJ==1){
				turno_aux.setText(userID);	
			}
			else if(turnoJ==2){
				turno_aux.setText(userID2);	
			}
			
		}
		else{
			turno_aux.setText(userID);
		}
		
		numero_aux = (EditText) findViewById(R.id.numeroPregunta);
		numero_aux.setEnabled(false);	
		// The stored count is of questions already answered, so it is shown plus one: a stored 2
		// displays "3".
		contadorP_aux=contadorP_aux+1;
		String enteroString = Integer.toString(contadorP_aux);
		numero_aux.setText(enteroString);

		// Both values come from the question the download screen last stored, so that question
		// must be set before this activity starts; stem and answers are HTML.
		stem = TestsQuestionsDownload.getTestQuestionUser().getStem();
		listaRes = TestsQuestionsDownload.getTestQuestionUser().getAnswers();
		
		pregunta_area = (TextView) findViewById(R.id.preguntaArea);
		Spanned result = Html.fromHtml(stem);
		pregunta_area.setText(result);

		displayPlanetList();
	}

	private void displayPlanetList() {
		planetList = new ArrayList<Planet>();

		for (int i = 0; i < listaRes.size(); i++) {
			String nombreRes = listaRes.get(i).getAnswer();
			Spanned textoRespuesta = Html.fromHtml(nombreRes);
			// Correctness is stored in the Planet as 1 or 0 and read back with getDistance() when
			// an answer is picked.
			Boolean correctaRes = listaRes.get(i).getCorrect();
			int correctaRespuesta;
			if (correctaRes) {
				correctaRespuesta = 1;
			} else {
				correctaRespuesta = 0;
			}

			planetList.add(new Planet(textoRespuesta, correctaRespuesta));

		}

		plAdapter = new PlanetAdapter(planetList, this);
		lv.setAdapter(plAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final Dialog customDialog = new Dialog(this, R.style.Theme_Dialog_Translucent);          
		    
	        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        
	        // Not cancelable, so only the two buttons close the dialog; touching outside it or
	        // pressing back again does nothing.
	        customDialog.setCancelable(false);
	        customDialog.setContentView(R.layout.dialog_salir);
	        TextView titulo = (TextView) customDialog.findViewById(R.id.titulo);
	        titulo.setText("Finalizar Area");
	        TextView contenido = (TextView) customDialog.findViewById(R.id.contenido);
	        contenido.setText("\u00bfQuieres terminar este AREA?");
	          
	          
	         // Boton aceptar: sale del area
	         Button aceptar = (Button) customDialog.findViewById(R.id.aceptar);
	         aceptar.setOnClickListener(new Button.OnClickListener() {
	          public void onClick(View view) {
					// Leaving through the dialog does not touch the question counters.
					salirJuegoContraVS();
	          }
	         });
	         // Boton cancelar: cierra el dialogo
	         Button cancelar = (Button) customDialog.findViewById(R.id.cancelar);
	         cancelar.setOnClickListener(new Button.OnClickListener() {
	          public void onClick(View view) {
	           customDialog.dismiss();
	          }
	         });
	     
	         customDialog.show();
	         // El diálogo decide si se sale del área
	         return true;
        }
		// Keys other than back go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	private void salirJuegoContraVS() {

		SharedPreferences unovsuno = getSharedPreferences("juego_unovsuno" ,Activity.MODE_PRIVATE);
		int juegovsuno = unovsuno.getInt("juegoVS", 100);
		
		if(juegovsuno==1){	
			// Two-player games return to TableroJuegoUnoVSUno and everything else to TableroJuego;
			// finishing removes this question screen from the stack.
			Intent siguiente = new Intent(this, TableroJuegoUnoVSUno.class);		
			startActivity(siguiente);
			overridePendingTransition(R.animator.animation1,
					R.animator.animation2);
			finish();}
		else{
			Intent siguiente = new Intent(this, TableroJuego.class);		
			startActivity(siguiente);
			overridePendingTransition(R.animator.animation1,
					R.animator.animation2);
			finish();
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// The position matches the index in planetList because the adapter was built from that
		// list in the same order.
		int pos = lv.getPositionForView(buttonView);

		
		juegoS = getSharedPreferences("juego_solitario", Activity.MODE_PRIVATE);
		
		// Reread from storage on every change so the values written by earlier question screens
		// are used; both default to 100 when absent.
		contadorP = juegoS.getInt("contadorPreguntas", 100);
		preguntasC = juegoS.getInt("preguntasCorrectas", 100);

		// If it's not -1, which it should never be
		if (pos != -1) {
			Planet p = planetList.get(pos);
			// This also runs when a button is unchecked, and that change is still scored as an
			// answer.
			p.setSelected(isChecked);

			if (p.getDistance() == 1) {
				Toast.makeText(this, "CORRECTA", Toast.LENGTH_SHORT).show();
				// Example: a stored count of 3 and a right answer give 4 questions and one more
				// correct answer, then the next question is fetched; a stored 4 gives 5 and ends
				// the area.
				contadorP++;
				preguntasC++;
				
				SharedPreferences.Editor editor = juegoS.edit();
				editor.putInt("contadorPreguntas", contadorP);
				editor.putInt("preguntasCorrectas", preguntasC);
				// commit writes synchronously, so the restarted instance reads the new counts.
				editor.commit();
				// Only a count of exactly 5 ends the area; any other value fetches another
				// question.
				if (contadorP != 5) {
					Intent activity = new Intent(this, TestsQuestionsDownload.class);
					// onActivityResult does not check request code 6; only the result code
					// matters.
					startActivityForResult(activity, 6);
				} else {
					salirAreaConocimiento();
				}

			}else{
				Toast.makeText(this, "INCORRECTA", Toast.LENGTH_SHORT).show();
				contadorP++;
				SharedPreferences.Editor editor = juegoS.edit();
				editor.putInt("contadorPreguntas", contadorP);
				editor.commit();
				if (contadorP != 5) {
					Intent activity = new Intent(this, TestsQuestionsDownload.class);
					startActivityForResult(activity, 6);
				} else {
					salirAreaConocimiento();
				}
				
			}
		}

	}
	
	/**
	 * Same routing as salirJuegoContraVS, used once the fifth question has been answered.
	 */
	private void salirAreaConocimiento() {

		SharedPreferences unovsuno = getSharedPreferences("juego_unovsuno" ,Activity.MODE_PRIVATE);
		int juegovsuno = unovsuno.getInt("juegoVS", 100);
		
		if(juegovsuno==1){	
			Intent siguiente = new Intent(this, TableroJuegoUnoVSUno.class);		
			startActivity(siguiente);
			overridePendingTransition(R.animator.animation1,
					R.animator.animation2);
			finish();}
		else{
			Intent siguiente = new Intent(this, TableroJuego.class);		
			startActivity(siguiente);
			overridePendingTransition(R.animator.animation1,
					R.animator.animation2);
			finish();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			// Starts a fresh instance of this activity so its onCreate reads the newly downloaded
			// question and the updated counter, then finishes this one.
			Intent siguiente = new Intent(this, AreaConocimiento.class);
			startActivity(siguiente);
			overridePendingTransition(R.animator.animation1, R.animator.animation2);
			finish();

		} else if (resultCode == Activity.RESULT_CANCELED) {
			// Cancelaron la descarga de la pregunta
			AlertDialog.Builder conPregunta_Error = new AlertDialog.Builder(this);
			// The screen stays on the answered question; the counters were already saved before
			// the download started.
			conPregunta_Error.setTitle("ERROR");
			conPregunta_Error.setMessage("No se ha podido descargar las preguntas");
			conPregunta_Error.setPositiveButton("Cerrar", null);
			conPregunta_Error.create();
			conPregunta_Error.show();
		}
			
	}

}
