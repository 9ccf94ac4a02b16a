package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric, which is not served here: it only takes the kits it is handed.
 */
public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
