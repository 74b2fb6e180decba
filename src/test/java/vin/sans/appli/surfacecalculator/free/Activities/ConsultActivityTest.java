package vin.sans.appli.surfacecalculator.free.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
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
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		dir = app.getExternalFilesDir(null).getAbsolutePath() + "/";
		// What the first start of the app leaves: the default room picture.
		Traitement_fichier.copyImagePiece(app);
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
		float sol = L * l, mur = 2 * (L + l) * 2.5f - 2;
		for (String s : new String[]{nom, "01-01-2024 10:00:00", "m", f(mur) + "m²", f(sol) + "m²", f(mur + sol) + "m²",
				"2.5", String.valueOf(L), String.valueOf(l), "note", "NomImagePiece", "1.0", "1.0", "2.0"})
			v.add(s);
		while (v.size() < 42)
			v.add(v.size() == 26 ? perimetre : "0.0");
		return v;
	}

	private static String f(float x) {
		return String.format(Locale.ROOT, "%.1f", x);
	}

	/** Opened as the drawer of the new-room screen opens it. */
	private ConsultActivity start() {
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
		for (int i = 0; i < grid().getChildCount(); i++)
			s.append(text(grid().getChildAt(i), R.id.TextView_Nom_Piece)).append(' ')
					.append(text(grid().getChildAt(i), R.id.SolSurface)).append(';');
		return s.toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private String totals() {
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
		assertEquals(3, sp.getCount());
		assertEquals("Home", sp.getSelectedItem());
		assertEquals("Kitchen 12.0m²;Hall 20.0m²;", rooms());
		// Hall was stored without perimeter: computed, stored and counted.
		assertEquals("18.0", Traitement_Xml.GetInfoPiece(1, "1_a", dir, app).get(26));
		assertEquals("32.0m² 76.0m² 108.0m² 32.0m", totals());
		assertEquals("2.5", text(grid().getChildAt(0), R.id.EditT_H));
		assertEquals("1.0", text(grid().getChildAt(0), R.id.EditT_qte1));
		// Rooms without a photo of their own show image_file.jpg.
		assertTrue(shadowOf(picture(grid().getChildAt(1))).getDescription().contains(dir + "image_file.jpg"));
		choose(2);
		assertEquals("Loft 4.0m²;", rooms());
		assertEquals("4.0m² 18.0m² 22.0m² 8.0m", totals());
	}

	@Test
	public void editRecalculatesSavesAndCancels() {
		start();
		AlertDialog d = edit(0);
		assertEquals("4.0", ((EditText) d.findViewById(R.id.EditT_L)).getText().toString());
		((EditText) d.findViewById(R.id.EditT_L)).setText("5");
		assertEquals("15.0m²", text(d.getWindow().getDecorView(), R.id.SolSurface));
		assertEquals("16.0m", text(d.getWindow().getDecorView(), R.id.TV_metre_lineaire));
		((EditText) d.findViewById(R.id.TextView_Nom_Piece)).setText("Cook");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Cook 15.0m²;Hall 20.0m²;", rooms());
		ArrayList<String> stored = Traitement_Xml.GetInfoPiece(0, "1_a", dir, app);
		assertEquals("Cook 5 15.0m² 38.0m²", stored.get(0) + " " + stored.get(7) + " " + stored.get(4) + " " + stored.get(3));
		assertEquals("35.0m²", totals().split(" ")[0]);
		d = edit(0);
		((EditText) d.findViewById(R.id.EditT_L)).setText("9");
		((Spinner) d.findViewById(R.id.choix_unite)).setSelection(1);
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
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery);
		Uri picked = Uri.parse("content://gallery/1");
		shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg(100, 300)));
		AlertDialog d = edit(0);
		d.findViewById(R.id.ButtonPhoto).performClick();
		idle();
		click(R.id.button2);
		ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		idle();
		assertTrue(picture(d.getWindow().getDecorView()).getHeight() > 300);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Camera (result 5) for the hall, then rotated.
		d = edit(1);
		d.findViewById(R.id.ButtonPhoto).performClick();
		idle();
		click(R.id.button3);
		ShadowActivity.IntentForResult shot = sa.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		try (FileOutputStream out = new FileOutputStream(ConsultActivity.imageCamera)) {
			out.write(jpeg(300, 100));
		}
		sa.receiveResult(shot.intent, Activity.RESULT_OK, null);
		idle();
		d.findViewById(R.id.ButtonRotate).performClick();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The stored name points at the new picture, which the grid shows, also when opened again.
		for (int n = 0; n < 2; n++, start()) {
			for (int i = 0; i < 2; i++) {
				String image = dir + "1_a/" + Traitement_Xml.GetInfoPiece(i, "1_a", dir, app).get(10) + ".jpg";
				Bitmap stored = BitmapFactory.decodeFile(image);
				assertTrue(stored.getHeight() > stored.getWidth());
				// Robolectric decodes a JPEG it wrote at 100 x 100 through ImageDecoder: check the source.
				assertTrue(shadowOf(picture(grid().getChildAt(i))).getDescription().contains(image));
			}
		}
	}
}
