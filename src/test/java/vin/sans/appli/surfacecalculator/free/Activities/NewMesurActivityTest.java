/*
 * Checks the new-room screen started the way the launcher starts it, with Robolectric. The
 * screen's first layout, its live calculation in metres and feet, and the Clear menu are covered.
 * So are the creation of a house from the spinner, the saving of rooms to the house's XML, and
 * photos taken from a gallery or the camera, including their scaling, rotation and survival across
 * a recreate. The consent, info, About and back dialogs and the drawer's navigation are also
 * checked. start() sets the shared fields controller and a, and every helper reads the current
 * screen from a, so each test calls start() again after the screen finishes or must be rebuilt.
 */
package vin.sans.appli.surfacecalculator.free.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import vin.sans.appli.surfacecalculator.free.AppTest;
import vin.sans.appli.surfacecalculator.free.FilesManagement.Traitement_Xml;
import vin.sans.appli.surfacecalculator.free.R;

public class NewMesurActivityTest extends AppTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private ActivityController<? extends Activity> controller;
	private NewMesurActivity a;

	@Before
	public void reset() {
		// The photo is held in a static field, so it is cleared to keep one test's photo from
		// showing in the next.
		NewMesurActivity.bmp = null;
		// AsyncTasks (photo loading) run their background part at once; their result comes on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Starts the launcher activity named by the manifest, as the app is started. */
	private NewMesurActivity start() throws Exception {
		// The launcher intent is resolved through the package manager, so the test follows
		// whatever activity the manifest declares as the entry point.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ActivityInfo info = app.getPackageManager().resolveActivity(launcher, 0).activityInfo;
		controller = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launcher).setup();
		idle();
		// Sets a, which every helper below reads, to the screen just built.
		return a = (NewMesurActivity) controller.get();
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * setText fires the field's text watchers at once; the tests check results right after it with
	 * no idle, so the screen recomputes synchronously.
	 */
	private void type(int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		// Idles after the click so dialogs, toasts and posted work are in place before the test
		// checks them.
		idle();
	}

	private void click(int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/**
	 * Paths are relative to the external files folder, where house folders and temporary photos
	 * are kept.
	 */
	private File ext(String path) {
		return new File(app.getExternalFilesDir(null), path);
	}

	/**
	 * Searches the view tree depth first for a TextView whose whole text equals the given text.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString().equals(text);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	/**
	 * A blank bitmap compressed as JPEG at quality 90; only its width and height matter to the
	 * tests.
	 */
	private static byte[] jpeg(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/**
	 * Assumes image1 holds a BitmapDrawable; with no photo, getDrawable() is null and this call
	 * fails.
	 */
	private Bitmap shownPhoto() {
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.image1)).getDrawable()).getBitmap();
	}

	@Test
	public void startShowsTheNewRoomScreen() throws Exception {
		start();
		assertEquals("vin.sans.appli.surfacecalculator.free.Activities.NewMesurActivity", a.getClass().getName());
		assertEquals(app.getString(R.string.app_name), a.getTitle().toString());
		assertNotNull(a.getSupportActionBar());
		// Four drawer entries; the drawer test uses them as 0 this screen, 1 Consult, 2 share, 3
		// upgrade.
		assertEquals(4, ((ListView) a.findViewById(R.id.left_drawer)).getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.adView2).getVisibility());
		Spinner unit = a.findViewById(R.id.choix_unite);
		assertEquals("m", unit.getSelectedItem());
		assertEquals("ft", unit.getItemAtPosition(1));
		Spinner house = a.findViewById(R.id.spinner_choix_maison);
		// With no house saved, the spinner holds only the blank entry and the new-house entry.
		assertEquals(2, house.getCount());
		assertEquals("", house.getSelectedItem());
		assertEquals("New house...", house.getItemAtPosition(1));
		assertEquals("0.0m²", text(R.id.SolSurface));
		assertEquals("0.0m", text(R.id.TV_metre_lineaire));
	}

	@Test
	public void calculationFollowsEveryKeystrokeAndTheUnit() throws Exception {
		start();
		type(R.id.EditT_L, "4");
		type(R.id.EditT_l, "3");
		type(R.id.EditT_H, "2.5");
		assertEquals(View.GONE, a.findViewById(R.id.LinLayOuverture).getVisibility());
		click(R.id.TbOuverture);
		assertEquals(View.VISIBLE, a.findViewById(R.id.LinLayOuverture).getVisibility());
		type(R.id.EditT_qte1, "1");
		type(R.id.EditT_ouvl1, "0.9");
		type(R.id.EditT_h1, "2.1");
		click(R.id.TbExtra);
		assertEquals(View.VISIBLE, a.findViewById(R.id.LinLayExtra).getVisibility());
		type(R.id.Extra_EditT_qte1, "1");
		type(R.id.Extra_EditT_ouvl1, "1");
		type(R.id.Extra_EditT_h1, "1");
		// Worked example: floor 4 × 3 = 12.0. Walls are 2 × (4 + 3) × 2.5 = 35, minus the opening
		// 0.9 × 2.1 = 1.89, plus the extra 1 × 1, which gives 34.11, shown as 34.1. Wall plus
		// ceiling is 34.1 + 12 = 46.1, and the linear length is 2 × (4 + 3) = 14.0.
		assertEquals("12.0m²", text(R.id.SolSurface));
		assertEquals("34.1m²", text(R.id.MurSurface));
		assertEquals("46.1m²", text(R.id.murEtplafSurf));
		assertEquals("14.0m", text(R.id.TV_metre_lineaire));
		// Hiding the panels keeps their values; the width of 3 is still set when the unit changes
		// below.
		click(R.id.TbOuverture);
		click(R.id.TbExtra);
		assertEquals(View.GONE, a.findViewById(R.id.LinLayOuverture).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.LinLayExtra).getVisibility());

		((Spinner) a.findViewById(R.id.choix_unite)).setSelection(1);
		// A lone "-" counts as 0: the floor is 0 × 3 = 0, and the linear length is 2 × (0 + 3) =
		// 6.0ft.
		type(R.id.EditT_L, "-");
		assertEquals("0.0ft²", text(R.id.SolSurface));
		assertEquals("6.0ft", text(R.id.TV_metre_lineaire));
		// "." also counts as 0, so the linear length becomes 2 × (0 + 0).
		type(R.id.EditT_l, ".");
		assertEquals("0.0ft", text(R.id.TV_metre_lineaire));
		type(R.id.EditT_H, "-.");
		assertEquals("0.0ft²", text(R.id.SolSurface));

		type(R.id.EditT_L, "4");
		// Clear empties every field, including those in the hidden opening and extra panels, but
		// keeps the unit in feet.
		shadowOf(a).clickMenuItem(R.id.Clear);
		assertEquals("", text(R.id.EditT_L));
		assertEquals("", text(R.id.EditT_qte1));
		assertEquals("", text(R.id.Extra_EditT_h1));
		assertEquals("0.0ft²", text(R.id.SolSurface));

		// A new start still shows feet, so the unit choice is stored across starts.
		start();
		assertEquals("ft", ((Spinner) a.findViewById(R.id.choix_unite)).getSelectedItem());
	}

	@Test
	public void newHouseFromTheSpinnerAndLastHouseOnTheNextStart() throws Exception {
		// A house is written to disk before the start, so the spinner holds it between the blank
		// entry and the new-house entry.
		Traitement_Xml.NouvMaison("20000101_000000", "Old", app);
		start();
		Spinner house = a.findViewById(R.id.spinner_choix_maison);
		assertEquals("Old", house.getSelectedItem());
		// Position 2 is the new-house entry; choosing it opens the name dialog.
		house.setSelection(2);
		idle();
		Dialog dialog = latestDialog();
		// An empty name opens a champVide alert on top of the name dialog.
		click(dialog, R.id.button3);
		assertEquals(app.getString(R.string.champVide), text(latestDialog(), R.id.text_view));
		latestDialog().dismiss();
		((EditText) dialog.findViewById(R.id.Edittext)).setText("Old");
		click(dialog, R.id.button3);
		assertEquals(app.getString(R.string.Maison_Existe), text(latestDialog(), R.id.text_view));
		latestDialog().dismiss();
		// A duplicate name leaves the name dialog open for another try.
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.Edittext)).setText("Garage");
		click(dialog, R.id.button3);
		assertFalse(dialog.isShowing());
		assertEquals("Garage", house.getSelectedItem());
		// Entry 1 holds the new house's internal name, which is also its folder under the external
		// files folder, holding surf_calc_file.xml.
		String internal = NewMesurActivity.listeMaisonIntExt.get(1).get(0);
		assertTrue(ext(internal + "/surf_calc_file.xml").isFile());
		assertEquals("Garage", Traitement_Xml.getName_Maison_utilisateur(internal, app.getExternalFilesDir(null) + "/"));

		start();
		house = a.findViewById(R.id.spinner_choix_maison);
		// Blank, Old, Garage and the new-house entry; the house created last is selected again.
		assertEquals(4, house.getCount());
		assertEquals("Garage", house.getSelectedItem());
	}

	@Test
	public void saveRefusesThenStoresRoomsWithAllTheirValues() throws Exception {
		Traitement_Xml.NouvMaison("20000101_000000", "Home", app);
		String dir = app.getExternalFilesDir(null).getAbsolutePath();
		start();
		Spinner house = a.findViewById(R.id.spinner_choix_maison);
		house.setSelection(0);
		// Position 0 (the blank entry) makes saving show a choix_fichier alert.
		click(R.id.BoutonSave);
		Dialog noHouse = latestDialog();
		assertEquals(app.getString(R.string.choix_fichier), text(noHouse, R.id.text_view));
		house.setSelection(1);
		click(R.id.BoutonSave);
		assertEquals(app.getString(R.string.champVide), text(latestDialog(), R.id.text_view));
		// Each alert's OK closes that alert only.
		click(noHouse, R.id.button3);
		assertFalse(noHouse.isShowing());
		assertTrue(latestDialog().isShowing());
		// Neither refused save wrote a room.
		assertEquals(0, Traitement_Xml.GetNbDePiece("20000101_000000", dir));

		type(R.id.EditTextNomPiece, "Living");
		type(R.id.EditT_H, "2.5");
		type(R.id.EditT_L, "4");
		type(R.id.EditT_l, "3");
		type(R.id.EditT_Comment, "south");
		type(R.id.EditT_qte1, "1");
		type(R.id.EditT_ouvl1, "0.9");
		type(R.id.EditT_h1, "2.1");
		type(R.id.Extra_EditT_qte5, "2");
		type(R.id.Extra_EditT_ouvl5, "1");
		type(R.id.Extra_EditT_h5, "0.5");
		// After saving, the name, dimensions and comment are cleared, while the height and the
		// chosen house stay for the next room.
		click(R.id.BoutonSave);
		assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(R.id.EditTextNomPiece));
		assertEquals("", text(R.id.EditT_L));
		assertEquals("", text(R.id.EditT_Comment));
		assertEquals("2.5", text(R.id.EditT_H));
		assertEquals("Home", house.getSelectedItem());

		ArrayList<String> room = Traitement_Xml.GetInfoPiece(0, "20000101_000000", dir + "/", a);
		// A saved room has 42 entries. Dimensions are stored as decimals ("4.0") and surfaces
		// carry their unit. The wall value checks as 35 - 0.9 × 2.1 + 2 × 1 × 0.5 = 34.11, shown
		// as 34.1.
		assertEquals(42, room.size());
		assertEquals("Living", room.get(0));
		assertEquals("m", room.get(2));
		assertEquals("34.1m²", room.get(3));
		assertEquals("12.0m²", room.get(4));
		assertEquals("46.1m²", room.get(5));
		assertEquals("2.5", room.get(6));
		assertEquals("4.0", room.get(7));
		assertEquals("3.0", room.get(8));
		assertEquals("south", room.get(9));
		assertEquals("NomImagePiece", room.get(10));
		// The first opening's group: quantity 1.0, width 0.9, height 2.1, then 0.0.
		assertEquals("[1.0, 0.9, 2.1, 0.0]", room.subList(11, 15).toString());
		assertEquals("14.0m", room.get(26));
		// The fifth extra's group, in the same layout as the first opening's group.
		assertEquals("[0.0, 2.0, 1.0, 0.5]", room.subList(38, 42).toString());

		type(R.id.EditTextNomPiece, "Kitchen");
		type(R.id.EditT_L, "5");
		type(R.id.EditT_l, "4");
		click(R.id.BoutonSave);
		// Kitchen's floor is 5 × 4 = 20.0.
		assertEquals("20.0m²", Traitement_Xml.GetInfoPiece(1, "20000101_000000", dir + "/", a).get(4));
		type(R.id.EditTextNomPiece, "Living");
		click(R.id.BoutonSave);
		// A room name already in the house brings a piece_existe alert, and the room count stays
		// 2.
		assertEquals(app.getString(R.string.piece_existe), text(latestDialog(), R.id.text_view));
		assertEquals(2, Traitement_Xml.GetNbDePiece("20000101_000000", dir));
	}

	@Test
	public void galleryPhotoIsShownRotatedSavedAndKeptOnRecreate() throws Exception {
		Traitement_Xml.NouvMaison("20000101_000000", "Home", app);
		ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
		IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("image/*");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, filter);
		start();
		click(R.id.ButtonPhoto);
		// button2 of the photo dialog picks the gallery; button3 picks the camera.
		click(latestDialog(), R.id.button2);
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
		Uri picture = Uri.parse("content://com.example.gallery/photo/1");
		// The content resolver returns a 200 × 100 JPEG for the URI the gallery hands back.
		shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(jpeg(200, 100)));
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(picture));
		idle();
		assertTrue(new File(a.getExternalCacheDir(), "tempFile").length() > 0);
		// The photo is scaled so that its longer side is 400 while its aspect is kept: 200 × 100
		// becomes 400 × 200.
		assertEquals(400, shownPhoto().getWidth());
		assertEquals(200, shownPhoto().getHeight());
		// Rotating swaps the width and height of the shown photo.
		click(R.id.ButtonRotate);
		assertEquals(200, shownPhoto().getWidth());
		assertEquals(400, shownPhoto().getHeight());

		// After the recreate the rotated photo is still shown; the checks below find it saved as
		// temp_files/bmp_save.jpg and not as bmp_save at the root.
		controller.recreate();
		a = (NewMesurActivity) controller.get();
		assertEquals(200, shownPhoto().getWidth());
		assertEquals(400, shownPhoto().getHeight());
		assertTrue(ext("temp_files/bmp_save.jpg").isFile());
		assertFalse(ext("bmp_save").exists());

		type(R.id.EditTextNomPiece, "Hall");
		click(R.id.BoutonSave);
		String image = Traitement_Xml.GetInfoPiece(0, "20000101_000000", app.getExternalFilesDir(null) + "/", a).get(10);
		// The photo is named with eight digits, an underscore and six digits, stored as a .jpg in
		// the house's folder, and then removed from the screen.
		assertTrue(image.matches("\\d{8}_\\d{6}"));
		assertTrue(ext("20000101_000000/" + image + ".jpg").isFile());
		assertEquals(null, ((ImageView) a.findViewById(R.id.image1)).getDrawable());
	}

	@Test
	public void cameraPhotoIsShown() throws Exception {
		start();
		click(R.id.ButtonPhoto);
		click(latestDialog(), R.id.button3);
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
		// The camera is given a content URI of the app's provider as its output; the file has the
		// same last path segment in the public Pictures folder.
		Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("vin.sans.appli.surfacecalculator.free.provider", output.getAuthority());
		File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// The test writes the photo where the camera would, before sending back its result.
			out.write(jpeg(100, 300));
		}
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, null);
		idle();
		// The longer side is again fitted to 400: 100 × 300 becomes 400 / 3 = 133 by 400.
		assertEquals(400 / 3, shownPhoto().getWidth());
		assertEquals(400, shownPhoto().getHeight());

		// The camera answers OK but its file can't be read: the screen goes on and is released.
		click(R.id.ButtonPhoto);
		click(latestDialog(), R.id.button3);
		asked = shadowOf(a).getNextStartedActivityForResult().intent;
		Uri lost = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The file is deleted before the result arrives, so the screen has to handle a photo it
		// can't read.
		assertTrue(new File(photo.getParentFile(), lost.getLastPathSegment()).delete());
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, null);
		idle();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, a.getRequestedOrientation());

		// No file can be made in Pictures: the camera is not started.
		picturesCannotBeWritten();
		click(R.id.ButtonPhoto);
		click(latestDialog(), R.id.button3);
		// Nothing is started, so getNextStartedActivityForResult() returns null.
		assertNull(shadowOf(a).getNextStartedActivityForResult());
	}

	@Test
	public void infoAboutRgpdAndBack() throws Exception {
		start();
		// The consent form of the first start: the user chooses personalized ads.
		((android.app.AlertDialog) latestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(a).getConsentStatus());

		// The info image opens a popup that shows the surf_calc drawable.
		click(R.id.infoImage);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(R.drawable.surf_calc, shadowOf(((ImageView) popup.getContentView()).getDrawable()).getCreatedFromResId());
		popup.dismiss();

		shadowOf(a).clickMenuItem(R.id.About);
		idle();
		assertTrue(latestDialog().isShowing());
		// The About dialog contains the version name somewhere in its view tree.
		assertTrue(shows(latestDialog().getWindow().getDecorView(), app.getString(R.string.app_VersionName)));
		latestDialog().dismiss();

		// The RGPD menu sets consent back to UNKNOWN, writes false for RGPD_Verified and shows the
		// done toast.
		shadowOf(a).clickMenuItem(R.id.RGPD);
		assertEquals(ConsentStatus.UNKNOWN, ConsentInformation.getInstance(a).getConsentStatus());
		assertFalse(a.getSharedPreferences("localPreferences", Context.MODE_PRIVATE).getBoolean("RGPD_Verified", true));
		assertEquals(app.getString(R.string.done), ShadowToast.getTextOfLatestToast());

		// Back doesn't close the screen at once; it opens a confirmation dialog, where cancel
		// keeps the screen and button3 finishes it.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		Dialog quit = latestDialog();
		assertEquals(app.getString(R.string.confirmQuit), text(quit, R.id.Viewtext));
		click(quit, R.id.cancel);
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		click(latestDialog(), R.id.button3);
		assertTrue(a.isFinishing());
	}

	/**
	 * Clicks a drawer row using a freshly built row view, then returns the next started activity,
	 * or null if none was started.
	 */
	private Intent drawer(int position) {
		ListView list = a.findViewById(R.id.left_drawer);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void drawerOpensTheScreensAndShares() throws Exception {
		start();
		// Entry 0 is the current screen: nothing starts and the screen stays open.
		assertNull(drawer(0));
		assertFalse(a.isFinishing());
		Intent share = drawer(2);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals("message/rfc822", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		// Sharing starts a chooser for an email type and writes a "GAv4" log whose message
		// contains "=Share".
		assertTrue(ShadowLog.getLogsForTag("GAv4").get(0).msg.contains("=Share"));
		assertFalse(a.isFinishing());
		assertEquals(ConsultActivity.class.getName(), drawer(1).getComponent().getClassName());
		// Opening Consult finishes this screen, so start() builds a new one before the upgrade
		// entry is tried.
		assertTrue(a.isFinishing());
		start();
		assertEquals(UpgradeActivity.class.getName(), drawer(3).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
