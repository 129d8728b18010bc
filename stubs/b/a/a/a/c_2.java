package b.a.a.a;

import android.content.Context;

/**
 * Stand-in for the crash-reporting SDK's start.
 */
public class c_2 {

    public static void a(Context context, Object... kits) {
    }
}
