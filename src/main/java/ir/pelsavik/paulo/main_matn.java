/*
 * Shows one story's body and source text, loaded from the database by sea and name. It applies the
 * font, size, spacing and day/night colours kept in Main, and marks a search word passed from
 * search. Each opening saves the season and story positions to preferences and sets Main.continu,
 * so the app can return to this story later. onPostResume reloads and restyles the text, so
 * changes made in the settings screen appear on return.
 */
package ir.pelsavik.paulo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("NewApi")
public class main_matn extends ActionBarActivity {
	private TextView matn,titr,manbae_matn,txt1;
	private int Page1;
	private int Page2=1;
	private database db;
	
	private String sea,name,sname;
	private ImageView pre,next,share;
	private SharedPreferences sp;
	private String tx="";
	private int serche=1;
	public static int lern_matn;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_matn);
		Log.d("main_matn","onCreate");
		
		
		// Saved before the closeNext check, so a screen that closes itself at once still records
		// its position.
		savePosition();
		Main.continu=1;
		if(list_story.closeNext==1){
			list_story.closeNext=0;
			// finish() only schedules the close, so the rest of onCreate still runs.
			finish();
		}
		ActionBarcolor();
			
		db = new database(this);
			
		matn=(TextView) findViewById(R.id.main_matn_matn);
		manbae_matn=(TextView) findViewById(R.id.main_manbae_matn);
		
		Bundle ex = getIntent().getExtras();
			
		sea=ex.getString("sea");
		name=ex.getString("name");
		sname=ex.getString("sname");
		// Only search supplies "sserche". From the story list it is null and nothing is marked.
		sserche=ex.getString("sserche");
			
		loadsetting();
		load(sea,name);
		
		Lern_matn();
		
		if(Main.check==1)
			PersianReshape();
		// tx keeps the search word so onPostResume can mark it again after reloading the text.
		tx=sserche;
		// Highlighting runs after reshaping, so the spans are placed on the text as it is shown.
		// onPostResume does the same again on every resume.
		hightLightText(matn,tx);
		hightLightText(manbae_matn,tx);
	}
	private String sserche;
	public void hightLightText(TextView tv, String what) {

	    // The text is rebuilt from a plain string, so spans from earlier calls are dropped before
	    // new ones are added.
	    String tvt = tv.getText().toString();
	    SpannableString spannable_string = new SpannableString(tvt);

	    int ofe = 0;
	    if(what!=null&&!what.equalsIgnoreCase("")){
	    // The start moves on by one rather than by the word's length, so overlapping matches are
	    // all marked. For example, "aa" in "aaa" marks 0 to 2 and 1 to 3.
	    while ((ofe = tvt.indexOf(what, ofe)) != -1) {
	        int ofs = ofe + what.length();
	        BackgroundColorSpan span = new BackgroundColorSpan(Color.YELLOW);
	        spannable_string.setSpan(span, ofe, ofs, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        ofe++;
	    }
	    }
	    tv.setText(spannable_string);
	}
	
	
	@Override
	protected void onStop() {
		Log.d("main_matn","onStop");
		super.onStop();
	}
	@Override
	protected void onRestart() {
		Log.d("main_matn","onRestart");
		super.onRestart();
	}
	private void PersianReshape() {
		matn.setText(PersianReshape.reshape(matn.getText().toString()));
		
		manbae_matn.setText(PersianReshape.reshape(manbae_matn.getText().toString()));
		
	}
	
	public void savePosition(){
		// Stored in the "user" file. commit() writes synchronously before returning.
		sp=getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);	
		Editor ed=sp.edit();
		ed.putInt("position_season",List_season.position);
		ed.putInt("position_story",list_story.position);
		ed.putInt("Main.continu",1);
		Main.continu=1;
		ed.commit();
		
	}
	private void Lern_matn() {
		sp=getApplicationContext().getSharedPreferences("Lernnig", Context.MODE_PRIVATE);
		// The default of 1 means the first visit shows the Lern_matn screen. Storing 2 then stops
		// it from appearing again.
		lern_matn=sp.getInt("lern_matn", 1);
			if(lern_matn==1){
				Intent i=new Intent(main_matn.this,Lern_matn.class);
				startActivity(i);	
				Editor ed=sp.edit();
				ed.putInt("lern_matn", 2);
				Main.lern_matn=2;
				ed.commit();					
			}
	}
	@Override
	protected void onPostResume() {
		Log.d("main_matn","onPostResume");
		// Reapplied on resume, so font, size, spacing and mode changed in the settings screen take
		// effect on return. The text is loaded again, so it is reshaped once and the search word is
		// marked in the form shown.
		loadsetting();
		load(sea,name);
		// A local copy is used, so tx is never replaced by its reshaped form and reshaping doesn't
		// stack on later resumes.
		String what=tx;
		if(Main.check==1){
			PersianReshape();
			if(what!=null)
				what=PersianReshape.reshape(what);
		}
		hightLightText(matn,what);
		hightLightText(manbae_matn,what);

		super.onPostResume();
	}	
	
	private void loadsetting() {
		matn.setTypeface(Main.font);
		matn.setTextSize(Main.size);
		matn.setLineSpacing(Main.space,1.0f);
		
		manbae_matn.setTypeface(Main.font);
		// The source text is shown smaller than the body. For example, Main.size 18 gives 12.
		manbae_matn.setTextSize(Main.size / 1.5f);
		manbae_matn.setLineSpacing(Main.space,1.0f);
		
		
		RelativeLayout rl=(RelativeLayout) findViewById(R.id.main_matn_layout);

		
		if(Main.mode.equals("day")){
			Drawable dr=getResources().getDrawable(R.drawable.bac);
			rl.setBackgroundDrawable(dr);
			matn.setTextColor(Color.BLACK);
			manbae_matn.setTextColor(Color.BLACK);
		
		}
		else {
			Drawable dr=getResources().getDrawable(R.drawable.bac_b);
			rl.setBackgroundDrawable(dr);
			matn.setTextColor(Color.WHITE);
			manbae_matn.setTextColor(Color.WHITE);
		
		}
		
	}

	private void load(String sea,String Name) {
		db.open();
		// The name field, not the parameter, is put in matn briefly only to build the reshaped
		// title. The database text then replaces it.
		matn.setText(name);
		
		setTitle(PersianReshape.reshape(matn.getText().toString()));
	
		
		
		matn.setText(db.main_display("paulo_table",sea,Name));
		manbae_matn.setText(db.main_display2("paulo_table",sea,Name));
		db.close();
		
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_matn, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		if(id == R.id.menu_share){
			
			Intent sharing = new Intent(android.content.Intent.ACTION_SEND);
			sharing.setType("text/plain");
			// Shares the text as currently displayed, including any reshaping.
			sharing.putExtra(android.content.Intent.EXTRA_SUBJECT,name);
			sharing.putExtra(android.content.Intent.EXTRA_TEXT, matn.getText().toString());
			String toast=getString(R.string.shareba);
			startActivity(Intent.createChooser(sharing,PersianReshape.reshape(toast)));
	
		}
		else if(id == R.id.settings){
			
			Intent i = new Intent(this,setting.class);
			startActivity(i);
	 }
		else
			return super.onOptionsItemSelected(item);
		// Share and settings report the item as handled. Other ids go to the superclass.
		return true;
	}
	private void ActionBarcolor() {
		if(Integer.valueOf(android.os.Build.VERSION.SDK) > android.os.Build.VERSION_CODES.HONEYCOMB){
            ActionBar bar = getActionBar();
            bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#cc9900")));
}
	}
}
