/*
 * Lets the user choose a reading font, a checkbox flag, text size, line spacing and a day or night
 * look, and shows each choice at once on a sample TextView. onCreate binds the views in set(),
 * then load() reads the "setting" preferences into the fields and widgets. The listeners then
 * update the preview and the sfont, mode and check fields as controls change. save() writes those
 * fields and both seek bar positions to preferences, copies them into Main's static fields and
 * closes the screen. It is reached from the menu's save item and from the back-button dialog's
 * positive button.
 */
package ir.pelsavik.paulo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint("NewApi")
public class setting extends ActionBarActivity {

	private CheckBox checkfont;
	private SeekBar sbsize, sbspace;
	private RadioButton rbsystem, rbkoodak, rbday, rbnight, rbhoma, rbnazanin;
	private Typeface koodak, nazanin, homa, font;
	private TextView test, s1, s2, s3, s4;
	/**
	 * sfont holds "system" or a font asset base name, and mode holds "day" or "night". load()
	 * seeds both, and save() persists them.
	 */
	private String sfont, mode;
	private SharedPreferences sp;
	/**
	 * Mirrors checkfont as 1 or 0; save() stores this value rather than reading the checkbox.
	 */
	private int check;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// set() must run before load() and the listener setup below, because both use the view
		// fields it fills.
		ActionBarcolor();
		set();

		// load() runs before any listener is attached, so its setChecked and setProgress calls
		// trigger none of them; it applies the preview changes itself.
		load();

	    rbkoodak.setTypeface(Typeface.createFromAsset(getAssets(), "font/koodak.ttf"));

		s1.setTypeface(Typeface.createFromAsset(getAssets(), "font/homa.ttf"));
		s2.setTypeface(Typeface.createFromAsset(getAssets(), "font/homa.ttf"));
		s3.setTypeface(Typeface.createFromAsset(getAssets(), "font/homa.ttf"));
		s4.setTypeface(Typeface.createFromAsset(getAssets(), "font/homa.ttf"));

	    rbday.setTypeface(Typeface.createFromAsset(getAssets(), "font/homa.ttf"));
	    rbnight.setTypeface(Typeface.createFromAsset(getAssets(), "font/homa.ttf"));

