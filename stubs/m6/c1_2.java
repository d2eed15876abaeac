package m6;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Stand-in for the ad-consent SDK's update requester (obfuscated names kept); c is the executor
 * the requests run on (here the main looper). There is no consent server: what a request
 * answers is set in answerStatus (the status the server gives) and answerFails (the request
 * fails, e.g. no internet).
 */
public class c1_2 {
	public static int answerStatus = 1;
	public static boolean answerFails = false;

	public final Executor c = new Handler(Looper.getMainLooper())::post;
	final w0_2 info;

	c1_2(w0_2 info) {
		this.info = info;
	}
}
