/*
 * Shows the stories of one "sea" value as a list and opens the chosen one in main_matn, passing
 * sea, name and sname as extras. onCreate reads sea, then refresh fills the Name and sName arrays
 * and sets s. The static fields position, continu, s and closeNext are shared with main_matn and
 * Main. They let a saved story reopen on continue, and they skip the list when only one story
 * exists.
 */
package ir.pelsavik.paulo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("NewApi")
public class list_story extends ListActivity {

	private database db;
	private String[] Name;
	private String[] sName;
	private String title;
	public static int position;
	public static int continu=0;
	private String sea;
	public static int s;
	// when 1, the next main_matn finishes itself right after it is created
	public static int closeNext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_story);
		Log.d("list_story","onCreate");
		ActionBarcolor();
		
		db = new database(this);
		// getExtras() is used without a null check, so the starting Intent must carry "sea".
		sea=getIntent().getExtras().getString("sea");	
			
		// Must run before the blocks below, which read s, Name and sName.
		refresh();
	
		if(continu==1){
			
			continu=0;
			// With one story, the block below opens it again. closeNext=1 makes the main_matn started here
			// close itself straight away.
			if(s==1){
				closeNext=1;
			}
			Intent i = new Intent(this, main_matn.class);	
			i.putExtra("sea",sea);
			i.putExtra("name",Name[position]);
			i.putExtra("sname",sName[position]);
			startActivity(i);		
			if(s==1){
				finish();
			}
				
		}
		// With exactly one story the list is skipped: that story opens directly and this screen
		// closes.
		if(s==1){
			position=0;
			Intent i = new Intent(this, main_matn.class);	
			i.putExtra("sea",sea);
			i.putExtra("name",Name[0]);
			i.putExtra("sname",sName[0]);
			startActivity(i);	
			finish();
			
		}

		setListAdapter(new StoryAdapter());
			
	}
	
	@Override
	protected void onPostResume() {
		Log.d("list_story","onPostResume");
		
		// A new adapter on every resume makes getView run again, so a day/night change made
		// elsewhere shows on return.
		setListAdapter(new StoryAdapter());
		super.onPostResume();
	}

	
	
	
	@Override
	protected void onStop() {
		Log.d("list_story","onStop");
		super.onStop();
	}

	@Override
	protected void onRestart() {
		Log.d("list_story","onRestart");
		super.onRestart();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		Intent i = new Intent(this, main_matn.class);	
		i.putExtra("sea",sea);
		i.putExtra("name",Name[position]);
		i.putExtra("sname",sName[position]);
		// Kept static so main_matn.savePosition can save it and a later continue can reopen the
		// same story.
		list_story.position=position;
		startActivity(i);			
	}
	public void setActivityBackgroundColor(int color) {
        View view = this.getWindow().getDecorView();
        view.setBackgroundColor(color);
    }
	class StoryAdapter extends ArrayAdapter<String>{

		
		public StoryAdapter() {
			super(list_story.this, R.layout.row_main, Name);
		    
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			
			// convertView is ignored, so each row is inflated fresh and takes the current mode.
			View row =getLayoutInflater().inflate(R.layout.row_main, parent, false);
			
			TextView name = (TextView) row.findViewById(R.id.row_season_name);			
			name.setText(Name[position]);
			
			
			name.setText(PersianReshape.reshape(name.getText().toString()));
			
	
			db.open();
			// sea is a 1-based number in text form and Season_display2 takes it zero-based. For
			// example, "3" asks for index 2.
			String seasonName=db.Season_display2(Integer.parseInt(sea)-1);
			list_story.this.setTitle(PersianReshape.reshape(seasonName));			
			
			db.open();
			RelativeLayout rl=(RelativeLayout) findViewById(R.id.list_story_layout);
			// The background and text colour are applied each time a row is drawn, which keeps
			// them in step with Main.mode.
			if(Main.mode.equals("day")){
				Drawable dr=getResources().getDrawable(R.drawable.bac);
				rl.setBackgroundDrawable(dr);
				name.setTextColor(Color.BLACK);
				}
			else {
				Drawable dr=getResources().getDrawable(R.drawable.bac_b);
				rl.setBackgroundDrawable(dr);
				name.setTextColor(Color.WHITE);
			}
			return row;
			
		}
		
	}
	private void refresh() {
		

		db.open();
		// s sizes both arrays. Row i gives column 2 for the shown name and column 3 for sname.
		s=db.Story_count("paulo_table", sea);
		Name=new String[s];
		sName=new String[s];
		
		for(int i=0;i<s;i++){
			
			Name[i]=db.Story_display("paulo_table", i, sea, 2);
			sName[i]=db.Story_display("paulo_table", i, sea, 3);
		}
		
		db.close();
	}
	private void ActionBarcolor() {
		// VERSION.SDK is the API level as a string. Only levels above HONEYCOMB (11) get the
		// coloured bar, and getActionBar exists only there.
		if(Integer.valueOf(android.os.Build.VERSION.SDK) > android.os.Build.VERSION_CODES.HONEYCOMB){

            ActionBar bar = getActionBar();
            bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#cc9900")));
}
	}
	

}
