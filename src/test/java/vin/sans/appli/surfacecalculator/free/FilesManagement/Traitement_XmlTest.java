/*
 * Tests the XML storage of houses and rooms against a house "1_a" named "Home" that is made fresh
 * before each test under the app's external files folder. One test writes rooms in an older layout
 * straight into the house file and checks that reading a room adds Extra blocks to it a single
 * time. Another saves rooms whose numbers use comma and Arabic separators and checks the house
 * totals. The last checks that calls naming a room the house lacks leave its name and its one room
 * as they were.
 */
package vin.sans.appli.surfacecalculator.free.FilesManagement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import vin.sans.appli.surfacecalculator.free.AppTest;

public class Traitement_XmlTest extends AppTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private String dir;

	@Before
	public void maison() {
		// Ends with "/" because the tests append "1_a/..." directly and the read methods take this
		// as the parent of the house folder.
		dir = app.getExternalFilesDir(null).getAbsolutePath() + "/";
		Traitement_Xml.NouvMaison("1_a", "Home", app);
	}

	/** A room as older versions wrote it: no FutureParam2 value, no Extra blocks. */
	private static String oldRoom(String nom) {
		StringBuilder p = new StringBuilder("<piece><Nom>" + nom + "</Nom><date>01-01-2016 10:00:00</date><unit>m</unit>"
				+ "<Surface_Mur>34.1m²</Surface_Mur><Surface_Sol>12.0m²</Surface_Sol><Surface_MurPlafond>46.1m²</Surface_MurPlafond>"
				+ "<FutureParam1>14.0m</FutureParam1><FutureParam2></FutureParam2><Hauteur>2.5</Hauteur><Longueur>4.0</Longueur>"
				+ "<largeur>3.0</largeur><Comment></Comment><Image>NomImagePiece</Image>");
		// Five numbered openings, each with quantity 1.0, H 0.9 and l 2.1.
		for (int i = 1; i <= 5; i++)
			p.append("<Numero>").append(i).append("</Numero><qte>1.0</qte><H>0.9</H><l>2.1</l>");
		return p.append("</piece>").toString();
	}

	private int extraBlocks(File f) throws Exception {
		// Limit -1 keeps trailing empty pieces, so the count is right even when the file ends on
		// the tag: "a<Extra>b<Extra>" splits into 3 pieces, giving 2.
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).split("<Extra>", -1).length - 1;
	}

	@Test
	public void olderRoomGetsItsExtraBlocksOnceWhenRead() throws Exception {
		File f = new File(dir + "1_a/surf_calc_file.xml");
		String xml = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		// Both old rooms go before the closing tag, so Salon is room 0 and Bureau room 1.
		Files.write(f.toPath(), xml.replace("</maison>", oldRoom("Salon") + oldRoom("Bureau") + "</maison>").getBytes(StandardCharsets.UTF_8));

		ArrayList<String> room = Traitement_Xml.GetInfoPiece(1, "1_a", dir, app);
		assertEquals(42, room.size());
		assertEquals("Bureau", room.get(0));
		assertEquals("14.0m", room.get(26));
		// Values 27 to 41 that the old layout lacks come back as 15 empty strings.
		assertEquals(Collections.nCopies(15, ""), room.subList(27, 42));
		assertEquals("45", Traitement_Xml.getBuildVersionPiece("1_a", dir, 1));
		// Salon, not yet read, still has no stamp.
		assertEquals("", Traitement_Xml.getBuildVersionPiece("1_a", dir, 0));
		assertEquals(5, extraBlocks(f));
		// The stamp stops a second addition.
		assertEquals(42, Traitement_Xml.GetInfoPiece(1, "1_a", dir, app).size());
		assertEquals(5, extraBlocks(f));
		assertEquals(42, Traitement_Xml.GetInfoPiece(0, "1_a", dir, app).size());
		// Reading Salon adds its own 5 blocks: 5 + 5 = 10.
		assertEquals(10, extraBlocks(f));
		assertEquals(2, Traitement_Xml.GetNbDePiece("1_a", dir));
	}

	private static ArrayList<String> room(String nom, String sol, String mur, String murPlafond, String perimetre) {
		// Index 3 takes the wall area and index 4 the floor area, the reverse of the argument
		// order.
		ArrayList<String> v = new ArrayList<>(Collections.nCopies(42, "0.0"));
		v.set(0, nom);
		v.set(2, "ft");
		v.set(3, mur);
		v.set(4, sol);
		v.set(5, murPlafond);
		v.set(26, perimetre);
		return v;
	}

	@Test
	public void totalsReadCommaArabicSeparatorFeetAndEmptyPerimeter() {
		// As DecimalFormat writes under a French locale, then under an Arabic one (digits already made ASCII).
		Traitement_Xml.SaveNewPiece(room("Salon", "12,5ft²", "30,0ft²", "42,5ft²", "14,0ft"), "1_a", app);
		Traitement_Xml.SaveNewPiece(room("Bureau", "7٫3ft²", "20٫0ft²", "27٫3ft²", ""), "1_a", app);
		// Floor 12.5 + 7.3 = 19.8, wall 30.0 + 20.0 = 50.0, wall and ceiling 42.5 + 27.3 = 69.8;
		// the empty perimeter adds nothing to 14.0; the unit is ft.
		assertArrayEquals(new String[]{"19.8", "50.0", "69.8", "14.0", "ft"}, Traitement_Xml.GetSurfTotalMaison("1_a", dir, app));
	}

	@Test
	public void writesForARoomNameNotInTheHouseLeaveItsRooms() {
		Traitement_Xml.SaveNewPiece(room("Salon", "12.5ft²", "30.0ft²", "42.5ft²", "14.0ft"), "1_a", app);
		Traitement_Xml.SupPiece("1_a", "Cave", app);
		Traitement_Xml.saveModifPiece(room("Cave", "1.0ft²", "1.0ft²", "1.0ft²", "1.0ft"), "1_a", "Cave", app);
		Traitement_Xml.savePhotoPiece("1_a", "photo", "Cave", app);
		Traitement_Xml.MajNewMetreLinaire("1_a", "Cave", "9.0", app);
		assertEquals("Home", Traitement_Xml.getName_Maison_utilisateur("1_a", dir));
		// Salon comes back exactly as saved, all 42 values.
		assertEquals(room("Salon", "12.5ft²", "30.0ft²", "42.5ft²", "14.0ft"), Traitement_Xml.GetInfoPiece(0, "1_a", dir, app));
	}
}
