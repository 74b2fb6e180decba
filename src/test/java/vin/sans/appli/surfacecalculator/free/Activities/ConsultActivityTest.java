/*
 * Robolectric tests that drive ConsultActivity through its house spinner, room grid, edit dialog,
 * photo pickers, deletions, export, share, menus and drawer. Before each test, two houses are
 * written with Traitement_Xml, so every test starts from the same files. Each test calls start()
 * first, because the view helpers read the activity field that start() sets. Results are checked
 * both on screen and in the stored files that Traitement_Xml reads back.
 */
package vin.sans.appli.surfacecalculator.free.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import vin.sans.appli.surfacecalculator.free.AppTest;
import vin.sans.appli.surfacecalculator.free.FilesManagement.Traitement_Xml;
import vin.sans.appli.surfacecalculator.free.FilesManagement.Traitement_fichier;
import vin.sans.appli.surfacecalculator.free.R;

public class ConsultActivityTest extends AppTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private String dir;
	private ConsultActivity activity;

	@Before
	public void maisons() {
		// InlineExecutorService runs AsyncTask background work on the calling thread, so tasks
		// such as SupProjetAsync have finished by the time the test reads the spinner and grid.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		// The trailing slash matters: GetInfoPiece takes this path as is, and the test joins it
		// directly with names such as "1_a/" and "image_file.jpg".
		dir = app.getExternalFilesDir(null).getAbsolutePath() + "/";
		// What the first start of the app leaves: the default room picture.
		Traitement_fichier.copyImagePiece(app);
		// "1_a" sorts before "2_b", so lireListeMaison lists Home first. Hall gets an empty
		// perimeter at index 26, which the app has to compute.
		maison("1_a", "Home", piece("Kitchen", 4, 3, "14.0"), piece("Hall", 5, 4, ""));
		maison("2_b", "Barn", piece("Loft", 2, 2, "8.0"));
	}

	@SafeVarargs
	private final void maison(String nomInt, String nom, ArrayList<String>... pieces) {
		Traitement_Xml.NouvMaison(nomInt, nom, app);
		for (ArrayList<String> p : pieces)
			Traitement_Xml.SaveNewPiece(p, nomInt, app);
	}

	/** The 42 values NewMesurActivity.getValeurPiece builds for L x l x 2.5 with one opening 1 x 1 x 2. */
	private static ArrayList<String> piece(String nom, float L, float l, String perimetre) {
		ArrayList<String> v = new ArrayList<>();
		// Kitchen, 4 x 3: floor 12 and walls 2 * (4 + 3) * 2.5 - 2 = 33, so 45 together. The 2
		// taken off is the one opening, quantity 1 at 1 x 2 (indices 11 to 13).
		float sol = L * l, mur = 2 * (L + l) * 2.5f - 2;
		for (String s : new String[]{nom, "01-01-2024 10:00:00", "m", f(mur) + "m²", f(sol) + "m²", f(mur + sol) + "m²",
				"2.5", String.valueOf(L), String.valueOf(l), "note", "NomImagePiece", "1.0", "1.0", "2.0"})
			v.add(s);
		// Pads the list to 42 values. Index 26 is the perimeter, and every other padded value is
		// "0.0", so the later openings and extras count as unused.
		while (v.size() < 42)
			v.add(v.size() == 26 ? perimetre : "0.0");
		return v;
	}

	private static String f(float x) {
		// Locale.ROOT keeps a dot as the decimal separator, so the values read "12.0" whatever the
		// device locale.
		return String.format(Locale.ROOT, "%.1f", x);
	}

	/** Opened as the drawer of the new-room screen opens it. */
	private ConsultActivity start() {
		// setup() takes the activity through create, start and resume, so the spinner and grid are
		// already filled.
		activity = Robolectric.buildActivity(ConsultActivity.class, new Intent(app, ConsultActivity.class)).setup().get();
		idle();
		return activity;
	}

	private GridView grid() {
		return activity.findViewById(R.id.grid);
	}

	private String rooms() {
		idle();
		StringBuilder s = new StringBuilder();
		// Only the children the GridView has laid out are read, in display order, as "name floor;"
		// pairs.
		for (int i = 0; i < grid().getChildCount(); i++)
			s.append(text(grid().getChildAt(i), R.id.TextView_Nom_Piece)).append(' ')
					.append(text(grid().getChildAt(i), R.id.SolSurface)).append(';');
		return s.toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private String totals() {
		// The ids are looked up from the window's decor view, so the first matching TextViews are
		// the activity's own totals.
		View v = activity.getWindow().getDecorView();
		return text(v, R.id.SolSurface) + " " + text(v, R.id.MurSurface) + " " + text(v, R.id.murEtplafSurf) + " "
				+ text(v, R.id.TV_metre_lineaire);
	}

	private void choose(int position) {
		((Spinner) activity.findViewById(R.id.spinner_choix_maison_consult)).setSelection(position);
		idle();
	}

	private AlertDialog edit(int room) {
		grid().getChildAt(room).findViewById(R.id.BoutonEdit).performClick();
		idle();
		return (AlertDialog) latestDialog();
	}

	private void click(int id) {
		latestDialog().findViewById(id).performClick();
		idle();
	}

	private static Bitmap picture(View v) {
		return ((BitmapDrawable) ((ImageView) v.findViewById(R.id.ImageView_previsu_piece)).getDrawable()).getBitmap();
	}

	private static byte[] jpeg(int w, int h) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	@Test
	public void startsWithTheFirstHouseItsRoomsAndTotals() {
		start();
		Spinner sp = activity.findViewById(R.id.spinner_choix_maison_consult);
		// Three entries: the blank entry plus the two houses. The first house is selected at
		// position 1.
		assertEquals(3, sp.getCount());
		assertEquals("Home", sp.getSelectedItem());
		assertEquals("Kitchen 12.0m²;Hall 20.0m²;", rooms());
		// Hall was stored without perimeter: computed, stored and counted.
		assertEquals("18.0", Traitement_Xml.GetInfoPiece(1, "1_a", dir, app).get(26));
		// Floor 12 + 20 = 32. Walls 33 + 43 = 76. Together 45 + 63 = 108. Perimeter 14 + 18 = 32,
		// where Hall's 18 is 2 * (5 + 4).
		assertEquals("32.0m² 76.0m² 108.0m² 32.0m", totals());
		assertEquals("2.5", text(grid().getChildAt(0), R.id.EditT_H));
		assertEquals("1.0", text(grid().getChildAt(0), R.id.EditT_qte1));
		// Rooms without a photo of their own show image_file.jpg.
		assertTrue(shadowOf(picture(grid().getChildAt(1))).getDescription().contains(dir + "image_file.jpg"));
		choose(2);
		assertEquals("Loft 4.0m²;", rooms());
		// Loft, 2 x 2: floor 4, walls 2 * 4 * 2.5 - 2 = 18, together 22, perimeter 8.
		assertEquals("4.0m² 18.0m² 22.0m² 8.0m", totals());
	}

	@Test
	public void editRecalculatesSavesAndCancels() {
		start();
		AlertDialog d = edit(0);
		assertEquals("4.0", ((EditText) d.findViewById(R.id.EditT_L)).getText().toString());
		((EditText) d.findViewById(R.id.EditT_L)).setText("5");
		// The dialog recalculates while typing. With L = 5 and l = 3, the floor is 15 and the
		// perimeter is 2 * (5 + 3) = 16.
		assertEquals("15.0m²", text(d.getWindow().getDecorView(), R.id.SolSurface));
		assertEquals("16.0m", text(d.getWindow().getDecorView(), R.id.TV_metre_lineaire));
		((EditText) d.findViewById(R.id.TextView_Nom_Piece)).setText("Cook");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Cook 15.0m²;Hall 20.0m²;", rooms());
		ArrayList<String> stored = Traitement_Xml.GetInfoPiece(0, "1_a", dir, app);
		// Index 7 holds the length as typed, 4 the floor and 3 the walls: 2 * 8 * 2.5 - 2 = 38.
		assertEquals("Cook 5 15.0m² 38.0m²", stored.get(0) + " " + stored.get(7) + " " + stored.get(4) + " " + stored.get(3));
		assertEquals("35.0m²", totals().split(" ")[0]);
		d = edit(0);
		((EditText) d.findViewById(R.id.EditT_L)).setText("-.");
		// "-." does not parse as a number, so the length counts as zero and the floor shows 0.0.
		assertEquals("0.0m²", text(d.getWindow().getDecorView(), R.id.SolSurface));
		((EditText) d.findViewById(R.id.EditT_L)).setText("9");
		((Spinner) d.findViewById(R.id.choix_unite)).setSelection(1);
		idle();
		// Unit position 1 only changes the suffix: 9 * 3 = 27 is not converted. The negative
		// button then stores nothing, so the length stays 5.
		assertEquals("27.0ft²", text(d.getWindow().getDecorView(), R.id.SolSurface));
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("Cook 15.0m²;Hall 20.0m²;", rooms());
		assertEquals("5", Traitement_Xml.GetInfoPiece(0, "1_a", dir, app).get(7));
	}

	@Test
	public void pictureGivenInTheEditDialogIsKept() throws Exception {
		start();
		ShadowActivity sa = shadowOf(activity);
		// Gallery (result 4) for the kitchen: a content uri the orientation query cannot answer.
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "gallery";
		gallery.activityInfo.name = "gallery.Pick";
		// Registering a resolver for ACTION_GET_CONTENT on images gives the gallery choice a
		// target to start.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery);
		Uri picked = Uri.parse("content://gallery/1");
		// A landscape photo that its EXIF tag turns upright.
		File landscape = new File(app.getCacheDir(), "landscape.jpg");
		Files.write(landscape.toPath(), jpeg(300, 100));
		ExifInterface exif = new ExifInterface(landscape.getAbsolutePath());
		// The EXIF tag asks for a 90 degree turn, so the 300 x 100 picture should come out
		// upright.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(Files.readAllBytes(landscape.toPath())));
		AlertDialog d = edit(0);
		d.findViewById(R.id.ButtonPhoto).performClick();
		idle();
		click(R.id.button2);
		ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		idle();
		// A height above 300 can only come from the 300 x 100 source after it has been turned.
		assertTrue(picture(d.getWindow().getDecorView()).getHeight() > 300);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Camera (result 5) for the hall, then rotated. A first shot whose file can't be read leaves the
		// screen going and released.
		d = edit(1);
		ShadowActivity.IntentForResult shot = null;
		for (int n = 0; n < 2; n++) {
			d.findViewById(R.id.ButtonPhoto).performClick();
			idle();
			click(R.id.button3);
			shot = sa.getNextStartedActivityForResult();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
			if (n == 0) {
				// Deleting the camera file makes the first shot unreadable. The orientation back
				// at SENSOR shows the screen lock was released.
				assertTrue(ConsultActivity.imageCamera.delete());
				sa.receiveResult(shot.intent, Activity.RESULT_OK, null);
				idle();
				assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
			}
		}
		// The second shot writes a landscape picture into the camera file. ButtonRotate then turns
		// it, so the stored copy is taller than it is wide.
		try (FileOutputStream out = new FileOutputStream(ConsultActivity.imageCamera)) {
			out.write(jpeg(300, 100));
		}
		sa.receiveResult(shot.intent, Activity.RESULT_OK, null);
		idle();
		d.findViewById(R.id.ButtonRotate).performClick();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The stored name points at the new picture, which the grid shows, also when opened again.
		for (int n = 0; n < 2; n++) {
			if (n == 1)
				start();
			for (int i = 0; i < 2; i++) {
				String image = dir + "1_a/" + Traitement_Xml.GetInfoPiece(i, "1_a", dir, app).get(10) + ".jpg";
				Bitmap stored = BitmapFactory.decodeFile(image);
				assertTrue(stored.getHeight() > stored.getWidth());
				// Robolectric decodes a JPEG it wrote at 100 x 100 through ImageDecoder: check the source.
				assertTrue(shadowOf(picture(grid().getChildAt(i))).getDescription().contains(image));
			}
		}
		// No file can be made in Pictures: the camera is not started.
		picturesCannotBeWritten();
		// With Pictures not writable, choosing the camera must start no activity, which is checked
		// below.
		edit(0).findViewById(R.id.ButtonPhoto).performClick();
		idle();
		click(R.id.button3);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void deleteRoomThenHousesThenNothingToExportOrShare() {
		start();
		// button3 in the delete dialog confirms. Only Kitchen is left: 12, 33, 45 and 14.
		edit(1).findViewById(R.id.BoutonDelete).performClick();
		idle();
		click(R.id.button3);
		assertEquals("Kitchen 12.0m²;", rooms());
		assertEquals(1, Traitement_Xml.GetNbDePiece("1_a", dir));
		assertEquals("12.0m² 33.0m² 45.0m² 14.0m", totals());
		Spinner sp = activity.findViewById(R.id.spinner_choix_maison_consult);
		// The first removal of the shown house leaves Barn at position 1. The second leaves only
		// the blank entry, an empty grid and empty totals, where the three spaces are the joins of
		// four empty texts.
		for (String left : new String[]{"Barn", null}) {
			activity.findViewById(R.id.buttonSupMaison).performClick();
			idle();
			click(R.id.button3);
			assertEquals(left, sp.getCount() > 1 ? sp.getItemAtPosition(1) : null);
			assertEquals(left == null ? "" : "Loft 4.0m²;", rooms());
			assertEquals(left == null ? "   " : "4.0m² 18.0m² 22.0m² 8.0m", totals());
		}
		assertFalse(new File(dir + "1_a").exists() || new File(dir + "2_b").exists());
		// With no house left, both export and share only show a toast.
		for (int id : new int[]{R.id.buttonExportMaison, R.id.buttonShareMaison}) {
			activity.findViewById(id).performClick();
			assertEquals(app.getString(R.string.Projet_non_Trouve), ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * Picks a format in the export dialog, then answers the save-as picker with a content uri.
	 * That uri is backed by a ByteArrayOutputStream registered on the shadow resolver, so the
	 * written bytes can be returned.
	 */
	private byte[] export(int format, String type) {
		activity.findViewById(R.id.buttonExportMaison).performClick();
		idle();
		assertEquals(app.getString(R.string.TitreExport), text(latestDialog().getWindow().getDecorView(), R.id.Titre));
		click(format);
		ShadowActivity.IntentForResult doc = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CREATE_DOCUMENT, doc.intent.getAction());
		assertEquals("Home." + type, doc.intent.getStringExtra(Intent.EXTRA_TITLE));
		Uri uri = Uri.parse("content://documents/Home." + type);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		shadowOf(app.getContentResolver()).registerOutputStream(uri, out);
		shadowOf(activity).receiveResult(doc.intent, Activity.RESULT_OK, new Intent().setData(uri));
		idle();
		return out.toByteArray();
	}

	@Test
	public void exportWritesCsvAndPdfWhereTheUserChose() throws Exception {
		start();
		String[] csv = new String(export(R.id.BoutonCSV, "csv"), "UTF-8").split("\n");
		assertEquals(3, csv.length);
		assertEquals(app.getString(R.string.colonCSV), csv[0]);
		// The columns come in the order name, unit, floor, walls, together, perimeter, note, the
		// same order GenPdfFiles reads them through ordre.
		assertTrue(csv[1].startsWith("\"Kitchen\",\"m\",\"12.0m²\",\"33.0m²\",\"45.0m²\",\"14.0\",\"note\""));
		assertTrue(csv[2].startsWith("\"Hall\",\"m\",\"20.0m²\""));
		// 41 columns, as many as the header labels GenPdfFiles reads. A plain split works here
		// because no test value contains a comma.
		assertEquals(41, csv[1].split(",").length);
		byte[] pdf = export(R.id.BoutonPDF, "pdf");
		PDFBoxResourceLoader.init(app);
		// Reads the PDF text back to check the house and room names, the floor values and the
		// totals.
		try (PDDocument doc = PDDocument.load(pdf)) {
			String t = new PDFTextStripper().getText(doc);
			for (String s : new String[]{"Home", "Kitchen", "Hall", "12.0m²", "20.0m²", "32.0m²", "108.0m²"})
				assertTrue(s, t.contains(s));
		}
		// After a PDF export, a viewer is started on the document the user chose.
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("application/pdf", viewer.getType());
		assertEquals("content://documents/Home.pdf", viewer.getDataString());
	}

	@Test
	public void exportWithThePermissionRefusedAsksForItAndCopiesNothing() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		start();
		activity.findViewById(R.id.buttonExportMaison).performClick();
		idle();
		click(R.id.BoutonCSV);
		assertFalse(activity.isFinishing());
		// The permission request is all that was started: no save-as picker.
		assertEquals(98, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void shareSendsCsvAndPdfFromTheCache() {
		start();
		for (String[] f : new String[][]{{"csv", "" + R.id.BoutonCSV}, {"pdf", "" + R.id.BoutonPDF}}) {
			activity.findViewById(R.id.buttonShareMaison).performClick();
			idle();
			assertEquals(app.getString(R.string.TitreShare), text(latestDialog().getWindow().getDecorView(), R.id.Titre));
			click(Integer.parseInt(f[1]));
			// As for an export, the app first asks where the file goes.
			ShadowActivity.IntentForResult doc = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_CREATE_DOCUMENT, doc.intent.getAction());
			shadowOf(activity).receiveResult(doc.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://documents/x")));
			idle();
			Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
			// The shared uri goes through the app's file provider, and the file behind it is the
			// copy left in the cache.
			assertEquals("vin.sans.appli.surfacecalculator.free.provider", uri.getAuthority());
			assertTrue(uri.getPath().endsWith("/Home." + f[0]));
			assertTrue(new File(app.getCacheDir(), "Home." + f[0]).length() > 0);
		}
	}

	@Test
	public void menusBackAndDrawer() {
		start();
		shadowOf(activity).clickMenuItem(R.id.About);
		idle();
		assertTrue(latestDialog().isShowing());
		assertEquals(1, ((ViewGroup) latestDialog().findViewById(androidx.appcompat.R.id.custom)).getChildCount());
		// The flag is set to true first, so reading false with a default of true proves the RGPD
		// item cleared it.
		app.getSharedPreferences("localPreferences", Context.MODE_PRIVATE).edit().putBoolean("RGPD_Verified", true).commit();
		shadowOf(activity).clickMenuItem(R.id.RGPD);
		assertFalse(app.getSharedPreferences("localPreferences", Context.MODE_PRIVATE).getBoolean("RGPD_Verified", true));
		assertEquals(app.getString(R.string.done), ShadowToast.getTextOfLatestToast());
		// The first back opens a confirmation whose cancel keeps the activity. The second back is
		// confirmed with button3, which finishes it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		click(R.id.cancel);
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		click(R.id.button3);
		assertTrue(activity.isFinishing());
		// Drawer: New, Consult, Share, Upgrade.
		Class<?>[] opens = {NewMesurActivity.class, null, null, UpgradeActivity.class};
		for (int position : new int[]{0, 2, 3}) {
			// The activity is started again each time, because opening another screen finishes the
			// previous one.
			start();
			ListView drawer = activity.findViewById(R.id.left_drawer);
			drawer.performItemClick(drawer.getChildAt(position), position, position);
			idle();
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (opens[position] == null)
				assertEquals(Intent.ACTION_CHOOSER, started.getAction());
			else
				assertEquals(opens[position].getName(), started.getComponent().getClassName());
			// Only the items that open another activity finish this one; Share leaves it running.
			assertEquals(opens[position] != null, activity.isFinishing());
		}
	}
}
