/*
 * Logs a second user into a SOAP web service from a Module-based screen and caches that session in
 * static fields. onCreate names the operation and onStart calls connect, which starts the
 * connection with a login progress dialog. requestService reads the user ID and hashed password
 * from the launching intent. It reuses a session under 24 hours old with the same credentials;
 * otherwise it sends a request and turns the reply into a User kept in the static fields and in
 * the opciones_juego preferences.
 */
package es.zalretix.swad.triswados;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;

/**
 * Clase LoginUser2.
 * Permite realizar el login del usuario.
 */
public class LoginUser2 extends Module {
	
	public static final String TAG = "Triswados Login USER2";
	
	public static String userID = "es.zalretix.swad.triswados.USER_ID";
	public static String userPASS = "es.zalretix.swad.triswados.USER_PASSWORD";
	
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms, the age after which requestService drops a cached
	 * login.
	 */
	public static final int RELOGIN_TIME = 86400000; // 24 horas
	
	/**
	 * This state is static, so it is shared by every instance for the life of the process.
	 * lastLoginTime starts at 0, so the first check always exceeds the relogin window.
	 * loggedCredentials holds the user ID and hashed password of that login.
	 */
	private static boolean logged;
	private static long lastLoginTime;
	private static String loggedCredentials;
	private static User loggedUser;
	
	/**
	 * Starts at -1, the same value setCurrentUserRole stores for any role it does not accept.
	 */
	private static int currentUserRole=-1;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Orientación.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//Control de volumen.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		//Quitar barra estado de la ventana.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//Formato de píxel.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		
		// The SOAP operation name is set here, before onStart runs connect.
		setMETHOD_NAME("loginByUserPasswordKey");
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    connect();
	}
	
	@Override
	protected void connect() {
		String progressDescription = getString(R.string.loginProgressDescription);
		int progressTitle = R.string.loginProgressTitle;
				
		this.startConnection(false, progressDescription, progressTitle);
	}

	
	@Override
	protected void requestService() throws Exception {
		
		String userID = getIntent().getStringExtra(LoginUser2.userID);
		String userPASS = getIntent().getStringExtra(LoginUser2.userPASS);
		// Joined with a space so one string comparison against loggedCredentials checks both
		// parts; ID "12345678Z" with hash "abc" gives "12345678Z abc".
		String credentials = userID + " " + userPASS;
		
		//si pasaron 24 horas desde el último login, o son otras credenciales,
		//se pide relogear
		if (System.currentTimeMillis() - getLastLoginTime() > LoginUser2.RELOGIN_TIME
				|| !credentials.equals(loggedCredentials)) {
			setLogged(false);
		}
		
		if (!isLogged()) {
			// Normalises the ID before sending: "012345" parses whole and becomes "12345";
			// "12345678Z" fails whole, but its prefix "12345678" parses, so the letter is dropped;
			// "X1234567L" fails both tests and is sent unchanged, as are digit runs above
			// Integer.MAX_VALUE.
			if(isValidDni(userID)){
				if(isInteger(userID)){
					userID=String.valueOf(Integer.parseInt(userID));
				}
				else if(isInteger(userID.substring(0, userID.length() - 1))){						
					userID=String.valueOf(Integer.parseInt(userID.substring(0, userID.length() - 1)));
				}	
			}
			
			//ID, ID_PASSWORD, APPKEY
			createRequest("SOAP");
			
			Log.i(TAG, "Usuario: " + userID);

			addParam("userID", userID);
			addParam("userPassword", userPASS);
			addParam("appKey", "YOUR_APP_KEY");
			
			// result is read right after this call; if it stays null, nothing is stored and logged
			// stays false.
			this.sendRequest(User.class, true);
			
			//el objeto resultado lo pondrá la funcion sendRequest, miralo
			if (this.result != null) {
				SoapObject soap = (SoapObject) result;
				// userCode and userRole are parsed as numbers, so a non-numeric reply throws
				// NumberFormatException out of requestService.
				User user = new User(
						Long.parseLong((soap.getProperty("userCode").toString())),
						soap.getProperty("wsKey").toString(),
						soap.getProperty("userID").toString(),
						soap.getProperty("userNickname").toString(),
						soap.getProperty("userSurname1").toString(),
						soap.getProperty("userSurname2").toString(),
						soap.getProperty("userFirstname").toString(),
						soap.getProperty("userPhoto").toString(),
						soap.getProperty("userBirthday").toString(),
						Integer.parseInt(soap.getProperty("userRole").toString()));

				setLogged(true);
				setLoggedUser(user);
				SharedPreferences prefs = getSharedPreferences("opciones_juego", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("user2IDPref", user.getUserID());
				editor.putString("user2ApodoPref", user.getUserNickname());
				editor.putString("wsKey2Pref", user.getWsKey());
				editor.commit();
				// Time and credentials are recorded only after a reply arrives, so a repeat call
				// within 24 hours with the same ID and hash skips the request.
				setLastLoginTime(System.currentTimeMillis());
				loggedCredentials = credentials;
				
				if (isDebuggable) {
					Log.d(TAG, "id=" + user.getId());
					Log.d(TAG, "userID=" + user.getUserID());
					Log.d(TAG, "userNickname=" + user.getUserNickname());
					Log.d(TAG, "userSurname1=" + user.getUserSurname1());
					Log.d(TAG, "userSurname2=" + user.getUserSurname2());
					Log.d(TAG, "userFirstName=" + user.getUserFirstname());
					Log.d(TAG, "userPhoto=" + user.getUserPhoto());
					Log.d(TAG, "userBirthday=" + (user.getUserBirthday()==null?"null":user.getUserBirthday().getTime()));
					Log.d(TAG, "userRole=" + user.getUserRole());
					Log.d(TAG, "isLogged=" + isLogged());
					Log.d(TAG, "lastLoginTime=" + getLastLoginTime());
				}
			}
		}

	    setResult(RESULT_OK);
	}
	public static boolean isInteger(String s) {
	    try { 
	        Integer.parseInt(s); 
	    } catch(NumberFormatException nfe){
	    	nfe.printStackTrace();
	        return false; 
	    }
	    return true;
	}
	public static boolean isValidDni(String input) {
        // Matches an optional letter, 1 to 16 digits and an optional letter in any case;
        // "x1234567l" matches and "12-34" does not.
        Pattern pattern = Pattern.compile( "^[A-Z]?\\d{1,16}[A-Z]?$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }
	@Override
	protected void postConnect() {
		finish();
	}

	@Override
	protected void onError() {
	}

	public static boolean isLogged() {
		return logged;
	}

	public static void setLogged(boolean logged) {
		LoginUser2.logged = logged;
	}

	public static User getLoggedUser() {
		return loggedUser;
	}

	public static void setLoggedUser(User loggedUser) {
		LoginUser2.loggedUser = loggedUser;
	}

	public static long getLastLoginTime() {
		return lastLoginTime;
	}

	public static void setLastLoginTime(long lastLoginTime) {
		LoginUser2.lastLoginTime = lastLoginTime;
	}
	
	// Solo se aceptan los roles 0, 3 y 2; cualquier otro valor se guarda como -1
	public static void setCurrentUserRole(int current){
		
    	if(current==0 || current==3 || current==2){
    		currentUserRole=current;
    	}
    	else{
    		currentUserRole=-1;
    	}
    }
    public static int getCurrentUserRole(){
    	return currentUserRole;
    }
	
}
