/*
 * Checks that the house list read from the external files folder comes back as pairs of internal
 * name and display name, ordered by internal name, without the removed house or the folder that
 * has no house file.
 */
package vin.sans.appli.surfacecalculator.free.FilesManagement;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import vin.sans.appli.surfacecalculator.free.AppTest;

public class Traitement_fichierTest extends AppTest {

	@Test
	public void lireListeMaisonOrdersByInternalNameAndLeavesOutNonHouses() {
		Context context = RuntimeEnvironment.getApplication();
		// Made out of order; a removed house and a folder without a house file are no houses.
		Traitement_Xml.NouvMaison("20240305_101500", "Garage", context);
		Traitement_Xml.NouvMaison("20230101_080000", "Maison", context);
		Traitement_Xml.NouvMaison("20240101_090000", "removedbyutilisateur000", context);
		new File(context.getExternalFilesDir(null), "temp_files").mkdirs();
		// 20230101_080000 comes first though it was made second.
		assertEquals(Arrays.asList(Arrays.asList("20230101_080000", "Maison"), Arrays.asList("20240305_101500", "Garage")),
				Traitement_fichier.lireListeMaison(context.getExternalFilesDir(null).getAbsolutePath() + "/"));
	}
}
