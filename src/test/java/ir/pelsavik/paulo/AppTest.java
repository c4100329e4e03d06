/*
 * Runs the app under Robolectric and drives it as a user does. Each test launches Main through the
 * manifest's launcher intent and presses buttons, list rows and menu items. It then reads the
 * activities the app started from the application's shadow queue and builds them with their
 * intents. The helpers keep that queue in step: follow pops exactly one started intent and checks
 * its class, and home and read clear what is left, so later checks see only what the next action
 * starts. Most expected titles and texts go through PersianReshape.reshape first, as the screens
 * show them.
 */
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
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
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
	/**
	 * Robolectric gives each test a fresh application, so every test's first launch is a first run
	 * and its preferences start empty.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the launcher activity that the manifest names, as the phone's launcher does. */
	private Main launch() throws Exception {
		Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> c = Class.forName(i.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume; the cast fails the test if
		// the manifest's launcher activity is not Main.
		return (Main) Robolectric.buildActivity(c, i).setup().get();
	}

	/** Main on a later run: the first run's chengeFont is already behind the user. */
	private Main home() throws Exception {
		Main main = launch();
		// Drops the chengeFont start that a first run queues, so the next call to next or follow
		// sees only what the test's own action starts.
		shadowOf(app).clearNextStartedActivities();
		return main;
	}

	/** Builds the activity that the app started next, as the system would. */
	private <T extends Activity> ActivityController<T> follow(Class<T> expected) {
		// Takes the oldest queued start; when none is queued the result is null and the test fails
		// on it.
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		// Building from the captured intent hands its extras, such as sea and name, to the new
		// activity.
		return Robolectric.buildActivity(expected, i).setup();
	}

	private <T extends Activity> T next(Class<T> expected) {
		return follow(expected).get();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void click(ListActivity list, int row) {
		// Uses the ListView's item click, which reaches the list activity's onListItemClick as a
		// tap would.
		shadowOf(list.getListView()).performItemClick(row);
	}

	/** Opens story row of season row from Main, through the seasons and the stories. */
	private main_matn read(Main main, int season, int story) {
		main.findViewById(R.id.main_btn_season).performClick();
		click(next(List_season.class), season);
		list_story stories = next(list_story.class);
		// A season with one story finishes its list at once and opens that story itself, so there
		// is no row to click.
		if (!stories.isFinishing()) {
			click(stories, story);
		}
		main_matn m = next(main_matn.class);
		// Clears whatever the story screen started, such as a tutorial, so the caller starts from
		// an empty queue.
		shadowOf(app).clearNextStartedActivities();
		return m;
	}

	private SharedPreferences prefs(String name) {
		// Mode 0 is the private mode; the tests find reading positions under user and display
		// choices under setting.
		return app.getSharedPreferences(name, 0);
	}

	@Test
	public void startShowsMainAndOpensChengeFontOnFirstRun() throws Exception {
		Main main = launch();
		// The title comes reshaped even on a first run, before any font choice is stored.
		assertEquals(PersianReshape.reshape("پائولو"), main.getTitle().toString());
		for (int id : new int[] { R.id.main_btn_cont, R.id.main_btn_season, R.id.main_btn_stroy,
				R.id.main_btn_fav, R.id.exit }) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
		// A first run queues chengeFont after Main, and follow fails if anything else was started
		// first.
		follow(chengeFont.class);
	}

	@Test
	public void seasonButtonListsSeasonsWithTheirTitles() throws Exception {
		home().findViewById(R.id.main_btn_season).performClick();
		List_season seasons = next(List_season.class);
		assertEquals(3, seasons.getListAdapter().getCount());
		View row = seasons.getListAdapter().getView(1, null, seasons.getListView());
		assertEquals(PersianReshape.reshape("فصل دوم: در میانهٔ سفر"), text(row, R.id.row_season_name));
		click(seasons, 1);
		// The sample data has three seasons; row 1 is the second, and its sea extra is 2 because
		// seasons are numbered from 1 while rows count from 0.
		assertEquals("2", next(list_story.class).getIntent().getStringExtra("sea"));
	}

	@Test
	public void storiesOpenAndASingleStoryOpensAtOnce() throws Exception {
		home().findViewById(R.id.main_btn_season).performClick();
		List_season seasons = next(List_season.class);
		click(seasons, 0);
		list_story stories = next(list_story.class);
		assertEquals(2, stories.getListAdapter().getCount());
		stories.getListAdapter().getView(0, null, stories.getListView());
		assertEquals(PersianReshape.reshape("فصل یکم: آغاز راه"), stories.getTitle().toString());
		click(stories, 1);
		assertEquals("کوه", next(main_matn.class).getIntent().getStringExtra("name"));

		// The season list is still alive and can be clicked again; the third season has one story,
		// so its list finishes at once and starts that story without a click.
		click(seasons, 2);
		assertTrue(next(list_story.class).isFinishing());
		assertEquals("خانه", next(main_matn.class).getIntent().getStringExtra("name"));
	}

	@Test
	public void storyShowsBodyAndSourceInTheSavedSettingsAndSavesThePosition() throws Exception {
		Main main = home();
		main.findViewById(R.id.main_btn_season).performClick();
		click(next(List_season.class), 1);
		click(next(list_story.class), 1);
		main_matn m = next(main_matn.class);
		assertEquals(PersianReshape.reshape("فانوس"), m.getTitle().toString());
		TextView body = (TextView) m.findViewById(R.id.main_matn_matn);
		assertTrue(body.getText().toString().startsWith("شب بود و فانوس"));
		assertEquals("یادداشت‌های شبانه", text(m, R.id.main_manbae_matn));
		// getTextSize is in pixels, and dividing by scaledDensity turns it back into sp, so the
		// default of 18 sp reads as 18 at any density.
		assertEquals(18f, body.getTextSize() / m.getResources().getDisplayMetrics().scaledDensity, 0.01f);
		assertEquals(Color.BLACK, body.getCurrentTextColor());
		// Opening a story saves its season row and story row, both 1 here, which continue reads
		// back later.
		assertEquals(1, prefs("user").getInt("position_season", -1));
		assertEquals(1, prefs("user").getInt("position_story", -1));
		// The first story opened also starts the Lern_matn tutorial.
		follow(Lern_matn.class);

		read(main, 0, 0);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void continueReopensTheLastStoryRead() throws Exception {
		Main main = home();
		main.findViewById(R.id.main_btn_cont).performClick();
		// With no saved position, continue only shows a toast and starts nothing.
		assertEquals(PersianReshape.reshape("هنوز داستانی نخوانده‌اید"), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		read(main, 0, 1);
		main = home();
		main.findViewById(R.id.main_btn_cont).performClick();
		// Continue replays the user's path from the saved rows: seasons, then stories, then the
		// story.
		next(List_season.class);
		next(list_story.class);
		assertEquals("کوه", next(main_matn.class).getIntent().getStringExtra("name"));

		// a season with a single story, read after a story further down another season
		read(main, 2, 0);
		main.findViewById(R.id.main_btn_cont).performClick();
		next(List_season.class);
		assertTrue(next(list_story.class).isFinishing());
		// With a one-story season the story screen is started twice; the first is already
		// finishing and the second shows the saved story.
		assertTrue(next(main_matn.class).isFinishing());
		assertEquals(PersianReshape.reshape("خانه"), next(main_matn.class).getTitle().toString());
	}

	@Test
	public void searchFindsTheWordAndOpensTheStoryHighlighted() throws Exception {
		Main main = home();
		// clickMenuItem reports whether the activity handled the item.
		assertTrue(shadowOf(main).clickMenuItem(R.id.serch));
		search s = next(search.class);
		assertEquals(PersianReshape.reshape("واژه‌ای برای جستجو بنویسید"), text(s, R.id.serach_status));
		assertEquals(0, s.getListAdapter().getCount());

		((EditText) s.findViewById(R.id.search_word)).setText("باران");
		// Setting the text alone reruns the search, so the status and list update without a button
		// press.
		assertEquals(PersianReshape.reshape("تعداد 2 نتیجه یافت شد"), text(s, R.id.serach_status));
		assertEquals(2, s.getListAdapter().getCount());
		View row = s.getListAdapter().getView(1, null, s.getListView());
		// A result row shows the story's season number, a colon and the reshaped title.
		assertEquals("3: " + PersianReshape.reshape("خانه"), text(row, R.id.row_search_name));
		click(s, 1);
		main_matn m = next(main_matn.class);
		assertEquals(PersianReshape.reshape("خانه"), m.getTitle().toString());
		Spanned body = (Spanned) ((TextView) m.findViewById(R.id.main_matn_matn)).getText();
		BackgroundColorSpan[] marks = body.getSpans(0, body.length(), BackgroundColorSpan.class);
		// The opened story marks the searched word with exactly one background span, and that span
		// covers the word itself.
		assertEquals(1, marks.length);
		assertEquals("باران", body.subSequence(body.getSpanStart(marks[0]), body.getSpanEnd(marks[0])).toString());

		((RadioButton) s.findViewById(R.id.serach_rb_matn)).setChecked(true);
		((EditText) s.findViewById(R.id.search_word)).setText("یادداشت");
		// The word was typed after the radio button changed, so this search runs on the newly
		// chosen field.
		assertEquals(2, s.getListAdapter().getCount());
		((EditText) s.findViewById(R.id.search_word)).setText("");
		// An empty word brings back the prompt and an empty list, rather than listing every story.
		assertEquals(PersianReshape.reshape("واژه‌ای برای جستجو بنویسید"), text(s, R.id.serach_status));
		assertEquals(0, s.getListAdapter().getCount());
	}

	@Test
	public void settingsSaveReachesTheStoryAndBackWithNoKeepsThem() throws Exception {
		Main main = home();
		main.findViewById(R.id.main_btn_stroy).performClick();
		setting set = next(setting.class);
		// Defaults on a fresh run: system font and size 18.
		assertTrue(((RadioButton) set.findViewById(R.id.setting_rb_system)).isChecked());
		assertEquals(18, ((SeekBar) set.findViewById(R.id.setting_sb_size)).getProgress());
		set.findViewById(R.id.setting_koodak).performClick();
		((SeekBar) set.findViewById(R.id.setting_sb_size)).setProgress(24);
		set.findViewById(R.id.setting_rb_night).performClick();
		// Saving shows a toast, closes settings and stores the font under its name, koodak.
		shadowOf(set).clickMenuItem(R.id.setting_save);
		assertEquals(PersianReshape.reshape("تنظیمات ذخیره شد"), ShadowToast.getTextOfLatestToast());
		assertTrue(set.isFinishing());
		assertEquals("koodak", prefs("setting").getString("font", null));

		// The story picks up the saved size, the night colours and the typeface held in the static
		// Main.font.
		TextView body = (TextView) read(main, 0, 0).findViewById(R.id.main_matn_matn);
		assertEquals(24f, body.getTextSize() / main.getResources().getDisplayMetrics().scaledDensity, 0.01f);
		assertEquals(Color.WHITE, body.getCurrentTextColor());
		assertEquals(Main.font, body.getTypeface());

		main.findViewById(R.id.main_btn_stroy).performClick();
		set = next(setting.class);
		assertEquals(24, ((SeekBar) set.findViewById(R.id.setting_sb_size)).getProgress());
		((SeekBar) set.findViewById(R.id.setting_sb_size)).setProgress(10);
		// The neutral answer keeps settings open; the negative one closes it without saving the
		// size of 10, so the stored size and Main.size both stay 24.
		answer(set, DialogInterface.BUTTON_NEUTRAL);
		assertFalse(set.isFinishing());
		answer(set, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(set.isFinishing());
		assertEquals(24, prefs("setting").getInt("size", -1));
		assertEquals(24, Main.size);
	}

	/** Presses back on the settings screen and answers its question with the given button. */
	private static void answer(setting set, int button) {
		// Back brings up a question dialog; idling the main looper after the button click runs
		// anything it posted before the test checks isFinishing.
		set.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void shareStorySendsItsNameAndBody() throws Exception {
		main_matn m = read(home(), 1, 0);
		assertTrue(shadowOf(m).clickMenuItem(R.id.menu_share));
		// Sharing starts a wrapping intent whose EXTRA_INTENT is the send intent that carries the
		// story's name and body.
		Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("باران", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("باران آمد"));
	}

	@Test
	public void shareAppSendsThePackageFile() throws Exception {
		Main main = home();
		assertTrue(shadowOf(main).clickMenuItem(R.id.share));
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The stream is a file Uri of the installed package, at the path Android reports as
		// publicSourceDir.
		assertEquals(Uri.fromFile(new File(app.getApplicationInfo().publicSourceDir)),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void aboutShowsItsTextsAndContacts() throws Exception {
		home().findViewById(R.id.main_btn_fav).performClick();
		About about = next(About.class);
		// With no font choice stored, the texts appear exactly as written in the string resources.
		assertEquals(about.getString(R.string.define1), text(about, R.id.define));
		assertEquals(about.getString(R.string.me), text(about, R.id.textView4));
		about.findViewById(R.id.about_mail).performClick();
		// Each mail button starts a wrapping intent whose inner intent carries the address as the
		// scheme-specific part of its Uri.
		Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("info@publisher.example", mail.getData().getSchemeSpecificPart());
		about.findViewById(R.id.about_mail2).performClick();
		mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("developer@mail.example", mail.getData().getSchemeSpecificPart());
		about.findViewById(R.id.about_sms).performClick();
		Intent sms = shadowOf(app).getNextStartedActivity();
		// The sms button starts the messaging intent directly, with the number in its address
		// extra.
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("5550100", sms.getStringExtra("address"));
		assertTrue(shadowOf(about).clickMenuItem(R.id.other_app));
		assertTrue(shadowOf(about).clickMenuItem(R.id.settings));
		// Both menu items are handled, yet neither starts anything.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void exitClosesAndBackNeedsTwoPresses() throws Exception {
		Main main = home();
		main.onBackPressed();
		// The first back press only warns with a toast; the second call finishes Main.
		assertEquals(PersianReshape.reshape("برای خروج، دوباره دکمهٔ بازگشت را بزنید"),
				ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());

		main = home();
		main.findViewById(R.id.exit).performClick();
		assertTrue(main.isFinishing());
	}

	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same moment and point make one tap for the view's touch
		// handling.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void chengeFontStoresTheChoiceOnceAndTheTutorialsTakeTwoTaps() throws Exception {
		Main main = launch();
		ActivityController<chengeFont> choose = follow(chengeFont.class);
		// chengeFont finishes during its own setup; destroy() runs its teardown before check is
		// read, and a choice left untouched is stored as 0.
		assertTrue(choose.get().isFinishing());
		choose.destroy();
		assertEquals(0, prefs("setting").getInt("check", -1));
		// Once the choice is made, the Lern tutorial starts.
		Lern lern = next(Lern.class);
		View v = lern.findViewById(R.id.lern);
		tap(v);
		// The first tap swaps the tutorial picture; only the second tap closes it, with a toast.
		assertEquals(R.drawable.set2, shadowOf(v.getBackground()).getCreatedFromResId());
		assertFalse(lern.isFinishing());
		tap(v);
		assertTrue(lern.isFinishing());
		assertEquals(PersianReshape.reshape("اکنون خواندن را آغاز کنید"), ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.main_btn_season).performClick();
		click(next(List_season.class), 0);
		click(next(list_story.class), 0);
		next(main_matn.class);
		// Opening the first story shows the second tutorial, which also takes two taps.
		Lern_matn lm = next(Lern_matn.class);
		v = lm.findViewById(R.id.lern_matn);
		tap(v);
		assertEquals(R.drawable.set22, shadowOf(v.getBackground()).getCreatedFromResId());
		assertFalse(lm.isFinishing());
		tap(v);
		assertTrue(lm.isFinishing());

		launch();
		// With the choice stored, a later launch starts neither chengeFont nor a tutorial.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void textsAreReshapedOnlyWhenCheckIsOne() throws Exception {
		launch();
		ActivityController<chengeFont> choose = follow(chengeFont.class);
		((RadioButton) choose.get().findViewById(R.id.radio1)).setChecked(true);
		// The radio button is checked before teardown, so check is stored as 1 and the screens
		// built afterwards show reshaped text.
		choose.destroy();
		Main main = home();
		assertEquals(PersianReshape.reshape(main.getString(R.string.cont)), text(main, R.id.main_btn_cont));
		main.findViewById(R.id.main_btn_fav).performClick();
		About about = next(About.class);
		assertEquals(PersianReshape.reshape(about.getString(R.string.define1)), text(about, R.id.define));
		assertEquals(PersianReshape.reshape("دفتر سفر، برگ یکم"), text(read(main, 0, 0), R.id.main_manbae_matn));
		shadowOf(main).clickMenuItem(R.id.serch);
		search s = next(search.class);
		((EditText) s.findViewById(R.id.search_word)).setText("باران");
		click(s, 1);
		Spanned body = (Spanned) ((TextView) next(main_matn.class).findViewById(R.id.main_matn_matn)).getText();
		BackgroundColorSpan[] marks = body.getSpans(0, body.length(), BackgroundColorSpan.class);
		assertEquals(1, marks.length);
		// The highlight covers the reshaped word, so the word is looked for in the body after
		// reshaping.
		assertEquals(PersianReshape.reshape("باران"), body.subSequence(body.getSpanStart(marks[0]), body.getSpanEnd(marks[0])).toString());

		main.findViewById(R.id.main_btn_stroy).performClick();
		setting set = next(setting.class);
		CheckBox box = (CheckBox) set.findViewById(R.id.checkBox1);
		assertTrue(box.isChecked());
		// Unchecking the box and saving turns reshaping off again, both for a new Main and for
		// stories.
		box.performClick();
		shadowOf(set).clickMenuItem(R.id.setting_save);
		main = home();
		assertEquals(main.getString(R.string.cont), text(main, R.id.main_btn_cont));
		assertEquals("دفتر سفر، برگ یکم", text(read(main, 0, 0), R.id.main_manbae_matn));
	}
}
