/*
 * Checks two rules of the new-room screen with Robolectric. One is the number format under an
 * Arabic default locale, followed through a save into the Consult screen's totals. The other is
 * how a large camera photo is sampled down and then turned by its EXIF orientation tag. start()
 * builds a screen and stores it in a for the text helpers.
 */
package vin.sans.appli.surfacecalculator.free.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import vin.sans.appli.surfacecalculator.free.AppTest;
import vin.sans.appli.surfacecalculator.free.FilesManagement.Traitement_Xml;
import vin.sans.appli.surfacecalculator.free.R;

/** Rules the new-room screen rests on: another locale's digits, a large camera photo turned by its EXIF tag. */
public class NewMesurRulesTest extends AppTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The default locale is captured when the test object is built and restored after each test,
	 * since Locale.setDefault changes it for the whole JVM.
	 */
	private final Locale locale = Locale.getDefault();
	private Activity a;

	@Before
	public void reset() {
		NewMesurActivity.bmp = null;
		// AsyncTask background work runs inside execute(); its result arrives with the next
		// idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	private <T extends Activity> T start(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		idle();
		a = activity;
		return activity;
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void type(int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	@Test
	public void arabicDigitsStayAsciiAndSavedRoomsTotalOnConsult() {
		Locale.setDefault(new Locale("ar"));
		Traitement_Xml.NouvMaison("1_a", "Home", app);
		start(NewMesurActivity.class);
		type(R.id.EditTextNomPiece, "Salon");
		type(R.id.EditT_H, "2.5");
		type(R.id.EditT_L, "4");
		type(R.id.EditT_l, "3");
		// Digits stay ASCII while the decimal separator is the Arabic one. Walls are 2 × (4 + 3) ×
		// 2.5 = 35 with no openings, and the linear length is 14.
		assertEquals("12٫0m²", text(R.id.SolSurface));
		assertEquals("35٫0m²", text(R.id.MurSurface));
		assertEquals("14٫0m", text(R.id.TV_metre_lineaire));
		a.findViewById(R.id.BoutonSave).performClick();
		idle();
		assertEquals(1, Traitement_Xml.GetNbDePiece("1_a", app.getExternalFilesDir(null).getAbsolutePath()));

		start(ConsultActivity.class);
		assertEquals("Home", ((Spinner) a.findViewById(R.id.spinner_choix_maison_consult)).getSelectedItem());
		// Consult shows the saved room's values; wall plus ceiling is 35 + 12 = 47.
		assertEquals("12٫0m² 35٫0m² 47٫0m² 14٫0m", text(R.id.SolSurface) + " " + text(R.id.MurSurface) + " "
				+ text(R.id.murEtplafSurf) + " " + text(R.id.TV_metre_lineaire));
	}

	@Test
	public void largeCameraPhotoIsSampledByAPowerOfTwoAndTurned() throws Exception {
		start(NewMesurActivity.class);
		a.findViewById(R.id.ButtonPhoto).performClick();
		idle();
		// button3 of the photo dialog chooses the camera.
		latestDialog().findViewById(R.id.button3).performClick();
		idle();
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The orientation tag is added after the JPEG is written, so the photo is stored unturned
		// and only the tag asks for a 90° turn.
		ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, null);
		idle();
		// 1600 x 1200 asked at 400 x 400: halved once (800 x 600, not below the request), then turned.
		Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.image1)).getDrawable()).getBitmap();
		assertEquals(600, shown.getWidth());
		assertEquals(800, shown.getHeight());
	}
}
