// Stand-in for the JPush push service's base activity (cn.jpush.android.api.InstrumentedActivity),
// which no registry serves: a plain Activity, as its one subclass only uses Activity's members.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
