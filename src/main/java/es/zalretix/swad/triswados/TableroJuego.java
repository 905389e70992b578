/*
 * Runs the solo game's board of nine knowledge areas and keeps its whole state in the
 * "juego_solitario" preferences file, which the question screens also use. Tapping an area stores
 * the round setup (area, degree list, zeroed counters) and starts TestsQuestionsDownload for a
 * result. When the board is created again, onCreate repaints every area already chosen, scores the
 * area named in "areaSeleccionada" from the stored answer counts, then clears that key so the
 * round is not scored twice. Once nine areas have been scored, salirJuegoSolitario1 shows a pass
 * or fail verdict. It then returns to TriswadosSubMain after splashDelay milliseconds, as the
 * back-key exit does.
 */
package es.zalretix.swad.triswados;

import android.annotation.SuppressLint;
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
import android.media.SoundPool;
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

public class TableroJuego extends Activity {
	/**
	 * Milliseconds both exit methods wait before leaving, so the verdict dialog and sound can be
	 * seen and heard.
	 */
	private long splashDelay = 2000; //2 seconds
	/**
	 * Counter fields over each area button, showing that area's stored correct-answer count;
	 * onCreate disables them so they are display only.
	 */
	private EditText iContadorArea1_aux, iContadorArea2_aux, iContadorArea3_aux, iContadorArea4_aux, 
			iContadorArea5_aux, iContadorArea6_aux, iContadorArea7_aux, iContadorArea8_aux, iContadorArea9_aux,
			id_Usuario_Tablero;
	/**
	 * Per-area marker read from "areaNColor": 1 once AreaNJuego has chosen the area, 0 after a
	 * cancelled download, 100 when the key was never written; only 1 makes onCreate disable and
	 * paint the button.
	 */
	private int colorArea1, colorArea2, colorArea3, colorArea4, colorArea5, colorArea6, colorArea7, colorArea8, colorArea9;
	/**
	 * Per-area correct answers read from "valorQCn"; below 3 paints the area red, 3 or more green.
	 */
	private int vQuestion1, vQuestion2, vQuestion3, vQuestion4, vQuestion5, vQuestion6, vQuestion7, vQuestion8, vQuestion9;
	/**
	 * preguntasCorrect and contadorQuestions are the correct and answered counts of the round just
	 * played, and a round counts as complete only when contadorQuestions is 5. nivelAS counts
	 * scored areas, and contadorAS counts areas with 3 or more correct.
	 */
	private int preguntasCorrect, contadorQuestions, nivelAS, contadorAS;
	/**
	 * Running total of correct answers over all scored areas, stored as "puntuacionSolitario".
	 */
	private int puntSolitario;
	/**
	 * Player nickname from "userApodoPref" in "opciones_juego", or "No usuario" when it is absent;
	 * public and static so other classes can read it.
	 */
	public static String userID;
	/**
	 * Degree codes of each area, in order: the question download asks among them. The
	 * one-against-one board uses the same lists.
	 */
	public static final String[] LISTAS_TITULACIONES = {
		"18,332,305,307,70,82",
		"10,280,325,64,65,407,328,73,20,319,76,387,281,318,78,79,11,346,192,247,193,194,347,390,22,317",
		"13,16,21,227,228,309,176,340,14,339,306,98,308,99",
		"356,63,372,311,268,59,57,62,60,61",
		"330,67",
		"15,19,276,277,430,322,315,323,336,312,324,278,279,56,58,68,69,75,90,92,97,104",
		"23,282,292,296,297,81,96,294,9,329,295,77,80,326,415,298,299,230,300,301,233,293,235,236,302,303,304,351,66,83,84,85,86,87,262,88,89,269,271,270,249,91,93,94,95,106,234,107",
		"1,335,2,237,321,310,55,72",
		"327,71,12,283,426,288,291,314,100,101,111,113,115,118,121,123,"+
		"125,313,74,105,284,287,370,102,109,112,114,116,119,352,191,189,431,285,290,425,103,110,239,354," +
		"117,120,122,124,126,17,333,334,406"
	};
	/**
	 * lowerInicio and upperFinal hold "0.0" and "1.0", the strings Float.toString gives for 0 and
	 * 1; each AreaNJuego writes them as "valorLowerArea" and "valorUpperArea". areaSelect is the
	 * "areaSeleccionada" value read at creation.
	 */
	private String lowerInicio, upperFinal, areaSelect;
	/**
	 * Area buttons are looked up only for areas whose marker is 1, so the rest stay null; the
	 * scoring blocks use the button of the selected area, which is set because AreaNJuego stores
	 * the marker 1 together with the selection.
	 */
	private ImageButton botonArea1_aux, botonArea2_aux, botonArea3_aux, botonArea4_aux, botonArea5_aux, botonArea6_aux,
			botonArea7_aux, botonArea8_aux, botonArea9_aux;
	/**
	 * juegoSolitario, juegoSAreas, juegoSA and juegoSA_aux all open the same "juego_solitario"
	 * file, so a commit through one is seen by reads through the others; prefs opens
	 * "opciones_juego".
	 */
	private SharedPreferences juegoSolitario, juegoSAreas, juegoSA, juegoSA_aux, prefs;
	private Vibrator vibrator;
	/**
	 * Boxed flags from the options file, unboxed in each if test.
	 */
	private Boolean vibracion, sonidoTriswados;
	/**
	 * Plays at most one sound at a time, on the music stream the volume keys control here.
	 */
	SoundPool soundPool;
	/**
	 * Sample IDs returned by soundPool.load and later passed to soundPool.play.
	 */
	int idFallo, idAcierto;
	
