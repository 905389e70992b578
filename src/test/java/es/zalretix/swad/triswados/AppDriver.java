package es.zalretix.swad.triswados;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import swad.standin.SwadStandIn;

/**
 * Runs the app under Robolectric as Android would join its screens: each started activity is
 * launched from its intent, and a screen started for a result hands its result back to its caller.
 * As a test rule it starts the web-service stand-in on 127.0.0.1 for each test.
 */
class AppDriver extends ExternalResource {

	SwadStandIn standIn;

	@Override
	protected void before() throws Exception {
		standIn = new SwadStandIn();
		// Points SOAPClient at this server. SOAPClient reads swad.endpoint on each send.
		System.setProperty("swad.endpoint", standIn.start());
		// Every media source reports a 1000 ms duration and no preparation delay, so the music
		// service's MediaPlayer has media to play.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Sign-in state is static, so it is reset here. Otherwise one test's sign-in would carry
		// into the next.
		Login.setLogged(false);
		LoginUser2.setLogged(false);
	}

	@Override
	protected void after() {
		standIn.stop();
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Saves an account as LoginMain does after a good sign-in. */
	static void saveAccount(String userID, String password) throws Exception {
		// commit, not apply, so the account is stored before the next screen reads it.
		context().getSharedPreferences("opciones_juego", Context.MODE_PRIVATE).edit()
				.putString("userIDPref", userID)
				.putString("userPasswordPref", LoginMain.encryptPassword(password)).commit();
	}

	static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Launches the activity that {@code from} started last. */
	static Activity follow(Activity from) throws Exception {
		// getNextStartedActivity consumes the intent, so each started activity is followed only
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup runs create, start and resume, so a web-service call made in onStart begins here.
		Activity next = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return next;
	}

	/**
	 * Runs the web-service screen that {@code caller} started for a result until it finishes, and
	 * hands its result back to the caller.
	 */
	static Activity callModule(Activity caller) throws Exception {
		// The module is built from the caller's intent, so its getIntent() is the one
		// receiveResult matches.
		Activity module = follow(caller);
		waitFinished(module);
		shadowOf(caller).receiveResult(module.getIntent(), shadowOf(module).getResultCode(),
				shadowOf(module).getResultIntent());
		idle();
		return module;
	}

	/** Idles the main looper until the activity finishes, with a time bound. */
	static void waitFinished(Activity activity) throws InterruptedException {
		// Requests run on a real thread, so the loop sleeps and idles until postConnect or onError
		// finishes the activity. The 20 s limit bounds a request that never ends.
		long end = System.currentTimeMillis() + 20000;
		while (!activity.isFinishing() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertTrue(activity.getClass().getSimpleName() + " did not finish", activity.isFinishing());
	}

	/** Runs Login, signed out first, as LoginMain starts it; answers its result code. */
	static int signIn(String userID, String password) throws Exception {
		Login.setLogged(false);
		// The password is passed in the form LoginMain stores it, after encryptPassword.
		return run(Login.class, Login.userID, userID, Login.userPASS, LoginMain.encryptPassword(password));
	}

	/** Runs a web-service screen with these extras (name, value, ...); answers its result code. */
	static int run(Class<? extends Activity> screen, String... extras) throws Exception {
		Intent intent = new Intent(context(), screen);
		// Extras come in name, value pairs, and an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		Activity module = Robolectric.buildActivity(screen, intent).setup().get();
		waitFinished(module);
		return shadowOf(module).getResultCode();
	}

	/**
	 * Taps an area of a board: the question download runs and the first question opens. Then
	 * answers five questions, the first {@code rights} rightly, and returns the board it reaches.
	 */
	static Activity playArea(Activity board, String area, int rights) throws Exception {
		click(board, area);
		callModule(board);
		Activity question = follow(board);
		for (int i = 0; i < 5; i++) {
			answer(question, i < rights);
			// The fifth answer starts no download. The screen followed after it is the board.
			if (i < 4) {
				callModule(question);
			}
			question = follow(question);
		}
		return question;
	}

	/** Ticks the right answer of the question, or a wrong one. */
	static void answer(Activity question, boolean right) {
		ListView list = question.findViewById(R.id.listview);
		for (int i = 0; i < list.getCount(); i++) {
			// The first row whose distance matches right, 1 or not 1, is ticked.
			if ((((Planet) list.getItemAtPosition(i)).getDistance() == 1) == right) {
				// getChildAt counts only the visible rows, so the first visible position is
				// subtracted. For example, item 5 with item 3 first visible is child 2.
				list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.chk_box).performClick();
				idle();
				assertEquals(right ? "CORRECTA" : "INCORRECTA", ShadowToast.getTextOfLatestToast());
				return;
			}
		}
		throw new AssertionError("no such answer");
	}

	/** Opens the app from its launcher screen and returns the screen it reaches. */
	static Activity launch() throws Exception {
		// MantenerLogin first runs its own web-service screen, then opens the screen the app
		// shows.
		Activity start = start(MantenerLogin.class);
		callModule(start);
		return follow(start);
	}

	/** Clicks the view in this window that shows this text or has it as its description. */
	static void click(View root, String text) {
		View view = find(root, text);
		assertNotNull("no view shows " + text, view);
		assertTrue(view.performClick());
		idle();
	}

	/** Clicks the view that shows this text in the dialog shown last. */
	static void clickInDialog(String text) {
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	/** The simple name of the activity that {@code activity} started last. */
	static String nextScreen(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName()
				.replace("es.zalretix.swad.triswados.", "");
	}

	static void click(Activity activity, String text) {
		click(activity.getWindow().getDecorView(), text);
	}

	static View find(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		assertNotNull("no view shows " + text, view);
		return view;
	}

	private static View find(View view, String text) {
		// The description is checked on every view, and text only on TextViews. String.valueOf
		// turns a null description into "null".
		if (text.contentEquals(String.valueOf(view.getContentDescription()))
				|| view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		// Depth first in child order, so the first match wins.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Presses and releases the back key on the activity, as the system delivers it. */
	static void back(Activity activity) {
		// Down then up, as the system sends them. An onKeyDown handler acts on the first event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}
}
