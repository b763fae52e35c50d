/*
 * Stand-in for the support library's ContextCompat (com.android.support:support-compat), which is
 * served only as an AAR. It hands the call on to Context.checkSelfPermission.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