		sbsize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress is used directly as the size in sp, so the load() default of 18 gives
				// 18sp text.
				test.setTextSize(progress);

			}
		});

		checkfont.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// Keeps check in step with the box, because save() persists check.
				if (buttonView.isChecked()) {
					checkfont.setChecked(true);
					check = 1;
				} else {
					checkfont.setChecked(false);
					check = 0;
				}
			}
		});

		sbspace.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Progress is added as extra spacing with a multiplier of 1, so the default
				// progress of 2 adds 2 pixels between lines.
				test.setLineSpacing(progress, 1.0f);
			}
		});

		rbsystem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				test.setTypeface(null);
				// The value "system" makes save() set Main.font to null instead of loading an
				// asset.
				sfont = "system";

			}
		});

		rbkoodak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				font = Typeface.createFromAsset(getAssets(), "font/koodak.ttf");
				test.setTypeface(font);
				sfont = "koodak";

			}
		});

		rbday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Drawable dr = getResources().getDrawable(R.drawable.bac);
				test.setBackgroundDrawable(dr);

				test.setTextColor(Color.BLACK);
				// mode only changes the preview here; it reaches preferences only when save()
				// runs.
				mode = "day";
			}
		});

		rbnight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Drawable dr = getResources().getDrawable(R.drawable.bac_b);
				test.setBackgroundDrawable(dr);
				test.setTextColor(Color.WHITE);

				mode = "night";

			}
		});

		// Runs last so it reshapes the text already in each view, including the preview text.
		PersianReshape();
	}

	/**
	 * Passes the title and each label's current text through PersianReshape.reshape and writes the
	 * result back into the same view.
	 */
	private void PersianReshape() {
		String nametitle = getString(R.string.setting);
		setTitle(PersianReshape.reshape(nametitle));
		s1.setText(PersianReshape.reshape(s1.getText().toString()));
		s2.setText(PersianReshape.reshape(s2.getText().toString()));
		s3.setText(PersianReshape.reshape(s3.getText().toString()));
		s4.setText(PersianReshape.reshape(s4.getText().toString()));

		rbsystem.setText(PersianReshape.reshape(rbsystem.getText().toString()));

		rbkoodak.setText(PersianReshape.reshape(rbkoodak.getText().toString()));

		rbday.setText(PersianReshape.reshape(rbday.getText().toString()));
		rbnight.setText(PersianReshape.reshape(rbnight.getText().toString()));

		test.setText(PersianReshape.reshape(test.getText().toString()));

		checkfont.setText(PersianReshape.reshape(checkfont.getText().toString()));

	}

	private void save() {

		// load() reads the same "setting" file and keys.
		sp = getApplicationContext().getSharedPreferences("setting", MODE_PRIVATE);

		SharedPreferences.Editor objeditor = sp.edit();

		objeditor.putString("font", sfont);

		// Any other name becomes an asset path, so "koodak" gives "font/koodak.ttf".
		if (sfont.equals("system")) {
			Main.font = null;

		} else {
			Main.font = Typeface.createFromAsset(getAssets(), "font/" + sfont
					+ ".ttf");

		}
		// Each value goes both to the editor and to the matching static field on Main.
		objeditor.putInt("check", check);
		Main.check = check;
		objeditor.putInt("size", sbsize.getProgress());
		Main.size = sbsize.getProgress();
		objeditor.putInt("space", sbspace.getProgress());
		Main.space = sbspace.getProgress();
		objeditor.putString("mode", mode);
		Main.mode = mode;
		// commit() writes synchronously, so the values are stored before the toast and finish().
		objeditor.commit();

		String toast=getString(R.string.settingtoast);
		Toast.makeText(getApplicationContext(),
				PersianReshape.reshape(toast), Toast.LENGTH_LONG).show();
		finish();

	}

	/**
	 * Missing keys fall back to font "system", check 0, size 18, space 2 and mode "day".
	 */
	private void load() {

		sp = getApplicationContext().getSharedPreferences("setting", MODE_PRIVATE);
		String g = sp.getString("font", "system");
		sfont = g;
		if (g.equals("system")) {
			test.setTypeface(null);
			rbsystem.setChecked(true);

		} else {

			font = Typeface.createFromAsset(getAssets(), "font/" + g + ".ttf");
			test.setTypeface(font);
			// Any other stored name still sets the preview typeface but leaves both font radio
			// buttons unticked.
			if (g.equals("koodak")) {

				rbkoodak.setChecked(true);
			}

		}

		int sc = sp.getInt("check", 0);
		if (sc == 1) {
			checkfont.setChecked(true);
			check = 1;

		} else {
			checkfont.setChecked(false);
			check = 0;
		}
		int f = sp.getInt("size", 18);
		test.setTextSize(f);
		sbsize.setProgress(f);
		int p = sp.getInt("space", 2);
		test.setLineSpacing(p, 1.0f);
		sbspace.setProgress(p);
		String m = sp.getString("mode", "day");
		mode = m;
		// Any stored mode other than "day" is treated as night.
		if (m.equals("day")) {

			Drawable dr = getResources().getDrawable(R.drawable.bac);
			test.setBackgroundDrawable(dr);
			test.setTextColor(Color.BLACK);
			rbday.setChecked(true);
			mode = "day";
		} else {
			Drawable dr = getResources().getDrawable(R.drawable.bac_b);
			test.setBackgroundDrawable(dr);
			test.setTextColor(Color.WHITE);
			rbnight.setChecked(true);
			mode = "night";
		}
	}

	private void set() {
		checkfont = (CheckBox) findViewById(R.id.checkBox1);
		rbsystem = (RadioButton) findViewById(R.id.setting_rb_system);
		rbkoodak = (RadioButton) findViewById(R.id.setting_koodak);
		rbday = (RadioButton) findViewById(R.id.setting_rb_day);
		rbnight = (RadioButton) findViewById(R.id.setting_rb_night);
		test = (TextView) findViewById(R.id.setting_testtext);
		s1 = (TextView) findViewById(R.id.setting1);
		s2 = (TextView) findViewById(R.id.setting2);
		s3 = (TextView) findViewById(R.id.setting3);
		s4 = (TextView) findViewById(R.id.setting4);
		sbsize = (SeekBar) findViewById(R.id.setting_sb_size);
		sbspace = (SeekBar) findViewById(R.id.setting_sb_space);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.settting, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		// The save and cancel items both return true; any other item goes to the superclass.
		if (id == R.id.setting_save) {
			save();
		} else if (id == R.id.setting_cancel) {
			finish();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void ActionBarcolor() {

		// Parses the SDK level string and colors the action bar only on levels above Honeycomb
		// (API 11).
		if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.HONEYCOMB) {
			ActionBar bar = getActionBar();
			bar.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#cc9900")));
		}

	}

	@Override
	public void onBackPressed() {

		// Shows a confirmation dialog instead of the default back behavior, so pressing back alone
		// does not close the screen.
		alertThreeButtons();
	}

	public void alertThreeButtons() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(PersianReshape.reshape("\u062a\u063a\u06cc\u06cc\u0631 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a"))
				.setMessage(PersianReshape.reshape("\u0645\u064a\u062e\u0648\u0627\u0647\u06cc\u062f \u062a\u063a\u06cc\u06cc\u0631\u0627\u062a \u0630\u062e\u06cc\u0631\u0647 \u0634\u0648\u062f\u061f"))
				.setIcon(R.drawable.ico_save)
				.setPositiveButton(PersianReshape.reshape("\u0628\u0644\u0647"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// save() itself calls finish(), so the screen closes after saving.
								save();
								dialog.cancel();
							}
						})
				.setNeutralButton(
						PersianReshape
								.reshape("\u0644\u063a\u0648 \u06a9\u0631\u062f\u0646 \u0648 \u0627\u06cc\u062c\u0627\u062f \u062a\u063a\u06cc\u06cc\u0631\u0627\u062a \u062c\u062f\u06cc\u062f"),
						new DialogInterface.OnClickListener() {
							// Closes only the dialog, leaving the user on the screen to keep
							// editing.
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						})
				.setNegativeButton(PersianReshape.reshape("\u0646\u0647"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Leaves without saving, so preferences and Main keep their
								// earlier values.
								Toast.makeText(
										getBaseContext(),
										PersianReshape
												.reshape("\u0647\u06cc\u0686 \u0686\u06cc\u0632 \u062a\u063a\u06cc\u06cc\u0631 \u0646\u06a9\u0631\u062f"),
										Toast.LENGTH_SHORT).show();
								finish();
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();

	}

}
