package vin.sans.appli.surfacecalculator.free.FilesManagement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import vin.sans.appli.surfacecalculator.free.Fonction_DataBase;
import vin.sans.appli.surfacecalculator.free.R;

/**
 * Writes the report of a house as <folder>/<house name>.pdf: the values of the CSV export
 * (UIClass.Gen_csv), labelled with its header R.string.colonCSV, each room's photo, then the house
 * totals. A4 pages are added as the text fills them. Failures are printed, as in Traitement_Xml.
 */
public class GenPdfFiles {
    private static final float MARGE = 40;
    private final PDDocument document;
    private PDPageContentStream flux;
    private float y;

    private GenPdfFiles(PDDocument document) {
        this.document = document;
    }

    public static void GenPDFMaison(File folder, String NomMaisonInt, String NomMaison, Context context) {
        PDFBoxResourceLoader.init(context.getApplicationContext());
        String Chemin = Objects.requireNonNull(context.getExternalFilesDir(null)).getAbsolutePath();
        // Column k of the CSV header names index k (0 to 10: see ordre), k (11 to 25) or k + 1
        // (26 to 40) of the room list, as Gen_csv writes them.
        String[] entete = context.getString(R.string.colonCSV).replace("\"", "").split(",");
        int[] ordre = {0, 2, 4, 3, 5, 26, 9, 1, 6, 7, 8};
        String[] libelle = new String[42];
        for (int k = 0; k < 41; k++)
            libelle[k < 11 ? ordre[k] : (k < 26 ? k : k + 1)] = k < entete.length ? entete[k].trim() : "";
        try (PDDocument document = new PDDocument()) {
            GenPdfFiles pdf = new GenPdfFiles(document);
            pdf.ligne(PDType1Font.HELVETICA_BOLD, 18, NomMaison);
            int nbPiece = Traitement_Xml.GetNbDePiece(NomMaisonInt, Chemin);
            for (int i = 0; i < nbPiece; i++) {
                ArrayList<String> piece = Traitement_Xml.GetInfoPiece(i, NomMaisonInt, Chemin + "/", context);
                pdf.ligne(PDType1Font.HELVETICA_BOLD, 13, "");
                pdf.ligne(PDType1Font.HELVETICA_BOLD, 13, piece.get(0));
                pdf.ligne(PDType1Font.HELVETICA, 10, champs(piece, libelle, 2, 1));
                pdf.ligne(PDType1Font.HELVETICA, 10, champs(piece, libelle, 4, 3, 5, 26));
                pdf.ligne(PDType1Font.HELVETICA, 10, champs(piece, libelle, 6, 7, 8));
                // Openings (11 to 25) then extras (27 to 41) by quantity/height/width; a zero
                // quantity is an unused one.
                for (int j = 11; j < 42; j += (j == 23) ? 4 : 3) {
                    if (!estZero(piece.get(j)))
                        pdf.ligne(PDType1Font.HELVETICA, 10, champs(piece, libelle, j, j + 1, j + 2));
                }
                if (!piece.get(9).isEmpty())
                    pdf.ligne(PDType1Font.HELVETICA, 10, champs(piece, libelle, 9));
                File photo = new File(Chemin + "/" + NomMaisonInt, piece.get(10) + ".jpg");
                Bitmap bitmap = piece.get(10).equals("NomImagePiece") ? null : BitmapFactory.decodeFile(photo.getAbsolutePath());
                if (bitmap != null) {
                    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                    pdf.image(JPEGFactory.createFromByteArray(document, jpeg.toByteArray()));
                }
            }
            // {sol, mur, murplafond, metre lineaire, unit}, shown as ConsultActivity does.
            String[] total = Traitement_Xml.GetSurfTotalMaison(NomMaisonInt, Chemin, context);
            pdf.ligne(PDType1Font.HELVETICA_BOLD, 13, "");
            pdf.ligne(PDType1Font.HELVETICA_BOLD, 13, "Total");
            pdf.ligne(PDType1Font.HELVETICA, 10, libelle[4] + ": " + total[0] + total[4] + "²   "
                    + libelle[3] + ": " + total[1] + total[4] + "²   " + libelle[5] + ": " + total[2] + total[4] + "²   "
                    + libelle[26] + ": " + total[3] + total[4]);
            pdf.flux.close();
            document.save(new File(folder, NomMaison + ".pdf"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String champs(ArrayList<String> piece, String[] libelle, int... index) {
        StringBuilder texte = new StringBuilder();
        for (int i : index)
            texte.append(texte.length() == 0 ? "" : "   ").append(libelle[i]).append(": ").append(piece.get(i));
        return texte.toString();
    }

    private static boolean estZero(String valeur) {
        try {
            return Float.parseFloat(valeur.replace(',', '.')) == 0;
        } catch (NumberFormatException e) {
            return valeur.trim().isEmpty();
        }
    }

    /**
     * Writes texte on as many lines as the page width takes, cut at spaces. Helvetica encodes WinAnsi only, so
     * other characters become '?' (white space becomes ' ').
     */
    private void ligne(PDFont font, float taille, String texte) throws IOException {
        StringBuilder propre = new StringBuilder();
        for (char c : Fonction_DataBase.replaceArabicNumbers(texte).toCharArray()) {
            try {
                font.encode(String.valueOf(c));
                propre.append(c);
            } catch (IllegalArgumentException e) {
                propre.append(Character.isWhitespace(c) ? ' ' : '?');
            }
        }
        String reste = propre.toString();
        float largeur = PDRectangle.A4.getWidth() - 2 * MARGE;
        do {
            int n = reste.length();
            while (n > 1 && font.getStringWidth(reste.substring(0, n)) / 1000 * taille > largeur)
                n--;
            if (n < reste.length() && reste.lastIndexOf(' ', n) > 0)
                n = reste.lastIndexOf(' ', n) + 1;
            place(taille * 1.4f);
            flux.beginText();
            flux.setFont(font, taille);
            flux.newLineAtOffset(MARGE, y);
            flux.showText(reste.substring(0, n));
            flux.endText();
            reste = reste.substring(n);
        } while (!reste.isEmpty());
    }

    /**
     * Draws the photo at most 150 points high and the page width wide, keeping its proportions.
     */
    private void image(PDImageXObject photo) throws IOException {
        float echelle = Math.min(1, Math.min(150f / photo.getHeight(), (PDRectangle.A4.getWidth() - 2 * MARGE) / photo.getWidth()));
        place(photo.getHeight() * echelle + 6);
        flux.drawImage(photo, MARGE, y, photo.getWidth() * echelle, photo.getHeight() * echelle);
    }

    /**
     * Moves down by hauteur, on a new page when the current one has no room left.
     */
    private void place(float hauteur) throws IOException {
        if (flux == null || y - hauteur < MARGE) {
            if (flux != null)
                flux.close();
            PDPage page = new PDPage(PDRectangle.A4);
            document.addPage(page);
            flux = new PDPageContentStream(document, page);
            y = PDRectangle.A4.getHeight() - MARGE;
        }
        y -= hauteur;
    }
}
