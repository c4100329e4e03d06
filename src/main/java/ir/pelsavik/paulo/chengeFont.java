/*
 * Asks once, on first launch, whether text should be reshaped. The radio choice is written as
 * "check" in the "setting" preferences and copied into Main.check when the activity is destroyed,
 * and the Lern tutorial is started at the same point. On API levels above Honeycomb onCreate
 * finishes at once, but onDestroy still runs, so the radio button's layout state is saved and Lern
 * still starts.
 */
package ir.pelsavik.paulo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

public class chengeFont extends Activity {
	private RadioButton rby, rbn;
	private TextView s1;
	private Button btn;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chengefont);
		rby = (RadioButton) findViewById(R.id.radio0);
		rbn = (RadioButton) findViewById(R.id.radio1);
		s1 = (TextView) findViewById(R.id.textView1);
		btn = (Button) findViewById(R.id.button1);
		rbn.setText(PersianReshape.reshape(rbn.getText().toString()));
		s1.setText(PersianReshape.reshape(s1.getText().toString()));
		btn.setText(PersianReshape.reshape(btn.getText().toString()));

		// Finishing here still leads to onDestroy, which records whichever radio button the layout
		// leaves checked.
		if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.HONEYCOMB) {
			finish();
		}
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		sp = getApplicationContext().getSharedPreferences("setting", MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// If neither button is checked, nothing is written and Main.check keeps its value.
		if (rby.isChecked()) {
			edit.putInt("check", 0);
			Main.check = 0;
		} else if (rbn.isChecked()) {
			edit.putInt("check", 1);
			Main.check = 1;
		}
		// commit writes synchronously, so the choice is stored before Lern starts.
		edit.commit();
		// The Lern tutorial follows this screen, but not when it is only recreated, as on rotation.
		if (!isChangingConfigurations()) {
			Intent i = new Intent(this, Lern.class);
			startActivity(i);
		}
		super.onDestroy();
	}

}
