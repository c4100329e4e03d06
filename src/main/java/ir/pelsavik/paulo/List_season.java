/*
 * Lists the seasons stored in the database's paulo_table and opens list_story for the one tapped,
 * passing its stored value as the "sea" extra. onCreate loads display settings into static fields
 * and then fills the Sea and Name arrays from the database. If Main's continue button raised the
 * continu flag, onCreate then jumps straight to list_story. position and continu are statics that
 * Main and list_story also read or write, so this screen shares state with them without passing
 * Intents. The adapter is rebuilt on every onPostResume but reuses the Name array filled during
 * onCreate.
 */
package ir.pelsavik.paulo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressWarnings("deprecation")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class List_season extends ListActivity {
	/**
	 * Main sets this from the "user" preferences, and onListItemClick sets it from a tap. The
	 * continue path in onCreate uses it as an index into Sea.
	 */
	public static int position;
	private String[] Name;
	private String[] Sea;
	/**
	 * load fills these from the "setting" preferences. Main has its own statics with the same
	 * names, loaded separately.
	 */
	public static int light;
	public static int size;
	public static int space;
	public static Typeface font;
	public static int SCREEN;
	public static String mode;
	private SharedPreferences sp;
	public static int continu = 0;
	private database db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_season);
		Log.d("List_season", "onCreate");
		db = new database(this);
		db.useable();
		ActionBarcolor();
		load();
		// refresh must fill Sea before the continue check below indexes it with position.
		refresh();
		// continu is set by Main's continue button. It is reset first so that returning here does
		// not reopen list_story. position comes from the "user" preferences and must be below
		// Sea.length.
		if (continu == 1) {
			continu = 0;
			Intent i = new Intent(this, list_story.class);
			i.putExtra("sea", Sea[position]);
			startActivity(i);
		}
		// The adapter captures Name when it is constructed, so it must be built after refresh has
		// filled the array.
		setListAdapter(new SeasonAdapter());
	}

	@Override
	protected void onPostResume() {
		Log.d("List_season", "onPostResume");
		// refresh is not called again here, so rows added to the database appear only after the
		// activity is recreated.
		setListAdapter(new SeasonAdapter());
		super.onPostResume();
	}

	@Override
	protected void onStop() {
		Log.d("List_season", "onStop");
		super.onStop();
	}

	@Override
	protected void onRestart() {
		Log.d("List_season", "onRestart");
		super.onRestart();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent(this, list_story.class);
		i.putExtra("sea", Sea[position]);
		List_season.position = position;
		startActivity(i);
	}

	public void setActivityBackgroundColor(int color) {
		View view = this.getWindow().getDecorView();
		view.setBackgroundColor(color);
	}

	/**
	 * Sea holds season values from paulo_table, and Name holds their display titles.
	 */
	private void refresh() {
		db.open();
		// Both arrays are sized by this count. Each stored season value is parsed as an integer,
		// and that integer minus one indexes the title lookup, so a stored "1" reads title 0. A
		// value that is not numeric throws NumberFormatException.
		int s = db.count("paulo_table", "part");
		Sea = new String[s];
		Name = new String[s];
		for (int i = 0; i < s; i++) {
			Sea[i] = db.Season_display("paulo_table", i);
			Name[i] = db.Season_display2(Integer.parseInt(Sea[i]) - 1);
		}
		db.close();
	}

	private void load() {
		// The "system" font leaves font null.
		sp = getApplicationContext().getSharedPreferences("setting", MODE_PRIVATE);
		// The default "homa" resolves to the asset font/homa.ttf. Unlike Main.load, the "system"
		// choice explicitly clears font to null.
		String h = sp.getString("font", "homa");
		if (h.equals("system")) {
			font = null;
		} else {
			font = Typeface.createFromAsset(getAssets(), "font/" + h + ".ttf");
		}
		size = sp.getInt("size", 18);
		space = sp.getInt("space", 1);
		light = sp.getInt("light", 80);
		mode = sp.getString("mode", "day");

	}

	// My Own Adapter
	class SeasonAdapter extends ArrayAdapter<String> {

		public SeasonAdapter() {
			// Backing the adapter with Name makes its row count equal Name.length.
			super(List_season.this, R.layout.row_main, Name);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and convertView is never reused.
			View row = getLayoutInflater().inflate(R.layout.row_main, parent,
					false);
			TextView name = (TextView) row.findViewById(R.id.row_season_name);

			name.setText(Name[position]);

			name.setText(PersianReshape.reshape(name.getText().toString()));

			// The activity's main layout is repainted on each getView call. It follows Main.mode,
			// not this class's own mode field.
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.main_m_layout);
			if (Main.mode.equals("day")) {
				Drawable dr = getResources().getDrawable(R.drawable.bac);
				rl.setBackgroundDrawable(dr);
				name.setTextColor(Color.BLACK);
			} else {
				Drawable dr = getResources().getDrawable(R.drawable.bac_b);
				rl.setBackgroundDrawable(dr);
				name.setTextColor(Color.WHITE);
			}

			return row;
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
