/*
 * Checks what the New and Consult screens do on the first start of a fresh install, with
 * Robolectric. A house saved in the old format in the private "MaisonFiles" folder is converted by
 * an AsyncTask that the test holds back and runs itself. The test then checks the converted rooms,
 * the default picture and the Consult totals, and checks that a later start does none of this
 * again. The second test checks that a PackPRO flag found at the first start still lets the ads
 * show, while the same flag set afterwards hides them on both screens.
 */
package vin.sans.appli.surfacecalculator.free.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Spinner;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import vin.sans.appli.surfacecalculator.free.Adapters.ListePieceGridViewAdapter;
import vin.sans.appli.surfacecalculator.free.AppTest;
import vin.sans.appli.surfacecalculator.free.FilesManagement.Traitement_Xml;
import vin.sans.appli.surfacecalculator.free.FilesManagement.Traitement_fichier;
import vin.sans.appli.surfacecalculator.free.R;

/** The first start of a fresh install, old-format houses, and the PRO flag on the New and Consult screens. */
public class FirstRunTest extends AppTest {

	/**
	 * The Robolectric application: its private folders and external files folder hold all the
	 * files these tests write and read.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void emptyGrid() {
		// The room grid is cleared through a static call, so its content outlives a single test
		// and would otherwise add rooms to counts such as the 2 checked on Consult.
		ListePieceGridViewAdapter.clearGrid();
	}

	/**
	 * setup() drives create, start and resume; idle() then runs the work posted to the main
	 * looper, so the screen's views are settled when it is returned.
	 */
	private static <T extends Activity> T start(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		idle();
		return activity;
	}

	/**
	 * Builds one room as the old format has it: floor, wall and wall-plus-ceiling surfaces, then
	 * height, length and width, followed by five openings of 2.1 by 0.9 where only the first has a
	 * quantity of 1.
	 */
	private static String oldPiece(String nom, String sol, String mur, String murPlafond, String h, String L, String l) {
		StringBuilder piece = new StringBuilder("<piece><Nom>" + nom + "</Nom><date>12/03/2015</date><unit>m</unit><Surface_Sol>" + sol
				+ "</Surface_Sol><Surface_Mur>" + mur + "</Surface_Mur><Surface_MurPlafond>" + murPlafond + "</Surface_MurPlafond><Hauteur>"
				+ h + "</Hauteur><Longueur>" + L + "</Longueur><largeur>" + l + "</largeur>");
		for (int i = 1; i <= 5; i++)
			piece.append("<Ouverture><qte>").append(i == 1 ? "1" : "0").append("</qte><H>2.1</H><l>0.9</l></Ouverture>");
		return piece.append("</piece>").toString();
	}

	@Test
	public void firstRunConvertsOldHousesAndPutsDefaultPicture() throws Exception {
		// Two rooms, Salon and Chambre, are written before any screen starts, so the first start
		// finds a house to convert.
		File old = new File(context.getDir("MaisonFiles", Context.MODE_PRIVATE), "Appartement.xml");
		try (FileWriter out = new FileWriter(old)) {
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><maison>" + oldPiece("Salon", "12.0", "34.1", "46.1", "2.5", "4", "3")
					+ oldPiece("Chambre", "20.0", "45.0", "65.0", "2.5", "5", "4") + "</maison>");
		}
		List<Runnable> background = new ArrayList<>();
		// Each AsyncTask runnable is stored in the list instead of being run, so the test decides
		// when the conversion happens and can count the tasks queued.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		Spinner maisonsNew = start(NewMesurActivity.class).findViewById(R.id.spinner_choix_maison);
		// The conversion outlasts onCreate, as with many old files on a device; then the spinner is refreshed.
		assertEquals(1, background.size());
		// The stored task runs on a real thread and is joined; idle() afterwards delivers its
		// result on the main looper, which refreshes the spinner.
		Thread conversion = new Thread(background.get(0));
		conversion.start();
		conversion.join();
		idle();
		// A fresh spinner has two entries, a blank one and the new-house entry; the converted
		// house makes three, placed at position 1.
		assertEquals(3, maisonsNew.getCount());
		assertEquals("Appartement", maisonsNew.getItemAtPosition(1));
		String files = context.getExternalFilesDir(null).getAbsolutePath() + "/";
		assertTrue(new File(files, "image_file.jpg").exists());
		// Each entry pairs the internal folder name (index 0) with the name the user sees (index
		// 1).
		ArrayList<ArrayList<String>> maisons = Traitement_fichier.lireListeMaison(files);
		assertEquals(1, maisons.size());
		assertEquals("Appartement", maisons.get(0).get(1));
		String maison = maisons.get(0).get(0);
		assertEquals(2, Traitement_Xml.GetNbDePiece(maison, files));
		ArrayList<String> salon = Traitement_Xml.GetInfoPiece(0, maison, files, context);
		// The converted order differs from the file's order: wall 34.1 now comes before floor
		// 12.0. The comment is empty, the image field holds the placeholder, and the first opening
		// reads quantity 1, then 2.1, then 0.9.
		assertEquals(Arrays.asList("Salon", "12/03/2015", "m", "34.1", "12.0", "46.1", "2.5", "4", "3", "", "NomImagePiece", "1", "2.1", "0.9"),
				salon.subList(0, 14));
		// The field after the first opening's three converted values is "0".
		assertEquals("0", salon.get(14));

		// Rooms without their own photo show the default picture on the Consult screen.
		start(ConsultActivity.class);
		assertEquals(2, ConsultActivity.adapterGrid.getCount());
		// The floor total adds both converted rooms: 12.0 + 20.0 = 32.0m².
		assertEquals("32.0m²", ConsultActivity.SolSurface.getText().toString());

		// Only the first start does this: neither the picture nor the house comes back.
		new File(files, "image_file.jpg").delete();
		start(NewMesurActivity.class);
		// The list still holds one runnable, so the second start queued no new conversion.
		assertEquals(1, background.size());
		assertFalse(new File(files, "image_file.jpg").exists());
		assertEquals(1, Traitement_fichier.lireListeMaison(files).size());
	}

	/**
	 * Idles first so any ad work posted to the main looper has changed the banner before it is
	 * read.
	 */
	private static View ads(Activity activity) {
		idle();
		return activity.findViewById(R.id.adView2);
	}

	@Test
	public void proFlagHidesAdsAfterFirstRun() throws Exception {
		SharedPreferences prefs = context.getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
		// A flag found at the first start is reset: the ads load.
		prefs.edit().putBoolean("PackPRO", true).apply();
		View ad = ads(start(NewMesurActivity.class));
		assertEquals(View.VISIBLE, ad.getVisibility());
		// A height above zero shows the banner was laid out, not only marked visible.
		assertTrue(ad.getHeight() > 0);
		ad = ads(start(ConsultActivity.class));
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertTrue(ad.getHeight() > 0);

		// As a paid user has it, set by the test only.
		prefs.edit().putBoolean("PackPRO", true).apply();
		// The flag written after the first start is kept, and the banner is GONE on both screens.
		assertEquals(View.GONE, ads(start(NewMesurActivity.class)).getVisibility());
		assertEquals(View.GONE, ads(start(ConsultActivity.class)).getVisibility());
	}
}
