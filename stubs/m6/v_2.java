package m6;

import android.content.Context;

/**
 * Stand-in for the ad-consent SDK's entry point (obfuscated names kept): a(context).b() gives the
 * consent information of the app.
 */
public class v_2 {
	private final Context context;

	private v_2(Context context) {
		this.context = context;
	}

	public static v_2 a(Context context) {
		return new v_2(context.getApplicationContext());
	}

	public w0_2 b() {
		return new w0_2(context);
	}
}
