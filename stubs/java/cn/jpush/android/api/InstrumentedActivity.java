package cn.jpush.android.api;

import android.app.Activity;

/**
 * Stand-in for the JPush SDK's base Activity (WelcomeActivity extends it). A plain Activity.
 */
public class InstrumentedActivity extends Activity {
}
