/*
 * Runs a two-tap tutorial overlay. The first finger release swaps the background to set2, and the
 * second shows a toast and finishes. clickCount is an instance field, so recreating the activity
 * restarts the count.
 */
package ir.pelsavik.paulo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

public class Lern extends Activity {
	int clickCount = 0;
	private SharedPreferences sp;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setting activity layout file
		setContentView(R.layout.lern);
		View m = findViewById(R.id.lern);
		m.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Only ACTION_UP counts, so each tap adds one. Returning true for every event,
				// including ACTION_DOWN, is what lets this listener receive the later ACTION_UP.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					findViewById(R.id.lern).setBackgroundResource(R.drawable.set2);
					clickCount++;
					if (clickCount > 1) {
						String toast = getString(R.string.show);
						Toast.makeText(Lern.this.getBaseContext(),
								PersianReshape.reshape(toast), Toast.LENGTH_SHORT).show();
						finish();
					}
				}
				return true;
			}
		});

	}

}
