/*
 * Lets the user type a word and lists matching stories from the database, searching the body or
 * the source field as chosen by two radio buttons. Every text change calls refresh, which queries
 * the count and rows, updates the status line and replaces the list adapter. Tapping a result
 * opens main_matn for that story and passes the last typed word, so it is highlighted there.
 */
package ir.pelsavik.paulo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint("NewApi")
public class search extends ListActivity{

	private database db;
	private EditText word;
	private RadioButton rbbody,rbsource;
	private TextView status;
	
	
	private String[] Name;
	private String[] Page;
	private String[] sName;
	private String[] Sea;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		
		ActionBarcolor();
		db = new database(this);
		
		word=(EditText) findViewById(R.id.search_word);
		rbbody=(RadioButton) findViewById(R.id.serach_rb_name);
		rbsource=(RadioButton) findViewById(R.id.serach_rb_matn);
		status=(TextView) findViewById(R.id.serach_status);
		
		// On start the box is normally empty, so this sets the status to the hint and shows an
		// empty list.
		refresh(word.getText().toString(),"title");
		word.addTextChangedListener(new TextWatcher() {
	    @Override
	    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	        // Radio choice picks the field searched, "body" or "source". If
	        // neither is checked, nothing is refreshed, but lastSearch still updates.
	        if(rbbody.isChecked()){
	        	refresh(word.getText().toString(),"body");

	        }
	        else if(rbsource.isChecked()){
	        	refresh(word.getText().toString(),"source");
	        }
	        // Kept so onListItemClick can pass the word to main_matn as "sserche".
	        lastSearch=word.getText().toString();
	    }
	    @Override
	    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) { }

	    @Override
	    public void afterTextChanged(Editable arg0) { }
	});

		// Runs after the watcher is attached, so replacing word's text here also fires
		// onTextChanged.
		PersianReshape();
	
	}
	private void PersianReshape() {
		String nametitle=getString(R.string.serch);    
		this.setTitle(PersianReshape.reshape(nametitle));
		
		word.setText(PersianReshape.reshape(word.getText().toString()));
		rbbody.setText(PersianReshape.reshape(rbbody.getText().toString()));
		rbsource.setText(PersianReshape.reshape(rbsource.getText().toString()));
		status.setText(PersianReshape.reshape(status.getText().toString()));
		
		String namehint=getString(R.string.serchtoast);		
		word.setHint(PersianReshape.reshape(namehint));
		

	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent(this, main_matn.class);	
		i.putExtra("sea",Sea[position]);
		i.putExtra("name",Name[position]);
		i.putExtra("sname",sName[position]);
		// main_matn highlights every occurrence of this word in the story.
		i.putExtra("sserche",lastSearch);
		Toast.makeText(getBaseContext(), lastSearch, Toast.LENGTH_SHORT).show();
		startActivity(i);	
	}
	private String lastSearch;
	private void refresh( String word, String field){
		
		db.open();
				
		// The parameter word shadows the EditText field, so the emptiness test below uses
		// this.word.
		int s=db.count_serach(word, field);
		
		// An empty box forces zero results whatever the count query returned, and the status shows
		// the hint.
		if(this.word.getText().toString().equals("")){
			s=0;
			status.setText(getString(R.string.serchtoast));
		}
		else{
		status.setText("\u062a\u0639\u062f\u0627\u062f "+s+" \u0646\u062a\u06cc\u062c\u0647 \u06cc\u0627\u0641\u062a \u0634\u062f");
		}
		// Reshapes whichever status message was just set.
		status.setText(PersianReshape.reshape(status.getText().toString()));
		
		Name=new String[s];
		Sea=new String[s];
		sName=new String[s];
		Page=new String[s];
		// Row i gives column 1 for the sea value, 2 for the story name and 3 for sname. These are
		// the three extras main_matn needs.
		for(int i=0;i<s;i++){
			
			Name[i]=db.serach(i, 2, word, field);
			Sea[i]=db.serach(i, 1, word, field);
			sName[i]=db.serach(i, 3, word, field);
			
			if(field.equals("title"))
				Page[i]="";
			else
				Page[i]=" > "+db.serach(i, 3, word, field); 

		}
		
		// A new adapter is set on every call because the arrays were replaced. The database is
		// closed only after all rows are read.
		setListAdapter(new SearchAdapter());
		db.close();	
	}	
	class SearchAdapter extends ArrayAdapter<String>{

		
		public SearchAdapter() {
			super(search.this, R.layout.row_search, Name);
		    
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
						
			View row =getLayoutInflater().inflate(R.layout.row_search, parent, false);
			
			TextView name = (TextView) row.findViewById(R.id.row_search_name);	
			TextView r = (TextView) row.findViewById(R.id.row_search_tedad);
			// Each row reads "sea: name", with both parts reshaped separately.
			name.setText(PersianReshape.reshape(Sea[position])+": "+PersianReshape.reshape(Name[position]));
			name.setTypeface(Main.font);
			// Dividing by 0.9 makes result rows larger than Main.size. For example, 18 gives 20.
			name.setTextSize(Main.size/0.9f);
			// The count view in the row layout is left blank.
			r.setText("");
			
	
			return row;
			
		}
		
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void ActionBarcolor() {

		// The API level string is parsed as a number. Only devices above HONEYCOMB colour the bar,
		// since getActionBar needs that level.
		if(Integer.valueOf(android.os.Build.VERSION.SDK) > android.os.Build.VERSION_CODES.HONEYCOMB){

            ActionBar bar = getActionBar();
            bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#cc9900")));
}
		
		
	}

}
