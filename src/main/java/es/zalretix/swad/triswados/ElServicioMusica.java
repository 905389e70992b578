/*
 * Loops one raw audio clip as a started, unbound service: the player is built in onCreate, started
 * on each start command, and stopped and released on destroy.
 */
package es.zalretix.swad.triswados;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Background music: plays R.raw.sergiojuanmi in a loop while the service runs.
 */
public class ElServicioMusica extends Service {

	private MediaPlayer reproductor;

	@Override
	public void onCreate() {
		super.onCreate();
		reproductor = MediaPlayer.create(this, R.raw.sergiojuanmi);
		reproductor.setLooping(true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		reproductor.start();
		// Asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		reproductor.stop();
		reproductor.release();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
