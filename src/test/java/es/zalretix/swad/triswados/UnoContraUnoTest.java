/*
 * Plays the one-against-one game. A second player signs in through a dialog, then the board
 * alternates turns over the nine areas. The match is kept in juego_unovsuno, while the current
 * round's area and answers sit in juego_solitario. Tests either play a whole match through
 * AppDriver.playArea, or seed a finished round with afterRound and start TableroJuegoUnoVSUno
 * again to score it. The player who wins more areas wins, with points breaking a tie.
 */
package es.zalretix.swad.triswados;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnoContraUnoTest {

	static final int[] BUTTONS = { R.id.buttonArea1VSUno, R.id.buttonArea2VSUno, R.id.buttonArea3VSUno,
			R.id.buttonArea4VSUno, R.id.buttonArea5VSUno, R.id.buttonArea6VSUno, R.id.buttonArea7VSUno,
			R.id.buttonArea8VSUno, R.id.buttonArea9VSUno };
	/**
	 * These are the ARGB colours the board uses for an area won by player 1 and by player 2.
	 */
	static final int AMARILLO = 0xFFFFD600;
	static final int NARANJA = 0xFFFF8F00;

	@Rule
	public final AppDriver app = new AppDriver();

	@Before
	public void signedIn() throws Exception {
		AppDriver.saveAccount("@ana", "clave123");
	}

	private static SharedPreferences juegoDos() {
		return AppDriver.context().getSharedPreferences("juego_unovsuno", Context.MODE_PRIVATE);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Activity secondPlayerForm() throws Exception {
		Activity menu = AppDriver.launch();
		AppDriver.click(menu, "Iniciar juego");
		AppDriver.clickInDialog("Uno contra uno");
		Activity vs = AppDriver.follow(menu);
		assertEquals("ana", text(vs, R.id.idUsuario1));
		return vs;
	}

	/**
	 * Fills the second player's dialog and presses Entrar inside that dialog's own view tree, not
	 * the activity's.
	 */
	private static void identify(Activity vs, String user, String password) {
		AppDriver.click(vs, "Identificar jugador 2");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.LoginUser2)).setText(user);
		((TextView) dialog.findViewById(R.id.PasswordUser2)).setText(password);
		AppDriver.click(dialog.getWindow().getDecorView(), "Entrar");
	}

	@Test
	public void aWholeMatchNamesTheWinner() throws Exception {
		Activity vs = secondPlayerForm();
		identify(vs, "@luis", "clave456");
		AppDriver.callModule(vs);
		Activity board = AppDriver.follow(vs);
		assertEquals(1, juegoDos().getInt("juegoVS", 0));
		assertEquals("ana", text(board, R.id.idUsuario1VS));
		assertEquals("luis", text(board, R.id.idUsuario2VS));
		assertEquals(LoginMain.encryptPassword("clave456"),
				AppDriver.context().getSharedPreferences("opciones_juego", 0).getString("user2PasswordPref", null));

		// The board picks which player starts. Turns then alternate, so round i goes to first when
		// i is even and to 3 - first otherwise.
		int first = juegoDos().getInt("turnoJugador", 0);
		String[] nick = { null, "ana", "luis" };
		// The first player wins only the first area; the second wins the second and the fourth.
		int[] rights = { 3, 3, 2, 4, 0, 1, 2, 1, 2 };
		int[] points = new int[3];
		for (int i = 0; i < 9; i++) {
			int turn = i % 2 == 0 ? first : 3 - first;
			assertEquals(turn, juegoDos().getInt("turnoJugador", 0));
			assertEquals(nick[turn], text(board, R.id.turnoTextAux_vs));
			board = AppDriver.playArea(board, SolitarioTest.AREAS[i], rights[i]);
			points[turn] += rights[i];
			// Under 3 right the area turns red; otherwise it takes the colour of the player on
			// turn.
			assertEquals(rights[i] < 3 ? Color.RED : turn == 1 ? AMARILLO : NARANJA,
					SolitarioTest.color(board, BUTTONS[i]));
		}
		assertEquals(points[1], juegoDos().getInt("puntosTurno1", -1));
		assertEquals(points[2], juegoDos().getInt("puntosTurno2", -1));
		assertEquals("GANA " + nick[3 - first],
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		AppDriver.idleFor(2000);
		assertTrue(AppDriver.follow(board) instanceof TriswadosSubMain);
	}

	private static Activity afterRound(int turn, int area, int questions, int rights, int played,
			int areas1, int areas2, int points1, int points2) throws Exception {
		// Writes the nicknames, the round's area and answers, and the match state, then starts the
		// board so it scores that round.
		AppDriver.context().getSharedPreferences("opciones_juego", 0).edit().putString("userApodoPref", "ana")
				.putString("user2ApodoPref", "luis").commit();
		SharedPreferences.Editor sol = AppDriver.context().getSharedPreferences("juego_solitario", 0).edit();
		sol.putString("areaSeleccionada", "Area" + area).putInt("area" + area + "Color", turn)
				.putInt("contadorPreguntas", questions).putInt("preguntasCorrectas", rights).commit();
		juegoDos().edit().putInt("juegoVS", 1).putInt("turnoJugador", turn).putInt("nivelesSuperados", played)
				.putInt("nivelAreasUser1", areas1).putInt("nivelAreasUser2", areas2)
				.putInt("puntosTurno1", points1).putInt("puntosTurno2", points2).commit();
		return AppDriver.start(TableroJuegoUnoVSUno.class);
	}

	@Test
	public void eachRoundScoresForThePlayerOnTurnAndPassesTheTurn() throws Exception {
		// Player 2 gets 3 right of 5 in area 4. The area turns orange, that player has 3 points
		// and one area, the turn passes to player 1, and one area has been played.
		Activity board = afterRound(2, 4, 5, 3, 0, 0, 0, 0, 0);
		assertEquals(NARANJA, SolitarioTest.color(board, R.id.buttonArea4VSUno));
		assertEquals(3, juegoDos().getInt("puntosTurno2", -1));
		assertEquals(1, juegoDos().getInt("nivelAreasUser2", -1));
		assertEquals(1, juegoDos().getInt("turnoJugador", -1));
		assertEquals(1, juegoDos().getInt("nivelesSuperados", -1));
		// Three right of a round left early count as 0.
		board = afterRound(1, 5, 3, 3, 1, 0, 1, 0, 3);
		assertEquals(Color.RED, SolitarioTest.color(board, R.id.buttonArea5VSUno));
		assertEquals(0, juegoDos().getInt("puntosTurno1", -1));
		assertEquals(0, juegoDos().getInt("nivelAreasUser1", -1));
		assertEquals(2, juegoDos().getInt("turnoJugador", -1));
		// Equal areas: more points wins; equal points too: a draw.
		afterRound(1, 9, 5, 2, 8, 2, 2, 10, 11);
		assertEquals("GANA ana", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		afterRound(1, 9, 5, 1, 8, 2, 2, 10, 11);
		assertEquals("EMPATE", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void theSecondSignInFollowsItsRules() throws Exception {
		Activity vs = secondPlayerForm();
		String[][] cases = { { "", "clave456", "Usuario Vacío" }, { "@luis", "", "Contraseña Vacía" },
				{ "@luis", "clav4", "La contraseña debe tener al menos 6 caracteres alfanuméricos" },
				{ "@luis", "1234567", "La contraseña debe contener números y letras" } };
		for (String[] c : cases) {
			identify(vs, c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// @ana is already player 1, so the dialog refuses her before any request and nothing
		// starts.
		identify(vs, "@ana", "clave123");
		assertEquals("Usuario ya identificado",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(vs).getNextStartedActivity());

		// A wrong password gets past the form rules, so the error comes from the service's answer
		// after callModule.
		identify(vs, "@luis", "clave999");
		AppDriver.callModule(vs);
		assertEquals("Usuario o Contraseña Incorrectos",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(vs).getNextStartedActivity());
	}

	@Test
	public void backOnTheBoardEndsTheMatchWhenAccepted() throws Exception {
		// Back on the board asks first. Cancelar starts nothing, and Aceptar ends the match and
		// returns to the menu.
		Activity board = afterRound(1, 1, 5, 3, 0, 0, 0, 0, 0);
		AppDriver.back(board);
		AppDriver.clickInDialog("Cancelar");
		assertNull(shadowOf(board).getNextStartedActivity());
		AppDriver.back(board);
		AppDriver.clickInDialog("Aceptar");
		assertTrue(AppDriver.follow(board) instanceof TriswadosSubMain);
	}
}
