/*
 * Plays the solitaire board, whose nine areas are each a round of questions, with the game's state
 * kept in the juego_solitario preferences. Tests either play a whole game through
 * AppDriver.playArea, or use afterRound to seed the state of a finished round. In the second case
 * TableroJuego is started again, and the asserts show that creating it scores the stored round. An
 * area turns green at 3 or more right out of five, and the game is APROBADO with five areas
 * passed.
 */
package es.zalretix.swad.triswados;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SolitarioTest {

	/**
	 * The three arrays run in parallel: index i gives an area's name, its button and its counter.
	 */
	static final String[] AREAS = { "Farmacia", "Derecho y Empresa", "Salud", "Informática", "Arte",
			"Ciencias", "Letras", "Ingeniería", "Educación" };
	static final int[] BUTTONS = { R.id.buttonArea1, R.id.buttonArea2, R.id.buttonArea3, R.id.buttonArea4,
			R.id.buttonArea5, R.id.buttonArea6, R.id.buttonArea7, R.id.buttonArea8, R.id.buttonArea9 };
	static final int[] COUNTERS = { R.id.iContadorArea1, R.id.iContadorArea2, R.id.iContadorArea3,
			R.id.iContadorArea4, R.id.iContadorArea5, R.id.iContadorArea6, R.id.iContadorArea7,
			R.id.iContadorArea8, R.id.iContadorArea9 };

	@Rule
	public final AppDriver app = new AppDriver();

	@Before
	public void signedIn() throws Exception {
		AppDriver.saveAccount("@ana", "clave123");
	}

	private static Activity board() throws Exception {
		Activity menu = AppDriver.launch();
		AppDriver.click(menu, "Iniciar juego");
		AppDriver.clickInDialog("Solitario");
		return AppDriver.follow(menu);
	}

	/**
	 * The cast assumes the button background is a ColorDrawable.
	 */
	static int color(Activity board, int button) {
		return ((ColorDrawable) board.findViewById(button).getBackground()).getColor();
	}

	private static String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void aWholeGamePassesWithFiveAreas() throws Exception {
		Activity board = board();
		assertEquals("ana", ((TextView) board.findViewById(R.id.idUsuario)).getText().toString());
		AppDriver.click(board, "i");
		assertEquals("--> Facultad de Farmacia",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The first five areas reach 3 or more right and the last four do not, so five areas pass
		// and the result is APROBADO.
		int[] rights = { 5, 3, 3, 4, 3, 2, 0, 1, 2 };
		for (int i = 0; i < 9; i++) {
			board = AppDriver.playArea(board, AREAS[i], rights[i]);
			assertEquals(Integer.toString(rights[i]), ((TextView) board.findViewById(COUNTERS[i])).getText().toString());
			// Under 3 right the button turns red, otherwise green. Either way a played area's
			// button is disabled.
			assertEquals(rights[i] < 3 ? Color.RED : Color.GREEN, color(board, BUTTONS[i]));
			assertFalse(board.findViewById(BUTTONS[i]).isEnabled());
		}
		assertEquals("APROBADO", dialog());
		assertTrue(shadowOf(((TableroJuego) board).soundPool).wasResourcePlayed(R.raw.acierto));
		AppDriver.idleFor(2000);
		assertTrue(AppDriver.follow(board) instanceof TriswadosSubMain);
	}

	private static Activity afterRound(int area, int played, int passed, int questions, int rights) throws Exception {
		SharedPreferences.Editor e = AppDriver.context().getSharedPreferences("juego_solitario", Context.MODE_PRIVATE).edit();
		for (int n = 1; n <= 9; n++) {
			// Area n gets colour 1 when n ≤ played or n is the current area, and value 3 when n ≤
			// passed. So afterRound(9, 8, 4, 5, 3) marks all nine areas and gives four of them a
			// value, and the round's 3 right make the fifth pass.
			e.putInt("area" + n + "Color", n <= played || n == area ? 1 : 0);
			e.putInt("valorQC" + n, n <= passed ? 3 : 0);
		}
		e.putInt("nivelAreaS", played).putInt("contadorAreaCorrecta", passed).putInt("puntuacionSolitario", 0)
				.putInt("contadorPreguntas", questions).putInt("preguntasCorrectas", rights)
				.putString("areaSeleccionada", "Area" + area).commit();
		// Starting the board after seeding the round is what makes it score that round.
		return AppDriver.start(TableroJuego.class);
	}

	@Test
	public void theBoardScoresEachRound() throws Exception {
		Activity board = afterRound(1, 0, 0, 5, 2);
		assertEquals(Color.RED, color(board, R.id.buttonArea1));
		board = afterRound(1, 0, 0, 5, 3);
		assertEquals(Color.GREEN, color(board, R.id.buttonArea1));
		SharedPreferences sol = AppDriver.context().getSharedPreferences("juego_solitario", 0);
		assertEquals(1, sol.getInt("contadorAreaCorrecta", -1));
		// One round with 3 right gives one area passed and a score of 3.
		assertEquals(3, sol.getInt("puntuacionSolitario", -1));
		// A board created again doesn't score the same round again.
		AppDriver.start(TableroJuego.class);
		assertEquals(1, sol.getInt("contadorAreaCorrecta", -1));
		assertEquals(3, sol.getInt("puntuacionSolitario", -1));
		assertEquals(1, sol.getInt("nivelAreaS", -1));
		// A round left before its fifth question counts as 0 right.
		board = afterRound(2, 0, 0, 3, 3);
		assertEquals("0", ((TextView) board.findViewById(R.id.iContadorArea2)).getText().toString());
		assertEquals(Color.RED, color(board, R.id.buttonArea2));
		assertEquals(1, sol.getInt("nivelAreaS", -1));
		// The ninth area ends the game: five areas passed is APROBADO, four is SUSPENSO.
		afterRound(9, 8, 4, 5, 3);
		assertEquals("APROBADO", dialog());
		afterRound(9, 8, 4, 5, 2);
		assertEquals("SUSPENSO", dialog());
	}

	@Test
	public void aRefusedDownloadShowsTheError() throws Exception {
		Activity board = board();
		// A key the service refuses makes the question download fail.
		AppDriver.context().getSharedPreferences("opciones_juego", 0).edit().putString("wsKeyPref", "nada").commit();
		AppDriver.click(board, "Salud");
		AppDriver.callModule(board);
		assertEquals("No se ha podido descargar las preguntas",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The area was not played: the board, built again, still offers it.
		assertTrue(AppDriver.start(TableroJuego.class).findViewById(R.id.buttonArea3).isEnabled());
	}

	@Test
	public void leavingAnAreaOrTheBoardAsksFirst() throws Exception {
		Activity board = board();
		AppDriver.click(board, "Ciencias");
		AppDriver.callModule(board);
		// The area must be left with a confirmation: Cancelar keeps the question screen, and
		// Aceptar returns to the board with the area marked red.
		Activity question = AppDriver.follow(board);
		AppDriver.back(question);
		AppDriver.clickInDialog("Cancelar");
		assertFalse(question.isFinishing());
		AppDriver.back(question);
		AppDriver.clickInDialog("Aceptar");
		board = AppDriver.follow(question);
		assertEquals(Color.RED, color(board, R.id.buttonArea6));

		AppDriver.back(board);
		AppDriver.clickInDialog("Cancelar");
		assertFalse(board.isFinishing());
		AppDriver.back(board);
		AppDriver.clickInDialog("Aceptar");
		// Leaving the board early ends the game, here with no areas passed, so the result is
		// SUSPENSO. After two seconds the board returns to the menu.
		assertEquals("SUSPENSO", dialog());
		AppDriver.idleFor(2000);
		assertTrue(AppDriver.follow(board) instanceof TriswadosSubMain);
	}
}
