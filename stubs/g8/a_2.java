package g8;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad-consent SDK's debug settings (obfuscated names kept); a_3 is its builder
 * with the list of test device ids. The stand-in ignores them.
 */
public class a_2 {

	public static class a_3 {
		public List<String> a = new ArrayList<String>();

		public a_3(Context context) {
		}

		public a_2 a() {
			return new a_2();
		}
	}
}
