package f;

import android.app.Activity;

/**
 * Stand-in for the ad-consent SDK's activity base class (obfuscated name kept): a plain activity.
 */
public class g_2 extends Activity {
}
