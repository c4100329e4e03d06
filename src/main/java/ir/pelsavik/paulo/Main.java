/*
 * Home screen of the app. onCreate loads the "setting" preferences into public static fields that
 * other screens read, and loads the saved reading position from the "user" preferences into
 * List_season and list_story. It then wires five buttons, sizes them to the screen, and runs the
 * first-launch flow. On first launch it opens chengeFont, whose onDestroy then starts the Lern
 * tutorial. The continue button rereads the stored position and raises continu flags that make
 * List_season and then list_story reopen the last place. A back press exits only when it comes
 * within one second of the previous one.
 */
package ir.pelsavik.paulo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Main extends ActionBarActivity {
	private SharedPreferences sp;
	public static int light;
	public static int size;
	/**
	 * This mirrors the "Main.continu" entry in the "user" preferences, where 1 means a reading
	 * position can be resumed.
	 */
	public static int continu;
	private ImageView img, img2;
	public static int space;
	public static Typeface font;
	private Button cont, season, settings, aboutwe, exit;
	private database db;
	public static String mode;
	/**
	 * Starting at 0 makes the first back press always exceed the one-second window and show the
	 * toast.
	 */
	long lastPress;
	private int start = 0;
	private int end = start;
	/**
	 * When this is 1, button text on this screen and on About is passed through
	 * PersianReshape.reshape. load and chengeFont set it.
	 */
	public static int check;
	public static int lern, lern_matn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		ActionBarcolor();
		cont = (Button) findViewById(R.id.main_btn_cont);
		season = (Button) findViewById(R.id.main_btn_season);
		settings = (Button) findViewById(R.id.main_btn_stroy);
		aboutwe = (Button) findViewById(R.id.main_btn_fav);
		exit = (Button) findViewById(R.id.exit);
		img = (ImageView) findViewById(R.id.imageView1);
		img2 = (ImageView) findViewById(R.id.imageView2);
		db = new database(this);
		db.useable();
		// load must run before the check test at the end of onCreate, because it sets check from
		// the preferences.
		load();
		load_continu();
		/******************* Continue Reading Button ********************/
		cont.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The preferences are reread at click time, so the click uses the values stored
				// now rather than those read in onCreate.
				sp = getApplicationContext().getSharedPreferences("user", MODE_PRIVATE);
				List_season.position = sp.getInt("position_season", 0);
				list_story.position = sp.getInt("position_story", 0);
				continu = sp.getInt("Main.continu", 0);
				if (continu == 1) {
					// Both screens are flagged. List_season clears its own flag as soon as it uses
					// it, so a later return does not jump again.
					list_story.continu = 1;
					List_season.continu = 1;
					Intent i = new Intent(Main.this, List_season.class);
					startActivity(i);
				} else {
					String toast = getString(R.string.noreed);
					Toast.makeText(getApplicationContext(),
							PersianReshape.reshape(toast), Toast.LENGTH_LONG).show();
				}

			}
		});
		season.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Main.this, List_season.class);
				startActivity(i);
			}
		});

		settings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Main.this, setting.class);
				startActivity(i);
			}
		});

		aboutwe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Main.this, About.class);
				startActivity(i);
			}
		});

		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setsize();
		setTitle(PersianReshape.reshape(getString(R.string.name)));
		// On first launch this starts chengeFont before this screen is shown.
		Lern();
		// The settings button is always reshaped, while the others are reshaped only when check is
		// 1.
		settings.setText(PersianReshape.reshape(settings.getText().toString()));
		if (check == 1) {
			PersianReshape();
		}
	}

	@Override
	protected void onPostResume() {
		if (check == 1) {
			PersianReshape();
		}
		super.onPostResume();
	}

	private void PersianReshape() {
		cont.setText(PersianReshape.reshape(cont.getText().toString()));
		season.setText(PersianReshape.reshape(season.getText().toString()));
		aboutwe.setText(PersianReshape.reshape(aboutwe.getText().toString()));
		exit.setText(PersianReshape.reshape(exit.getText().toString()));
	}

	private void setsize() {
		// set Button size and margin according to current window size
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int h = dm.heightPixels;
		int w = dm.widthPixels;
		// For example, a 1080x1920 screen gives buttons 594 px wide (1080 - 486) and 137 px tall
		// (1920 / 14). The image becomes 648 px wide and 320 px tall (2 × 1920 / 12).
		h = (h / 14);
		w = w - ((w * 45) / 100);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		cont.setLayoutParams(params);
		season.setLayoutParams(params);
		settings.setLayoutParams(params);
		aboutwe.setLayoutParams(params);
		exit.setLayoutParams(params);
		// All five buttons hold this same params object, so the margin set after setLayoutParams
		// still changes the instance each of them uses.
		params.setMargins(0, 0, 0, 10);
		// ---------------------------------
		h = dm.heightPixels;
		w = dm.widthPixels;
		h = (h / 12);
		w = w - ((w * 40) / 100);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(w,
				h * 2);
		img.setLayoutParams(params2);
	}

	private void load() {// load Preference from "setting" file
		sp = getApplicationContext().getSharedPreferences("setting", MODE_PRIVATE);
		// When "system" is chosen, font keeps its previous value, which is null on a fresh process
		// because it is a static. List_season instead sets it to null.
		String h = sp.getString("font", "nazanin");
		if (!h.equals("system")) {
			font = Typeface.createFromAsset(getAssets(), "font/" + h + ".ttf");
		}
		size = sp.getInt("size", 18);
		space = sp.getInt("space", 1);
		light = sp.getInt("light", 80);
		mode = sp.getString("mode", "day");
		check = sp.getInt("check", 0);
	}

	private void load_continu() {// load Preference from "user" file
		sp = getApplicationContext().getSharedPreferences("user", MODE_PRIVATE);
		List_season.position = sp.getInt("position_season", 0);
		list_story.position = sp.getInt("position_story", 0);
		continu = sp.getInt("Main.continu", 0);
	}

	private void Lern() {// load Preference from "Lernnig" file
		sp = getApplicationContext().getSharedPreferences("Lernnig", MODE_PRIVATE);
		// The default 1 marks a first launch. Writing 2 with commit, which saves synchronously,
		// stops chengeFont from opening on later launches.
		lern = sp.getInt("lern", 1);

		if (lern == 1) {
			Intent t = new Intent(this, chengeFont.class);
			startActivity(t);
			SharedPreferences.Editor ed = sp.edit();
			ed.putInt("lern", 2);
			lern = 2;
			ed.commit();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.share) {
			try {
				PackageManager pm = getPackageManager();
				// publicSourceDir is the installed APK's path, so the app's own package file is
				// shared as a file URI stream. Any failure is only logged.
				ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), 0);

				File srcFile = new File(ai.publicSourceDir);

				Intent share = new Intent();
				share.setAction(Intent.ACTION_SEND);
				share.setType("application/.اندیشه های یک جادوگر");
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(srcFile));

				startActivity(Intent.createChooser(share,
						getString(R.string.sendapp)));
			} catch (Exception e) {
				Log.e("ShareApp", e.getMessage());
			}
		} else if (id == R.id.serch) {
			Intent i = new Intent(this, search.class);
			startActivity(i);
		} else {
			// Unknown items go to the superclass. The share and search branches fall through to
			// return true.
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onBackPressed() {
		String toast = getString(R.string.exittoast);
		long currentTime = System.currentTimeMillis();
		// For example, a press at 5000 ms with lastPress at 0 shows the toast and records 5000. A
		// press at 5600 exits, while a press at 6200 would show the toast again.
		if (currentTime - lastPress > 1000) {
			Toast.makeText(getBaseContext(), PersianReshape.reshape(toast),
					Toast.LENGTH_SHORT).show();
			lastPress = currentTime;
		} else {
			super.onBackPressed();
			finish();
		}
	}

	private void ActionBarcolor() {
		if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.HONEYCOMB) {
			// color the action bar
			ActionBar bar = getActionBar();
			bar.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#cc9900")));
		}
	}

}
