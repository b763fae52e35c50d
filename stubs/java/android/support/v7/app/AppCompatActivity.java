/*
 * Stand-in for the support library's AppCompatActivity (com.android.support:appcompat-v7), which is
 * served only as an AAR. Here it is the framework Activity and adds nothing.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
