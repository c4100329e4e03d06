/*
 * Runs a two-tap tutorial overlay. The first finger release switches the background to set22, and
 * the second finishes the activity with no message. The tap count lives in the instance and
 * restarts if the activity is recreated.
 */
package ir.pelsavik.paulo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public class Lern_matn extends Activity {
	int clickCount = 0;
	private SharedPreferences sp;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setting activity layout file
		setContentView(R.layout.lern_matn);
		View m = findViewById(R.id.lern_matn);
		m.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					findViewById(R.id.lern_matn).setBackgroundResource(
							R.drawable.set22);
					clickCount++;
					if (clickCount > 1) {

						finish();
					}
				}
				// Consuming ACTION_DOWN as well is required for the matching ACTION_UP to be
				// delivered here.
				return true;

			}
		});

	}

}
