// Stand-in for Umeng's vivo push channel (not served here): there is no vivo push service, so registering does nothing.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {

    public static void register(Context context) {
    }
}
