/*
 * Passes straight through: if a MainActivity already exists it just closes, otherwise it opens
 * WelcomeActivity and then closes.
 */
package welnovex.feature.notify;

import android.os.Bundle;

import welnovex.custom.activity.StmActivity;
import welnovex.feature.main.MainActivity;
import welnovex.feature.welcome.WelcomeActivity;

public class NotifyActivity extends StmActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if( existActivity( MainActivity.class ) == true ) {
			finish();
			return;
		}
		
		WelcomeActivity.startActivity(this);
		finish();
	}
}