	/**
	 * Sets up a full-screen portrait board, loads options and sounds, restores the painting of
	 * chosen areas, scores the area just played if one is selected, clears the selection, and
	 * shows the final verdict once nine areas are scored.
	 */
	@SuppressLint("ResourceAsColor") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Lets the hardware volume keys change the stream SoundPool plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.tablero_juego);
		
		// Each counter is disabled right after lookup, so the player cannot type a score.
		iContadorArea1_aux = (EditText)findViewById(R.id.iContadorArea1);
		iContadorArea1_aux.setEnabled(false);
		iContadorArea2_aux = (EditText)findViewById(R.id.iContadorArea2);
		iContadorArea2_aux.setEnabled(false);
		iContadorArea3_aux = (EditText)findViewById(R.id.iContadorArea3);
		iContadorArea3_aux.setEnabled(false);
		iContadorArea4_aux = (EditText)findViewById(R.id.iContadorArea4);
		iContadorArea4_aux.setEnabled(false);
		iContadorArea5_aux = (EditText)findViewById(R.id.iContadorArea5);
		iContadorArea5_aux.setEnabled(false);
		iContadorArea6_aux = (EditText)findViewById(R.id.iContadorArea6);
		iContadorArea6_aux.setEnabled(false);
		iContadorArea7_aux = (EditText)findViewById(R.id.iContadorArea7);
		iContadorArea7_aux.setEnabled(false);
		iContadorArea8_aux = (EditText)findViewById(R.id.iContadorArea8);
		iContadorArea8_aux.setEnabled(false);
		iContadorArea9_aux = (EditText)findViewById(R.id.iContadorArea9);
		iContadorArea9_aux.setEnabled(false);
		
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	    prefs = getSharedPreferences("opciones_juego", Context.MODE_PRIVATE);
	    userID = prefs.getString("userApodoPref", "No usuario");
	    // Vibration and sound both default to on when the options were never saved.
	    vibracion = prefs.getBoolean("vibracionAPP", true);
	    sonidoTriswados = prefs.getBoolean("sonidoAPP", true);
	    // Arguments: one stream at most, music stream, sample-rate quality 1.
	    soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);
		// The failure sound and the pass sound that salirJuegoSolitario1 plays.
		idFallo = soundPool.load(this, R.raw.fallo, 1);
		idAcierto = soundPool.load(this, R.raw.acierto, 1);
	  
	    // Float.toString(0) gives "0.0" and Float.toString(1) gives "1.0"; these strings are what
	    // the download screen receives as the bounds.
	    lowerInicio = Float.toString(0);
		upperFinal = Float.toString(1);
		
		id_Usuario_Tablero = (EditText)findViewById(R.id.idUsuario);
		id_Usuario_Tablero.setText(userID);
		id_Usuario_Tablero.setEnabled(false);
		
		// Every getInt below falls back to 100 when its key is missing. A missing question counter
		// is therefore never 5, so a selected area with no counter is scored as an incomplete
		// round.
		juegoSolitario = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
		contadorQuestions = juegoSolitario.getInt("contadorPreguntas", 100);
		preguntasCorrect = juegoSolitario.getInt("preguntasCorrectas", 100);
		puntSolitario = juegoSolitario.getInt("puntuacionSolitario", 100);
		nivelAS = juegoSolitario.getInt("nivelAreaS", 100);
	    contadorAS = juegoSolitario.getInt("contadorAreaCorrecta", 100); 
	    // Holds "Area1" to "Area9" while a round is pending, "AreaNula" after scoring or
	    // cancelling, and "NO" when never set.
	    areaSelect = juegoSolitario.getString("areaSeleccionada", "NO");
	    
	    // Markers are read before the scoring blocks, so the area just played already has marker 1
	    // here.
	    colorArea1 = juegoSolitario.getInt("area1Color", 100);
	    colorArea2 = juegoSolitario.getInt("area2Color", 100);
	    colorArea3 = juegoSolitario.getInt("area3Color", 100);
	    colorArea4 = juegoSolitario.getInt("area4Color", 100);
	    colorArea5 = juegoSolitario.getInt("area5Color", 100);
	    colorArea6 = juegoSolitario.getInt("area6Color", 100);
	    colorArea7 = juegoSolitario.getInt("area7Color", 100);
	    colorArea8 = juegoSolitario.getInt("area8Color", 100);
	    colorArea9 = juegoSolitario.getInt("area9Color", 100);
	    
	    // For the area just played, the stored value may still be the 100 default or an older
	    // value; its scoring block below overwrites the text and colour.
	    vQuestion1 = juegoSolitario.getInt("valorQC1", 100);
	    vQuestion2 = juegoSolitario.getInt("valorQC2", 100);
	    vQuestion3 = juegoSolitario.getInt("valorQC3", 100);
	    vQuestion4 = juegoSolitario.getInt("valorQC4", 100);
	    vQuestion5 = juegoSolitario.getInt("valorQC5", 100);
	    vQuestion6 = juegoSolitario.getInt("valorQC6", 100);
	    vQuestion7 = juegoSolitario.getInt("valorQC7", 100);
	    vQuestion8 = juegoSolitario.getInt("valorQC8", 100);
	    vQuestion9 = juegoSolitario.getInt("valorQC9", 100);
	    
	    // Restores an area chosen earlier: its button is disabled so the area cannot be played
	    // twice, and its count is shown. For example, a stored 2 shows "2" in red and a stored 3
	    // shows "3" in green.
	    if (colorArea1 == 1) {
	    	botonArea1_aux = (ImageButton)findViewById(R.id.buttonArea1);	
	    	botonArea1_aux.setEnabled(false);
	    	String enteroString = Integer.toString(vQuestion1);
	    	iContadorArea1_aux.setText(enteroString);
	    	if (vQuestion1 < 3) {
	    		botonArea1_aux.setBackgroundColor(Color.RED);		
		    }
		    else {
		    	botonArea1_aux.setBackgroundColor(Color.GREEN);		    	
		    }
	    }
	    
	    // Same restore as area 1, using "area2Color" and "valorQC2".
	    if (colorArea2 == 1) {
	    	botonArea2_aux = (ImageButton)findViewById(R.id.buttonArea2);	
	    	botonArea2_aux.setEnabled(false);
	    	String enteroString = Integer.toString(vQuestion2);
	    	iContadorArea2_aux.setText(enteroString);
	    	if (vQuestion2 < 3) {
	    		botonArea2_aux.setBackgroundColor(Color.RED);		
		    }
		    else {
		    	botonArea2_aux.setBackgroundColor(Color.GREEN);		    	
		    }
	    }
	    
	    // Same restore as area 1, for area 3.
	    if (colorArea3 == 1) {
	    	botonArea3_aux = (ImageButton)findViewById(R.id.buttonArea3);	
	    	botonArea3_aux.setEnabled(false);
	    	String enteroString = Integer.toString(vQuestion3);
	    	iContadorArea3_aux.setText(enteroString);
	    	if (vQuestion3 < 3) {
	    		botonArea3_aux.setBackgroundColor(Color.RED);		
		    }
		    else {
		    	botonArea3_aux.setBackgroundColor(Color.GREEN);		    	
		    }
	    }
	    
	    // Same restore as area 1, for area 4.
	    if (colorArea4 == 1) {
	    	botonArea4_aux = (ImageButton)findViewById(R.id.buttonArea4);	
	    	botonArea4_aux.setEnabled(false);
	    	String enteroString = Integer.toString(vQuestion4);
	    	iContadorArea4_aux.setText(enteroString);
	    	if (vQuestion4 < 3) {
	    		botonArea4_aux.setBackgroundColor(Color.RED);		
		    }
		    else {
		    	botonArea4_aux.setBackgroundColor(Color.GREEN);		    	
		    }
	    }
	    
	    // Same restore as area 1, for area 5.
	    if (colorArea5 == 1) {
	    	botonArea5_aux = (ImageButton)findViewById(R.id.buttonArea5);	
	    	botonArea5_aux.setEnabled(false);
	    	String enteroString = Integer.toString(vQuestion5);
	    	iContadorArea5_aux.setText(enteroString);
	    	if (vQuestion5 < 3) {
	    		botonArea5_aux.setBackgroundColor(Color.RED);		
		    }
		    else {
		    	botonArea5_aux.setBackgroundColor(Color.GREEN);		    	
		    }
	    }
	    
	    // Same restore as area 1, for area 6.
	    if (colorArea6 == 1) {
	    	botonArea6_aux = (ImageButton)findViewById(R.id.buttonArea6);	
	    	botonArea6_aux.setEnabled(false);
	    	String enteroString = Integer.toString(vQuestion6);
	    	iContadorArea6_aux.setText(enteroString);
	    	if (vQuestion6 < 3) {
	    		botonArea6_aux.setBackgroundColor(Color.RED);		
		    }
		    else {
		    	botonArea6_aux.setBackgroundColor(Color.GREEN);		    	
		    }
	    }
	    
	    // Same restore as area 1, for area 7.
	    if (colorArea7 == 1) {
	    	botonArea7_aux = (ImageButton)findViewById(R.id.buttonArea7);	
	    	botonArea7_aux.setEnabled(false);
	    	String enteroString = Integer.toString(vQuestion7);
	    	iContadorArea7_aux.setText(enteroString);
	    	if (vQuestion7 < 3) {
	    		botonArea7_aux.setBackgroundColor(Color.RED);		
		    }
		    else {
		    	botonArea7_aux.setBackgroundColor(Color.GREEN);		    	
		    }
	    }
	    
	    // Same restore as area 1, for area 8.
	    if (colorArea8 == 1) {
	    	botonArea8_aux = (ImageButton)findViewById(R.id.buttonArea8);	
	    	botonArea8_aux.setEnabled(false);
	    	String enteroString = Integer.toString(vQuestion8);
	    	iContadorArea8_aux.setText(enteroString);
	    	if (vQuestion8 < 3) {
	    		botonArea8_aux.setBackgroundColor(Color.RED);		
		    }
		    else {
		    	botonArea8_aux.setBackgroundColor(Color.GREEN);		    	
		    }
	    }
	    
	    // Same restore as area 1, for area 9.
	    if (colorArea9 == 1) {
	    	botonArea9_aux = (ImageButton)findViewById(R.id.buttonArea9);	
	    	botonArea9_aux.setEnabled(false);
	    	String enteroString = Integer.toString(vQuestion9);
	    	iContadorArea9_aux.setText(enteroString);
	    	if (vQuestion9 < 3) {
	    		botonArea9_aux.setBackgroundColor(Color.RED);		
		    }
		    else {
		    	botonArea9_aux.setBackgroundColor(Color.GREEN);		    	
		    }
	    }
		
	    // Scores area 1 when it is the pending selection. Only a round with exactly 5 questions
	    // answered keeps its correct count. For example, 4 correct adds 4 to the total, stores 4,
	    // turns the area green and adds one passed area.
	    if ("Area1".equals(areaSelect)) {
	    	// Any other counter value, such as 3 answered or the missing-key 100, is handled by
	    	// the else branch below.
	    	if (contadorQuestions == 5) {
			    // The level goes up once per scored area whatever the result; reaching 9 triggers
			    // the verdict at the end of onCreate.
			    puntSolitario = puntSolitario + preguntasCorrect;
			    nivelAS = nivelAS + 1;
			    juegoSA = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
			    SharedPreferences.Editor edit_aux = juegoSA.edit();
			    edit_aux.putInt("puntuacionSolitario", puntSolitario);
		        edit_aux.putInt("nivelAreaS", nivelAS);
		        edit_aux.putInt("valorQC1", preguntasCorrect);
		        // commit writes synchronously, so the re-read of "nivelAreaS" at the end of
		        // onCreate sees the new level.
		        edit_aux.commit();
		        String enteroString = Integer.toString(preguntasCorrect);
		        iContadorArea1_aux.setText(enteroString);
		        // A complete round with 0 to 2 correct stays red and does not count as passed.
		        if (preguntasCorrect < 3) {
		        	botonArea1_aux.setBackgroundColor(Color.RED);		
			    }
			    else {
			        // A pass adds one to the passed-area count, which salirJuegoSolitario1
			        // compares with 5; it is committed in its own editor.
			        contadorAS = contadorAS + 1;
			        juegoSA_aux = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
				    SharedPreferences.Editor edit_aux1 = juegoSA_aux.edit();
				    edit_aux1.putInt("contadorAreaCorrecta", contadorAS);
				    edit_aux1.commit();
				    botonArea1_aux.setBackgroundColor(Color.GREEN);		    	
			    }
		    }
		    else {
			    // An incomplete round still uses up the area and a level, but adds 0 to the total
			    // and stores 0 as its count, so it shows red.
			    int preguntasC = 0;
			    puntSolitario = puntSolitario + preguntasC;
			    nivelAS = nivelAS + 1;
			    juegoSA = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
			    SharedPreferences.Editor edit_aux = juegoSA.edit();
			    edit_aux.putInt("puntuacionSolitario", puntSolitario);
		        edit_aux.putInt("nivelAreaS", nivelAS);
		        edit_aux.putInt("valorQC1", preguntasC);
		        edit_aux.commit();
		        String enteroString = Integer.toString(preguntasC);
		        iContadorArea1_aux.setText(enteroString);
		        botonArea1_aux.setBackgroundColor(Color.RED);
		    }
	    }
	    
	    // Same scoring as area 1, writing "valorQC2" and area 2's counter and button.
	    if ("Area2".equals(areaSelect)) {
	    	// Exactly 5 answered keeps the correct count; anything else scores 0 below.
	    	if (contadorQuestions == 5) {
			    puntSolitario = puntSolitario + preguntasCorrect;
			    nivelAS = nivelAS + 1;
			    juegoSA = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
			    SharedPreferences.Editor edit_aux = juegoSA.edit();
			    edit_aux.putInt("puntuacionSolitario", puntSolitario);
		        edit_aux.putInt("nivelAreaS", nivelAS);
		        edit_aux.putInt("valorQC2", preguntasCorrect);
		        edit_aux.commit();
		        String enteroString = Integer.toString(preguntasCorrect);
		        iContadorArea2_aux.setText(enteroString);
		        if (preguntasCorrect < 3) {
		        	botonArea2_aux.setBackgroundColor(Color.RED);		
			    }
			    else {
			        contadorAS = contadorAS + 1;
			        juegoSA_aux = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
				    SharedPreferences.Editor edit_aux1 = juegoSA_aux.edit();
				    edit_aux1.putInt("contadorAreaCorrecta", contadorAS);
				    edit_aux1.commit();
				    botonArea2_aux.setBackgroundColor(Color.GREEN);		    	
			    }
		    }
		    else {
			    // Incomplete round for area 2: level +1, nothing added, stored and shown as 0 in
			    // red.
			    int preguntasC = 0;
			    puntSolitario = puntSolitario + preguntasC;
			    nivelAS = nivelAS + 1;
			    juegoSA = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
			    SharedPreferences.Editor edit_aux = juegoSA.edit();
			    edit_aux.putInt("puntuacionSolitario", puntSolitario);
		        edit_aux.putInt("nivelAreaS", nivelAS);
		        edit_aux.putInt("valorQC2", preguntasC);
		        edit_aux.commit();
		        String enteroString = Integer.toString(preguntasC);
		        iContadorArea2_aux.setText(enteroString);
		        botonArea2_aux.setBackgroundColor(Color.RED);
		    }
	    }
	    
	    // Same scoring as area 1, for area 3 with "valorQC3".
	    if ("Area3".equals(areaSelect)) {
	    	if (contadorQuestions == 5) {
			    puntSolitario = puntSolitario + preguntasCorrect;
			    nivelAS = nivelAS + 1;
			    juegoSA = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
			    SharedPreferences.Editor edit_aux = juegoSA.edit();
			    edit_aux.putInt("puntuacionSolitario", puntSolitario);
		        edit_aux.putInt("nivelAreaS", nivelAS);
		        edit_aux.putInt("valorQC3", preguntasCorrect);
		        edit_aux.commit();
		        String enteroString = Integer.toString(preguntasCorrect);
		        iContadorArea3_aux.setText(enteroString);
		        if (preguntasCorrect < 3) {
		        	botonArea3_aux.setBackgroundColor(Color.RED);		
			    }
			    else {
			        contadorAS = contadorAS + 1;
			        juegoSA_aux = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
				    SharedPreferences.Editor edit_aux1 = juegoSA_aux.edit();
				    edit_aux1.putInt("contadorAreaCorrecta", contadorAS);
				    edit_aux1.commit();
				    botonArea3_aux.setBackgroundColor(Color.GREEN);		    	
			    }
		    }
		    else {
			    // Incomplete round for area 3 scores 0 and shows red.
			    int preguntasC = 0;
			    puntSolitario = puntSolitario + preguntasC;
			    nivelAS = nivelAS + 1;
			    juegoSA = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
			    SharedPreferences.Editor edit_aux = juegoSA.edit();
			    edit_aux.putInt("puntuacionSolitario", puntSolitario);
		        edit_aux.putInt("nivelAreaS", nivelAS);
		        edit_aux.putInt("valorQC3", preguntasC);
		        edit_aux.commit();
		        String enteroString = Integer.toString(preguntasC);
		        iContadorArea3_aux.setText(enteroString);
		        botonArea3_aux.setBackgroundColor(Color.RED);
		    }
	    }
	    // Same scoring as area 1, for area 4 with "valorQC4".
	    if ("Area4".equals(areaSelect)) {
	    	if (contadorQuestions == 5) {
			    puntSolitario = puntSolitario + preguntasCorrect;
			    nivelAS = nivelAS + 1;
			    juegoSA = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
			    SharedPreferences.Editor edit_aux = juegoSA.edit();
			    edit_aux.putInt("puntuacionSolitario", puntSolitario);
		        edit_aux.putInt("nivelAreaS", nivelAS);
		        edit_aux.putInt("valorQC4", preguntasCorrect);
		        edit_aux.commit();
		        String enteroString = Integer.toString(preguntasCorrect);
		        iContadorArea4_aux.setText(enteroString);
		        if (preguntasCorrect < 3) {
		        	botonArea4_aux.setBackgroundColor(Color.RED);		
			    }
			    else {
			        contadorAS = contadorAS + 1;
			        juegoSA_aux = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
				    SharedPreferences.Editor edit_aux1 = juegoSA_aux.edit();
				    edit_aux1.putInt("contadorAreaCorrecta", contadorAS);
				    edit_aux1.commit();
				    botonArea4_aux.setBackgroundColor(Color.GREEN);		    	
			    }
		    }
		    else {
			    // Incomplete round for area 4 scores 0 and shows red.
			    int preguntasC = 0;
			    puntSolitario = puntSolitario + preguntasC;
			    nivelAS = nivelAS + 1;
			    juegoSA = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
			    SharedPreferences.Editor edit_aux = juegoSA.edit();
			    edit_aux.putInt("puntuacionSolitario", puntSolitario);
		        edit_aux.putInt("nivelAreaS", nivelAS);
		        edit_aux.putInt("valorQC4", preguntasC);
		        edit_aux.commit();
		        String enteroString = Integer.toString(preguntasC);
		        iContadorArea4_aux.setText(enteroString);
		        botonArea4_aux.setBackgroundColor(Color.RED);
		    }
	    }
	    
	    // Same scoring as area 1, for area 5 with "valorQC5".
	    if ("Area5".equals(areaSelect)) {
	    	if (contadorQuestions == 5) {
			    puntSolitario = puntSolitario + preguntasCorrect;
			    nivelAS = nivelAS + 1;
			    juegoSA = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
			    SharedPreferences.Editor edit_aux = juegoSA.edit();
			    edit_aux.putInt("puntuacionSolitario", puntSolitario);
		        edit_aux.putInt("nivelAreaS", nivelAS);
		        edit_aux.putInt("valorQC5", preguntasCorrect);
		        edit_aux.commit();
		        String enteroString = Integer.toString(preguntasCorrect);
		        iContadorArea5_aux.setText(enteroString);
		        if (preguntasCorrect < 3) {
		        	botonArea5_aux.setBackgroundColor(Color.RED);		
			    }
			    else {
			        contadorAS = contadorAS + 1;
			        juegoSA_aux = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
				    SharedPreferences.Editor edit_aux1 = juegoSA_aux.edit();
				    edit_aux1.putInt("contadorAreaCorrecta", contadorAS);
				    edit_aux1.commit();
				    botonArea5_aux.setBackgroundColor(Color.GREEN);		    	
			    }
	    	}
		    else {
			    // Incomplete round for area 5 scores 0 and shows red.
			    int preguntasC = 0;
			    puntSolitario = puntSolitario + preguntasC;
			    nivelAS = nivelAS + 1;
			    juegoSA = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
			    SharedPreferences.Editor edit_aux = juegoSA.edit();
			    edit_aux.putInt("puntuacionSolitario", puntSolitario);
		        edit_aux.putInt("nivelAreaS", nivelAS);
		        edit_aux.putInt("valorQC5", preguntasC);
		        edit_aux.commit();
		        String enteroString = Integer.toString(preguntasC);
		        iContadorArea5_aux.setText(enteroString);
		        botonArea5_aux.setBackgroundColor(Color.RED);
		    }
	    }
	    
	    // Same scoring as area 1, for area 6 with "valorQC6".
	    if ("Area6".equals(areaSelect)) {
	    	if (contadorQuestions == 5) {
			    puntSolitario = puntSolitario + preguntasCorrect;
			    nivelAS = nivelAS + 1;
			    juegoSA = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
			    SharedPreferences.Editor edit_aux = juegoSA.edit();
			    edit_aux.putInt("puntuacionSolitario", puntSolitario);
		        edit_aux.putInt("nivelAreaS", nivelAS);
		        edit_aux.putInt("valorQC6", preguntasCorrect);
		        edit_aux.commit();
		        String enteroString = Integer.toString(preguntasCorrect);
		        iContadorArea6_aux.setText(enteroString);
		        if (preguntasCorrect < 3) {
		        	botonArea6_aux.setBackgroundColor(Color.RED);		
			    }
			    else {
			        contadorAS = contadorAS + 1;
			        juegoSA_aux = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
				    SharedPreferences.Editor edit_aux1 = juegoSA_aux.edit();
				    edit_aux1.putInt("contadorAreaCorrecta", contadorAS);
				    edit_aux1.commit();
				    botonArea6_aux.setBackgroundColor(Color.GREEN);		    	
			    }
	    	}
		    else {
			    // Incomplete round for area 6 scores 0 and shows red.
			    int preguntasC = 0;
			    puntSolitario = puntSolitario + preguntasC;
			    nivelAS = nivelAS + 1;
			    juegoSA = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
			    SharedPreferences.Editor edit_aux = juegoSA.edit();
			    edit_aux.putInt("puntuacionSolitario", puntSolitario);
		        edit_aux.putInt("nivelAreaS", nivelAS);
		        edit_aux.putInt("valorQC6", preguntasC);
		        edit_aux.commit();
		        String enteroString = Integer.toString(preguntasC);
		        iContadorArea6_aux.setText(enteroString);
		        botonArea6_aux.setBackgroundColor(Color.RED);
		    }
	    }
	    
	    // Same scoring as area 1, for area 7 with "valorQC7".
	    if ("Area7".equals(areaSelect)) {
	    	if (contadorQuestions == 5) {
			    puntSolitario = puntSolitario + preguntasCorrect;
			    nivelAS = nivelAS + 1;
			    juegoSA = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
			    SharedPreferences.Editor edit_aux = juegoSA.edit();
			    edit_aux.putInt("puntuacionSolitario", puntSolitario);
		        edit_aux.putInt("nivelAreaS", nivelAS);
		        edit_aux.putInt("valorQC7", preguntasCorrect);
		        edit_aux.commit();
		        String enteroString = Integer.toString(preguntasCorrect);
		        iContadorArea7_aux.setText(enteroString);
		        if (preguntasCorrect < 3) {
		        	botonArea7_aux.setBackgroundColor(Color.RED);		
			    }
			    else {
			        contadorAS = contadorAS + 1;
			        juegoSA_aux = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
				    SharedPreferences.Editor edit_aux1 = juegoSA_aux.edit();
				    edit_aux1.putInt("contadorAreaCorrecta", contadorAS);
				    edit_aux1.commit();
				    botonArea7_aux.setBackgroundColor(Color.GREEN);		    	
			    }
	    	}
		    else {
			    // Incomplete round for area 7 scores 0 and shows red.
			    int preguntasC = 0;
			    puntSolitario = puntSolitario + preguntasC;
			    nivelAS = nivelAS + 1;
			    juegoSA = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
			    SharedPreferences.Editor edit_aux = juegoSA.edit();
			    edit_aux.putInt("puntuacionSolitario", puntSolitario);
		        edit_aux.putInt("nivelAreaS", nivelAS);
		        edit_aux.putInt("valorQC7", preguntasC);
		        edit_aux.commit();
		        String enteroString = Integer.toString(preguntasC);
		        iContadorArea7_aux.setText(enteroString);
		        botonArea7_aux.setBackgroundColor(Color.RED);
		    }
	    }
	    
	    // Same scoring as area 1, for area 8 with "valorQC8".
	    if ("Area8".equals(areaSelect)) {
	    	if (contadorQuestions == 5) {
			    puntSolitario = puntSolitario + preguntasCorrect;
			    nivelAS = nivelAS + 1;
			    juegoSA = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
			    SharedPreferences.Editor edit_aux = juegoSA.edit();
			    edit_aux.putInt("puntuacionSolitario", puntSolitario);
		        edit_aux.putInt("nivelAreaS", nivelAS);
		        edit_aux.putInt("valorQC8", preguntasCorrect);
		        edit_aux.commit();
		        String enteroString = Integer.toString(preguntasCorrect);
		        iContadorArea8_aux.setText(enteroString);
		        if (preguntasCorrect < 3) {
		        	botonArea8_aux.setBackgroundColor(Color.RED);		
			    }
			    else {
			        contadorAS = contadorAS + 1;
			        juegoSA_aux = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
				    SharedPreferences.Editor edit_aux1 = juegoSA_aux.edit();
				    edit_aux1.putInt("contadorAreaCorrecta", contadorAS);
				    edit_aux1.commit();
				    botonArea8_aux.setBackgroundColor(Color.GREEN);		    	
			    }
	    	}
		    else {
			    // Incomplete round for area 8 scores 0 and shows red.
			    int preguntasC = 0;
			    puntSolitario = puntSolitario + preguntasC;
			    nivelAS = nivelAS + 1;
			    juegoSA = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
			    SharedPreferences.Editor edit_aux = juegoSA.edit();
			    edit_aux.putInt("puntuacionSolitario", puntSolitario);
		        edit_aux.putInt("nivelAreaS", nivelAS);
		        edit_aux.putInt("valorQC8", preguntasC);
		        edit_aux.commit();
		        String enteroString = Integer.toString(preguntasC);
		        iContadorArea8_aux.setText(enteroString);
		        botonArea8_aux.setBackgroundColor(Color.RED);
		    }
	    }
	    
	    // Same scoring as area 1, for area 9 with "valorQC9".
	    if ("Area9".equals(areaSelect)) {
	    	if (contadorQuestions == 5) {
			    puntSolitario = puntSolitario + preguntasCorrect;
			    nivelAS = nivelAS + 1;
			    juegoSA = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
			    SharedPreferences.Editor edit_aux = juegoSA.edit();
			    edit_aux.putInt("puntuacionSolitario", puntSolitario);
		        edit_aux.putInt("nivelAreaS", nivelAS);
		        edit_aux.putInt("valorQC9", preguntasCorrect);
		        edit_aux.commit();
		        String enteroString = Integer.toString(preguntasCorrect);
		        iContadorArea9_aux.setText(enteroString);
		        if (preguntasCorrect < 3) {
		        	botonArea9_aux.setBackgroundColor(Color.RED);		
			    }
			    else {
			        contadorAS = contadorAS + 1;
			        juegoSA_aux = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
				    SharedPreferences.Editor edit_aux1 = juegoSA_aux.edit();
				    edit_aux1.putInt("contadorAreaCorrecta", contadorAS);
				    edit_aux1.commit();
				    botonArea9_aux.setBackgroundColor(Color.GREEN);		    	
			    }
	    	}
		    else {
			    // Incomplete round for area 9 scores 0 and shows red.
			    int preguntasC = 0;
			    puntSolitario = puntSolitario + preguntasC;
			    nivelAS = nivelAS + 1;
			    juegoSA = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
			    SharedPreferences.Editor edit_aux = juegoSA.edit();
			    edit_aux.putInt("puntuacionSolitario", puntSolitario);
		        edit_aux.putInt("nivelAreaS", nivelAS);
		        edit_aux.putInt("valorQC9", preguntasC);
		        edit_aux.commit();
		        String enteroString = Integer.toString(preguntasC);
		        iContadorArea9_aux.setText(enteroString);
		        botonArea9_aux.setBackgroundColor(Color.RED);
		    }
	    }
	    
	    juegoSolitario = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
	    // The round is scored once: a board created again finds no area selected.
	    SharedPreferences.Editor edit_area = juegoSolitario.edit();
	    edit_area.putString("areaSeleccionada", "AreaNula");
	    edit_area.commit();
        // Re-read from the file, so the value reflects any scoring committed above; if
        // "nivelAreaS" was never stored, it reads 100 and no verdict follows.
        nivelAS = juegoSolitario.getInt("nivelAreaS", 100);
	    // Nine scored areas means every area on the board has been played, so the game ends here.
	    if (nivelAS == 9) { 
	        salirJuegoSolitario1();  
        }	
	}
	
	@Override
	protected void onDestroy() {
		// Frees the loaded samples when the board goes away, including after the delayed finish in
		// either exit method.
		soundPool.release();
		super.onDestroy();
	}
	
	/**
	 * Every key press vibrates when vibration is on, not only back. Back is consumed and opens a
	 * confirm dialog instead of closing the board.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (vibracion) vibrator.vibrate(100);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	final Dialog customDialog = new Dialog (TableroJuego.this, R.style.Theme_Dialog_Translucent);
			customDialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
			// Not cancelable, so back or an outside touch cannot dismiss it; only the two buttons
			// close the choice.
			customDialog.setCancelable(false);
			customDialog.setContentView (R.layout.dialog_salir);
					
			TextView tituloDialog = (TextView)customDialog.findViewById(R.id.titulo);
			tituloDialog.setText("Finalizar Partida");
			TextView contenidoDialog = (TextView)customDialog.findViewById(R.id.contenido);
			contenidoDialog.setText("¿Quieres terminar la partida?");		
            Button aceptarListener = (Button) customDialog.findViewById(R.id.aceptar);
            aceptarListener.setOnClickListener(new OnClickListener() {
            	@Override
            	public void onClick(View v) {
            		if (vibracion) vibrator.vibrate(100);
            		// Confirming always ends the game as failed, whatever the areas scored so far.
            		salirJuegoSolitario();
            	}
            });
            Button cancelarListener = (Button)customDialog.findViewById(R.id.cancelar);
            cancelarListener.setOnClickListener(new OnClickListener() {
            	@Override
                public void onClick(View v) {
            		if (vibracion) vibrator.vibrate(100);
            		// Cancelling only closes the dialog; the board and its stored state are
            		// unchanged.
            		customDialog.dismiss();
            	} 
            });
            customDialog.show(); // MOSTRAR DIALOGO DE SALIR DEL JUEGO
            // El diálogo decide si se termina la partida
            return true;
        }         
        // Keys other than back keep their default handling, after the vibration above.
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Early exit from the back dialog: it always shows SUSPENSO, plays the failure sound if sound
	 * is on, then leaves after splashDelay. Sound is re-read from the options so the current
	 * setting applies.
	 */
	private void salirJuegoSolitario() { // FUNCION DE SALIDA 
		juegoSolitario = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
        contadorAS = juegoSolitario.getInt("contadorAreaCorrecta", 100);
        puntSolitario = juegoSolitario.getInt("puntuacionSolitario", 100);
       
        prefs = getSharedPreferences("opciones_juego", Context.MODE_PRIVATE);
        sonidoTriswados = prefs.getBoolean("sonidoAPP", true);
        
    	final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("SUSPENSO");
			builder.setMessage("No has superado la carrera");
			builder.create();
			builder.show();
			if (sonidoTriswados) soundPool.play(idFallo, 1, 1, 1, 0, 1);
		// new Handler() binds to the UI thread's looper, so the delayed run starts the activity
		// and finishes the board on that thread.
		new Handler().postDelayed(new Runnable() {
			@Override
	        public void run() {
				// Opens TriswadosSubMain with the custom transition, then finish removes the board
				// from the back stack.
				Intent siguiente = new Intent(TableroJuego.this, TriswadosSubMain.class); 
		        startActivity(siguiente); 
		        overridePendingTransition(R.animator.animation1, R.animator.animation2);
				finish();
	        }
		}, splashDelay);
	}
		
	/**
	 * Final verdict after nine areas: it re-reads the passed-area count from the file. Fewer than
	 * 5 passed is SUSPENSO with the failure sound; 5 or more is APROBADO with the pass sound. For
	 * example, 4 passed fails and 5 passes. It then leaves after splashDelay like
	 * salirJuegoSolitario.
	 */
	private void salirJuegoSolitario1() { // FUNCION DE SALIDA 
		juegoSolitario = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
        contadorAS = juegoSolitario.getInt("contadorAreaCorrecta", 100);
        puntSolitario = juegoSolitario.getInt("puntuacionSolitario", 100);	      
        prefs = getSharedPreferences("opciones_juego", Context.MODE_PRIVATE);
        sonidoTriswados = prefs.getBoolean("sonidoAPP", true);		
		if (contadorAS < 5) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("SUSPENSO");
			builder.setMessage("No has superado la carrera");
			builder.create();
			builder.show();
			//El jugador ha fallado, se lanza un sonido de fallo
			if (sonidoTriswados) soundPool.play(idFallo, 1, 1, 1, 0, 1);
		}
		else {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("APROBADO");
			builder.setMessage("Ya puedes disfrutar de tu Graduación!!");
			builder.create();
			builder.show();
			if (sonidoTriswados) soundPool.play(idAcierto, 1, 1, 1, 0, 1);
		}
		// Same delayed return as salirJuegoSolitario, giving the verdict dialog and sound
		// splashDelay milliseconds before the board closes.
		new Handler().postDelayed(new Runnable() {
			@Override
	        public void run() {
				Intent siguiente = new Intent(TableroJuego.this, TriswadosSubMain.class); 
		        startActivity(siguiente); 
		        overridePendingTransition(R.animator.animation1, R.animator.animation2);
				finish();
	        }
		}, splashDelay);
	}
	
	/**
	 * Shows the faculties of area 1; the null listener just closes the dialog. The other infoArea
	 * methods differ only in their text.
	 */
	public void infoArea1(View v) {
		if (vibracion) vibrator.vibrate(100);
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle ("Facultad / es");
		builder.setMessage ("--> Facultad de Farmacia");
		builder.setPositiveButton("Cerrar",null);
		builder.create();
		builder.show();
	}
	
	/**
	 * Starts a round in area 1. The round counters are zeroed so the question screens count from
	 * 0, and the selection, degree list at index 0 and bounds are stored. Marker 1 is also stored,
	 * which disables the area on return and lets the scoring block find its button.
	 */
	public void Area1Juego(View v) {
		juegoSAreas = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = juegoSAreas.edit();
        e.putInt("contadorPreguntas", 0);
        e.putInt("preguntasCorrectas", 0);
        e.putString("areaSeleccionada", "Area1");
        e.putString("listaTitulaciones", LISTAS_TITULACIONES[0]);
        e.putString("valorLowerArea", lowerInicio);
        e.putString("valorUpperArea", upperFinal);
        e.putInt("area1Color", 1);
        // Committed before the activity starts, so TestsQuestionsDownload reads the new setup from
        // the same file.
        e.commit();
        if (vibracion) vibrator.vibrate(100);
        Intent activity = new Intent(this, TestsQuestionsDownload.class);
        // Request code 6 is not checked in onActivityResult; only the result code matters.
        startActivityForResult(activity, 6);
	}
	
	public void infoArea2(View v) {
		if (vibracion) vibrator.vibrate(100);
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle ("Facultad / es");
		builder.setMessage ("--> Facultad de Derecho\n--> Facultad de Ciencias Políticas" +
				"\n--> Facultad de Ciencias Empresariales\n--> Facultad de Ciencias del Trabajo" +
				"\n--> Facultad de Trabajo Social");
		builder.setPositiveButton("Cerrar",null);
		builder.create();
		builder.show();
	}
	
	/**
	 * Same setup as Area1Juego for area 2, using the degree list at index 1 and the marker
	 * "area2Color".
	 */
	public void Area2Juego(View v) {
		juegoSAreas = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = juegoSAreas.edit();
        e.putInt("contadorPreguntas", 0);
        e.putInt("preguntasCorrectas", 0);
        e.putString("areaSeleccionada", "Area2");
        e.putString("listaTitulaciones", LISTAS_TITULACIONES[1]);
        e.putString("valorLowerArea", lowerInicio);
        e.putString("valorUpperArea", upperFinal);
        e.putInt("area2Color", 1);
        e.commit();
        if (vibracion) vibrator.vibrate(100);
        Intent activity = new Intent(this, TestsQuestionsDownload.class);
        startActivityForResult(activity, 6);
	}
	
	public void infoArea3(View v) {
		if (vibracion) vibrator.vibrate(100);
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle ("Facultad / es");
		builder.setMessage ("--> Facultad de Ciencias de la Salud\n--> Facultad de Medicina" +
				"\n--> Facultad de Odontología\n--> Facultad de Ciencias de la Salud Ceuta" +
				"\n--> Facultad de Enfermería Melilla");
		builder.setPositiveButton("Cerrar",null);
		builder.create();
		builder.show();
	}
	
	/**
	 * Same setup as Area1Juego for area 3, with list index 2.
	 */
	public void Area3Juego(View v) {
		juegoSAreas = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = juegoSAreas.edit();
        e.putInt("contadorPreguntas", 0);
        e.putInt("preguntasCorrectas", 0);
        e.putString("areaSeleccionada", "Area3");
        e.putString("listaTitulaciones", LISTAS_TITULACIONES[2]);
        e.putString("valorLowerArea", lowerInicio);
        e.putString("valorUpperArea", upperFinal);
        e.putInt("area3Color", 1);
        e.commit();
        if (vibracion) vibrator.vibrate(100);
        Intent activity = new Intent(this, TestsQuestionsDownload.class);
        startActivityForResult(activity, 6);
	}
	
	public void infoArea4(View v) {
		if (vibracion) vibrator.vibrate(100);
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle ("Facultad / es");
		builder.setMessage ("--> E.T.S. de Informática y de Telecomunicación\n--> Facultad de Tecnología de Ceuta");
		builder.setPositiveButton("Cerrar",null);
		builder.create();
		builder.show();
	}
	
	/**
	 * Same setup as Area1Juego for area 4, with list index 3.
	 */
	public void Area4Juego(View v) {
		juegoSAreas = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = juegoSAreas.edit();
        e.putInt("contadorPreguntas", 0);
        e.putInt("preguntasCorrectas", 0);
        e.putString("areaSeleccionada", "Area4");
        e.putString("listaTitulaciones", LISTAS_TITULACIONES[3]);
        e.putString("valorLowerArea", lowerInicio);
        e.putString("valorUpperArea", upperFinal);
        e.putInt("area4Color", 1);
        e.commit();
        if (vibracion) vibrator.vibrate(100);
        Intent activity = new Intent(this, TestsQuestionsDownload.class);
        startActivityForResult(activity, 6);
	}
	
	public void infoArea5(View v) {
		if (vibracion) vibrator.vibrate(100);
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle ("Facultad / es");
		builder.setMessage ("--> Facultad de Bellas Artes\n--> Facultad Humanidades Melilla");
		builder.setPositiveButton("Cerrar",null);
		builder.create();
		builder.show();
	}
	
	/**
	 * Same setup as Area1Juego for area 5, with list index 4.
	 */
	public void Area5Juego(View v) {
		juegoSAreas = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = juegoSAreas.edit();
        e.putInt("contadorPreguntas", 0);
        e.putInt("preguntasCorrectas", 0);
        e.putString("areaSeleccionada", "Area5");
        e.putString("listaTitulaciones", LISTAS_TITULACIONES[4]);
        e.putString("valorLowerArea", lowerInicio);
        e.putString("valorUpperArea", upperFinal);
        e.putInt("area5Color", 1);
        e.commit();
        if (vibracion) vibrator.vibrate(100);
        Intent activity = new Intent(this, TestsQuestionsDownload.class);
        startActivityForResult(activity, 6);
	}
	
	public void infoArea6(View v) {
		if (vibracion) vibrator.vibrate(100);
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle ("Facultad / es");
		builder.setMessage ("--> Facultad de Ciencias");
		builder.setPositiveButton("Cerrar",null);
		builder.create();
		builder.show();
	}
	
	/**
	 * Same setup as Area1Juego for area 6, with list index 5.
	 */
	public void Area6Juego(View v) {
		juegoSAreas = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = juegoSAreas.edit();
        e.putInt("contadorPreguntas", 0);
        e.putInt("preguntasCorrectas", 0);
        e.putString("areaSeleccionada", "Area6");
        e.putString("listaTitulaciones", LISTAS_TITULACIONES[5]);
        e.putString("valorLowerArea", lowerInicio);
        e.putString("valorUpperArea", upperFinal);
        e.putInt("area6Color", 1);
        e.commit();
        if (vibracion) vibrator.vibrate(100);
        Intent activity = new Intent(this, TestsQuestionsDownload.class);
        startActivityForResult(activity, 6);
	}
	
	public void infoArea7(View v) {
		if (vibracion) vibrator.vibrate(100);
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle ("Facultad / es");
		builder.setMessage ("--> Facultad de Filosofía y Letras\n--> Facultad de Traducción e Interpretación" +
				"\n--> Facultad de Comunicación y Documentación\n--> Facultad de Ciencias Económicas" +
				"\n--> Facultad de Ciencias Sociales Melilla\n--> Facultad de Economía de Ceuta");
		builder.setPositiveButton("Cerrar",null);
		builder.create();
		builder.show();
	}
	
	/**
	 * Same setup as Area1Juego for area 7, with list index 6.
	 */
	public void Area7Juego(View v) {
		juegoSAreas = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = juegoSAreas.edit();
        e.putInt("contadorPreguntas", 0);
        e.putInt("preguntasCorrectas", 0);
        e.putString("areaSeleccionada", "Area7");
        e.putString("listaTitulaciones", LISTAS_TITULACIONES[6]);
        e.putString("valorLowerArea", lowerInicio);
        e.putString("valorUpperArea", upperFinal);
        e.putInt("area7Color", 1);
        e.commit();
        if (vibracion) vibrator.vibrate(100);
        Intent activity = new Intent(this, TestsQuestionsDownload.class);
        startActivityForResult(activity, 6);
	}
	
	public void infoArea8(View v) {
		if (vibracion) vibrator.vibrate(100);
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle ("Facultad / es");
		builder.setMessage ("--> E.T.S. Edificación\n--> Arquitectura\n--> Caminos, Canales y Puertos");
		builder.setPositiveButton("Cerrar",null);
		builder.create();
		builder.show();
	}
	
	/**
	 * Same setup as Area1Juego for area 8, with list index 7.
	 */
	public void Area8Juego(View v) {
		juegoSAreas = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = juegoSAreas.edit();
        e.putInt("contadorPreguntas", 0);
        e.putInt("preguntasCorrectas", 0);
        e.putString("areaSeleccionada", "Area8");
        e.putString("listaTitulaciones", LISTAS_TITULACIONES[7]);
        e.putString("valorLowerArea", lowerInicio);
        e.putString("valorUpperArea", upperFinal);
        e.putInt("area8Color", 1);
        e.commit();
        if (vibracion) vibrator.vibrate(100);
        Intent activity = new Intent(this, TestsQuestionsDownload.class);
        startActivityForResult(activity, 6);
	}
	
	public void infoArea9(View v) {
		if (vibracion) vibrator.vibrate(100);
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle ("Facultad / es");
		builder.setMessage ("--> Facultad de Ciencias de la Educación\n--> Facultad de Ciencias del Deporte" +
				"\n--> Facultad de Educación Ceuta\n--> Facultad de Educación Melilla" +
				"\n--> Facultad de Ciencias Sociología\n--> Facultad de Psicología");
		builder.setPositiveButton("Cerrar",null);
		builder.create();
		builder.show();
	}
	
	/**
	 * Same as Area1Juego for area 9.
	 */
	public void Area9Juego(View v) {
		juegoSAreas = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = juegoSAreas.edit();
        e.putInt("contadorPreguntas", 0);
        e.putInt("preguntasCorrectas", 0);
        e.putString("areaSeleccionada", "Area9");
        // Index 8 is the last list, matching area 9.
        e.putString("listaTitulaciones", LISTAS_TITULACIONES[8]);
        e.putString("valorLowerArea", lowerInicio);
        e.putString("valorUpperArea", upperFinal);
        e.putInt("area9Color", 1);
        e.commit();
        if (vibracion) vibrator.vibrate(100);
        Intent activity = new Intent(this, TestsQuestionsDownload.class);
        startActivityForResult(activity, 6);
	}
	
	/**
	 * Handles the return from TestsQuestionsDownload. OK opens AreaConocimiento and finishes the
	 * board, leaving the pending selection for the next board to score. A cancelled download
	 * undoes the selection. Any other result code does nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Intent siguiente = new Intent(this,AreaConocimiento.class);  
			startActivity(siguiente);
			overridePendingTransition(R.animator.animation1, R.animator.animation2);
			finish();
		}
		else if (resultCode == RESULT_CANCELED) {
			// No round was played: the area is no longer marked, so it can be chosen again.
			juegoSAreas = getSharedPreferences("juego_solitario", Context.MODE_PRIVATE);
			SharedPreferences.Editor e = juegoSAreas.edit();
			// The marker key is built from the stored selection: "Area3" becomes "area3" + "Color"
			// = "area3Color", and setting it to 0 lets that area be chosen again. With no
			// selection stored, the default "NO" gives the key "NOColor".
			e.putInt(juegoSAreas.getString("areaSeleccionada", "NO").replace("Area", "area") + "Color", 0);
			// Clearing the selection keeps the next onCreate from scoring a round that was never
			// played.
			e.putString("areaSeleccionada", "AreaNula");
			e.commit();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle ("ERROR");
			builder.setMessage ("No se ha podido descargar las preguntas");
			builder.setPositiveButton("Cerrar",null);
			builder.create();
			builder.show();
		}
	}
}
