package es.zalretix.swad.triswados;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Board of the one-against-one game. The two players take turns on the nine areas: a round of five
 * questions with 3 or more right wins the area for the player on turn, shown in that player's
 * colour (amarillo for player 1, naranja for player 2), otherwise red. The turn, points and areas
 * won live in "juego_unovsuno"; the round's counters and each area's player (areaNColor) and count
 * (valorQCn) live in "juego_solitario", all reset by TriswadosSubMain.
 */
public class TableroJuegoUnoVSUno extends Activity {
	/**
	 * Time in milliseconds that the result dialog stays up before the menu opens.
	 */
	private long splashDelay = 2000; //2 seconds
	/**
	 * Indexed by area number minus 1. AreaJuegoVS finds the tapped area's number from its position
	 * here.
	 */
	private static final int[] BOTONES_AREA = { R.id.buttonArea1VSUno, R.id.buttonArea2VSUno,
			R.id.buttonArea3VSUno, R.id.buttonArea4VSUno, R.id.buttonArea5VSUno, R.id.buttonArea6VSUno,
			R.id.buttonArea7VSUno, R.id.buttonArea8VSUno, R.id.buttonArea9VSUno };
	/**
	 * Counter fields, in the same order as BOTONES_AREA.
	 */
	private static final int[] CONTADORES_AREA = { R.id.iContadorArea1VSUno, R.id.iContadorArea2VSUno,
			R.id.iContadorArea3VSUno, R.id.iContadorArea4VSUno, R.id.iContadorArea5VSUno,
			R.id.iContadorArea6VSUno, R.id.iContadorArea7VSUno, R.id.iContadorArea8VSUno,
			R.id.iContadorArea9VSUno };
	private SharedPreferences prefs, juegoSolitario, juegoDos;
	private Vibrator vibrator;
	private Boolean vibracion;
	private String user1, user2, lowerInicio, upperFinal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.tablero_juego_unovsuno);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		prefs = getSharedPreferences("opciones_juego", Context.MODE_PRIVATE);
		user1 = prefs.getString("userApodoPref", "No usuario");
		user2 = prefs.getString("user2ApodoPref", "No usuario");
		vibracion = prefs.getBoolean("vibracionAPP", true);
		// The same score range as TableroJuego.
		lowerInicio = Float.toString(0);
		upperFinal = Float.toString(1);
		juegoSolitario = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
		juegoDos = getSharedPreferences("juego_unovsuno", Context.MODE_PRIVATE);

		// Must run before the board is drawn. It scores the round just returned from, fills
		// valorQCn and passes the turn, so the turn label and colours below show the new state.
		puntuarArea();

		mostrarTexto(R.id.idUsuario1VS, user1);
		mostrarTexto(R.id.idUsuario2VS, user2);
		// Defaults to 1, so player 1 starts a fresh game.
		mostrarTexto(R.id.turnoTextAux_vs, juegoDos.getInt("turnoJugador", 1) == 1 ? user1 : user2);
		for (int i = 0; i < 9; i++) {
			// 0 means no round was started in this area. Otherwise it holds the player, 1 or 2,
			// who chose the area.
			int jugador = juegoSolitario.getInt("area" + (i + 1) + "Color", 0);
			if (jugador != 0) {
				int correctas = juegoSolitario.getInt("valorQC" + (i + 1), 0);
				mostrarTexto(CONTADORES_AREA[i], Integer.toString(correctas));
				ImageButton boton = (ImageButton) findViewById(BOTONES_AREA[i]);
				boton.setEnabled(false);
				// A played area stays disabled so it can't be chosen again. It is red when fewer
				// than 3 answers were right.
				boton.setBackgroundColor(correctas < 3 ? Color.RED
						: getResources().getColor(jugador == 1 ? R.color.amarillo : R.color.naranja));
			}
			else {
				mostrarTexto(CONTADORES_AREA[i], "");
			}
		}
		// The game ends once all nine areas have been played, whether won or lost.
		if (juegoDos.getInt("nivelesSuperados", 0) == 9) {
			finPartida();
		}
	}

	/**
	 * These fields only display text, and disabling them stops the user from editing them.
	 */
	private void mostrarTexto(int id, String texto) {
		EditText campo = (EditText) findViewById(id);
		campo.setText(texto);
		campo.setEnabled(false);
	}

	/**
	 * Scores the round just played in the area named by areaSeleccionada for the player on turn:
	 * five questions answered with 3 or more right win the area; an unfinished round counts 0. The
	 * right answers add to the player's points, and the turn passes.
	 */
	private void puntuarArea() {
		// The value is NO when nothing was selected and AreaNula after scoring. Neither matches
		// AreaN, so reopening the board never scores a round twice.
		String areaSelect = juegoSolitario.getString("areaSeleccionada", "NO");
		for (int n = 1; n <= 9; n++) {
			if (("Area" + n).equals(areaSelect)) {
				int turno = juegoDos.getInt("turnoJugador", 1);
				int correctas = 0;
				// An unfinished round scores 0. For example, 4 answered with 4 right still gives
				// correctas 0.
				if (juegoSolitario.getInt("contadorPreguntas", 0) == 5) {
					correctas = juegoSolitario.getInt("preguntasCorrectas", 0);
				}
				SharedPreferences.Editor editSol = juegoSolitario.edit();
				editSol.putInt("valorQC" + n, correctas);
				// The area is cleared so this round is scored only once, and a later onCreate sees
				// AreaNula.
				editSol.putString("areaSeleccionada", "AreaNula");
				editSol.commit();
				SharedPreferences.Editor editDos = juegoDos.edit();
				// Points add up over all of a player's rounds. For example, player 2 with 7 points
				// who gets 4 right goes to 11.
				editDos.putInt("puntosTurno" + turno, juegoDos.getInt("puntosTurno" + turno, 0) + correctas);
				if (correctas >= 3) {
					editDos.putInt("nivelAreasUser" + turno, juegoDos.getInt("nivelAreasUser" + turno, 0) + 1);
				}
				// Counts areas played, won or lost. At 9 the game ends.
				editDos.putInt("nivelesSuperados", juegoDos.getInt("nivelesSuperados", 0) + 1);
				// The turn passes even when the area is lost.
				editDos.putInt("turnoJugador", turno == 1 ? 2 : 1);
				editDos.commit();
			}
		}
	}

	/**
	 * Names the winner: more areas won, then more points, else a draw; then back to the menu.
	 */
	private void finPartida() {
		int areas1 = juegoDos.getInt("nivelAreasUser1", 0);
		int areas2 = juegoDos.getInt("nivelAreasUser2", 0);
		int puntos1 = juegoDos.getInt("puntosTurno1", 0);
		int puntos2 = juegoDos.getInt("puntosTurno2", 0);
		String ganador = null;
		// Areas won decide first, and points only break a tie. For example, 4-4 areas with 14-12
		// points gives player 1. Equal in both is a draw.
		if (areas1 != areas2) {
			ganador = areas1 > areas2 ? user1 : user2;
		}
		else if (puntos1 != puntos2) {
			ganador = puntos1 > puntos2 ? user1 : user2;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(ganador == null ? "EMPATE" : "GANA " + ganador);
		builder.setMessage("Áreas: " + areas1 + " - " + areas2 + "\nPuntos: " + puntos1 + " - " + puntos2);
		builder.create();
		builder.show();
		// After splashDelay, volverAlMenu closes this board whether or not the dialog was read.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				volverAlMenu();
			}
		}, splashDelay);
	}

	private void volverAlMenu() {
		Intent siguiente = new Intent(TableroJuegoUnoVSUno.this, TriswadosSubMain.class);
		startActivity(siguiente);
		overridePendingTransition(R.animator.animation1, R.animator.animation2);
		finish();
	}

	/**
	 * Starts a round in the tapped area for the player on turn, as TableroJuego's AreaNJuego does.
	 */
	public void AreaJuegoVS(View v) {
		// The view must be one of BOTONES_AREA, or this loop runs past the array.
		int n = 1;
		while (BOTONES_AREA[n - 1] != v.getId()) {
			n++;
		}
		SharedPreferences.Editor e = juegoSolitario.edit();
		e.putInt("contadorPreguntas", 0);
		e.putInt("preguntasCorrectas", 0);
		// The area and its player are stored before the download, so the round stays tied to this
		// area when the board opens again.
		e.putString("areaSeleccionada", "Area" + n);
		e.putString("listaTitulaciones", TableroJuego.LISTAS_TITULACIONES[n - 1]);
		e.putString("valorLowerArea", lowerInicio);
		e.putString("valorUpperArea", upperFinal);
		// The player on turn owns this area, and onCreate uses that player for the area's colour.
		e.putInt("area" + n + "Color", juegoDos.getInt("turnoJugador", 1));
		e.commit();
		if (vibracion) vibrator.vibrate(100);
		Intent activity = new Intent(this, TestsQuestionsDownload.class);
		// Request code 6. onActivityResult reads only the result code.
		startActivityForResult(activity, 6);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On success this board closes and the question screen takes over. puntuarArea scores the
		// round the next time this board is created.
		if (resultCode == RESULT_OK) {
			Intent siguiente = new Intent(this, AreaConocimiento.class);
			startActivity(siguiente);
			overridePendingTransition(R.animator.animation1, R.animator.animation2);
			finish();
		}
		else if (resultCode == RESULT_CANCELED) {
			// No round was played: the area is no longer marked, so it can be chosen again.
			SharedPreferences.Editor e = juegoSolitario.edit();
			// For example, Area4 becomes area4Color, the key that AreaJuegoVS set for this round.
			e.putInt(juegoSolitario.getString("areaSeleccionada", "NO").replace("Area", "area") + "Color", 0);
			e.putString("areaSeleccionada", "AreaNula");
			e.commit();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("ERROR");
			builder.setMessage("No se ha podido descargar las preguntas");
			builder.setPositiveButton("Cerrar", null);
			builder.create();
			builder.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (vibracion) vibrator.vibrate(100);
			// Back asks before leaving. The dialog can't be cancelled, so only its two buttons
			// close it.
			final Dialog customDialog = new Dialog(this, R.style.Theme_Dialog_Translucent);
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customDialog.setCancelable(false);
			customDialog.setContentView(R.layout.dialog_salir);
			((TextView) customDialog.findViewById(R.id.titulo)).setText("Finalizar Partida");
			((TextView) customDialog.findViewById(R.id.contenido)).setText("¿Quieres terminar la partida?");
			((Button) customDialog.findViewById(R.id.aceptar)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (vibracion) vibrator.vibrate(100);
					customDialog.dismiss();
					// The stored game is not cleared here.
					volverAlMenu();
				}
			});
			((Button) customDialog.findViewById(R.id.cancelar)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (vibracion) vibrator.vibrate(100);
					customDialog.dismiss();
				}
			});
			customDialog.show();
			// Returning true consumes the back key, so the default handling doesn't finish the
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
