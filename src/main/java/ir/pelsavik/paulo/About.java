/*
 * Shows a static about screen. onCreate fills seven text views from string resources. When the
 * shared Main.check flag is 1, it replaces that text with PersianReshape.reshape output, and
 * onPostResume repeats this on every return. Two handlers open an email chooser and one opens an
 * SMS app, each through an implicit Intent. ActionBarcolor tints the framework action bar on API
 * levels above Honeycomb.
 */
package ir.pelsavik.paulo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class About extends ActionBarActivity {
	/**
	 * These views are looked up once in onCreate, and PersianReshape dereferences them, so that
	 * method can only run after those lookups.
	 */
	private TextView txt1, txt2, txt3, txt4, txt5, txe1, txe3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about5);
		ActionBarcolor();
		String nametitle = getString(R.string.about);
		setTitle(PersianReshape.reshape(nametitle));
		txt1 = (TextView) findViewById(R.id.define);
		txt2 = (TextView) findViewById(R.id.define2);
		txt3 = (TextView) findViewById(R.id.define3);
		txt4 = (TextView) findViewById(R.id.define4);
		txt5 = (TextView) findViewById(R.id.define5);
		txe1 = (TextView) findViewById(R.id.textView1);
		txe3 = (TextView) findViewById(R.id.textView4);
		// The plain resource text is set first and stays unless check is 1. txt5 keeps its layout
		// text size because only four views are set to 14.
		txt1.setText(getString(R.string.define1));
		txt2.setText(getString(R.string.define2));
		txt3.setText(getString(R.string.define3));
		txt4.setText(getString(R.string.define4));
		txt5.setText(getString(R.string.define5));
		txe1.setText(getString(R.string.innameofgod));
		txe3.setText(getString(R.string.me));
		txt2.setTextSize(14);
		txt1.setTextSize(14);
		txt3.setTextSize(14);
		txt4.setTextSize(14);
		// Main.check is a static that Main and chengeFont set. It defaults to 0, so reshaping is
		// off until one of them sets it to 1.
		if (Main.check == 1) {
			PersianReshape();
		}
	}

	@Override
	protected void onPostResume() {
		if (Main.check == 1) {
			// Reshaping starts again from the raw resource strings, so repeating it on each resume
			// never reshapes already reshaped text.
			PersianReshape();
		}
		super.onPostResume();
	}

	private void PersianReshape() {
		txt1.setText(PersianReshape.reshape(getString(R.string.define1)));
		txt2.setText(PersianReshape.reshape(getString(R.string.define2)));
		txt3.setText(PersianReshape.reshape(getString(R.string.define3)));
		txt4.setText(PersianReshape.reshape(getString(R.string.define4)));
		txt5.setText(PersianReshape.reshape(getString(R.string.define5)));
		txe1.setText(PersianReshape.reshape(getString(R.string.innameofgod)));
		txe3.setText(PersianReshape.reshape(getString(R.string.me)));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about, menu);
		return true;
	}

	public void web(View v) {
		// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto, and
		// R.string.sendmail gives the chooser its title.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", "info@publisher.example", null));
		String name = "نظرات ( پائولو)";
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, name);
		startActivity(Intent.createChooser(emailIntent,
				getString(R.string.sendmail)));
	}

	public void web2(View v) {
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", "developer@mail.example", null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		startActivity(Intent.createChooser(emailIntent,
				getString(R.string.nasrabadi)));
	}

	public void sms(View v) {
		// No chooser is used here. If no installed app handles this ACTION_VIEW with the
		// vnd.android-dir/mms-sms type, startActivity throws ActivityNotFoundException.
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.putExtra("sms_body", "");
		sendIntent.putExtra("address", "5550100");
		sendIntent.setType("vnd.android-dir/mms-sms");
		startActivity(sendIntent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// these menu items are consumed without any action
		if (id == R.id.other_app || id == R.id.settings) {
			// Returning true marks these items as handled, so they never reach the superclass.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void ActionBarcolor() {
		// Build.VERSION.SDK is the API level as a string, parsed here. Only levels above 11
		// (Honeycomb) tint the bar.
		if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.HONEYCOMB) {
			// color the action bar
			ActionBar bar = getActionBar();
			bar.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#cc9900")));
		}
	}
}
