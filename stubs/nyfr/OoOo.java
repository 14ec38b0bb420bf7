// Stand-in for an outside class whose code is not available; it does nothing.
package nyfr;

import android.content.Context;

public class OoOo {

    public static void get(Context context) {
    }
}
