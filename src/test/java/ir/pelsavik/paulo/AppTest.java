package ir.pelsavik.paulo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.app.ListActivity;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Each job run from Main as a user runs it, over the sample database in assets/paulo.sql. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the launcher activity that the manifest names, as the phone's launcher does. */
	private Main launch() throws Exception {
		Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> c = Class.forName(i.getComponent().getClassName())
				.asSubclass(Activity.class);
		return (Main) Robolectric.buildActivity(c, i).setup().get();
	}

	/** Main on a later run: the first run's chengeFont is already behind the user. */
	private Main home() throws Exception {
		Main main = launch();
		shadowOf(app).clearNextStartedActivities();
		return main;
	}

	/** Builds the activity that the app started next, as the system would. */
	private <T extends Activity> ActivityController<T> follow(Class<T> expected) {
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(expected, i).setup();
	}

	private <T extends Activity> T next(Class<T> expected) {
		return follow(expected).get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(ListActivity list, int row) {
		shadowOf(list.getListView()).performItemClick(row);
	}

	/** Opens story row of season row from Main, through the seasons and the stories. */
	private main_matn read(Main main, int season, int story) {
		main.findViewById(R.id.main_btn_season).performClick();
		click(next(List_season.class), season);
		list_story stories = next(list_story.class);
		if (!stories.isFinishing()) {
			click(stories, story);
		}
		main_matn m = next(main_matn.class);
		shadowOf(app).clearNextStartedActivities();
		return m;
	}

	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, 0);
	}

	@Test
	public void startShowsMainAndOpensChengeFontOnFirstRun() throws Exception {
		Main main = launch();
		assertEquals(PersianReshape.reshape("پائولو"), main.getTitle().toString());
		for (int id : new int[] { R.id.main_btn_cont, R.id.main_btn_season, R.id.main_btn_stroy,
				R.id.main_btn_fav, R.id.exit }) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
		follow(chengeFont.class);
	}
}
