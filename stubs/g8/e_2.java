package g8;

/**
 * Stand-in for the ad-consent SDK's request parameters (obfuscated names kept), built from a_2
 * (under-age tag a, debug settings b). The stand-in ignores them.
 */
public class e_2 {

	public static class a_2 {
		public boolean a;
		public g8.a_2 b;
	}

	public e_2(a_2 builder) {
	}
}
