/*
 * Stand-in for AppCompat's AppCompatActivity (support v7 is not served here): a
 * FragmentActivity, which is all its one caller needs.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Adds nothing to FragmentActivity: there is no support action bar.
 */
public class AppCompatActivity extends FragmentActivity {
}
