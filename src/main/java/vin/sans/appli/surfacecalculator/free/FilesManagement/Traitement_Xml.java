/*
 * Keeps each project as one XML file named surf_calc_file.xml inside a folder named after the
 * project's internal name, and reads and edits the rooms ("piece" elements) stored in it. Every
 * change follows the same path: parse the whole file into a DOM, locate elements by tag name and
 * position, set their text, then serialize the document back over the same file with a default
 * Transformer and send a media-scanner broadcast for it. Rooms travel between callers and the file
 * as a flat ArrayList of strings with a fixed slot layout from index 0 to 41, which SaveNewPiece
 * and saveModifPiece write and GetInfoPiece reads back. A room is found either by its position in
 * the "piece" list or by matching its "Nom" text, and the code treats these two lists as parallel.
 * Failures are printed and swallowed, and a missing project file is reported through
 * Fonction_DataBase.messageAlerte rather than thrown.
 */
package vin.sans.appli.surfacecalculator.free.FilesManagement;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vin.sans.appli.surfacecalculator.free.Fonction_DataBase;
import vin.sans.appli.surfacecalculator.free.R;

/**
 * All members are static and share no fields, and every call reopens the file it works on, so
 * nothing is cached between calls and each change is on disk as soon as the method returns.
 */
public class Traitement_Xml {
    public Traitement_Xml() {}

    /**
     * Creates the project folder and seeds its XML from the bundled asset new_xml_file.xml, then
     * records the internal and user names in it. When the file already exists, the copy is skipped
     * and the Projet_Existe string is passed to messageAlerte, but the name step still runs, so
     * the names stored in that project are replaced with the ones given here. The folder is
     * getExternalFilesDir(null) plus the internal name, the same base that the writing methods
     * below use.
     */
    public static void NouvMaison(String NomProjet, String NomProjetUtilisateur, Context context) {
        File myDir = new File(context.getExternalFilesDir(null)  +"/" + NomProjet);
        File file = new File(myDir, "surf_calc_file.xml");
        if (!file.exists()) {
            // mkdirs must run before the FileOutputStream opens, because that stream does not
            // create missing parent folders and would throw FileNotFoundException, an IOException
            // caught below.
            myDir.mkdirs();
            // On initialise le xml de base
            try {
                InputStream myInput;
                AssetManager assetManager = context.getResources().getAssets();
                // The asset's bytes are copied unchanged, and saveCreatVersion_et_projet then
                // expects the copy to hold NomMaisonUtilisateur and NomMaisonInterne elements.
                myInput = assetManager.open("new_xml_file.xml");
                OutputStream myOutput = new FileOutputStream(file);
                // transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[512*1024];
                int length;
                // Copies in chunks of up to 512 KiB; read returns -1 at the end of the asset,
                // which ends the loop.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                // Asks the media scanner to index the file that was just written.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                // Close the streams
                myInput.close();
                myOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Fonction_DataBase.messageAlerte(context.getString(R.string.Projet_Existe),context);
        }
        // This broadcast is sent on both paths, after the branch. The trailing separator added to
        // the path in the next call matters, because saveCreatVersion_et_projet joins its folder
        // argument and the name with no separator.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        // Enregistre les noms interne et utilisateur du projet
        Traitement_Xml.saveCreatVersion_et_projet(NomProjet,NomProjetUtilisateur, context.getString(R.string.app_VersionName), Objects.requireNonNull(context.getExternalFilesDir(null)).getAbsolutePath() + "/");
    }

    /**
     * Appends a new room to the project file, built from the bundled template new_piece.xml and
     * filled from nomparm. nomparm uses the layout read back by GetInfoPiece: 0 name, 1 date, 2
     * unit, 3 to 5 the three surfaces, 6 to 8 height, length and width, 9 comment, 10 image, 11 to
     * 25 five qte/H/l triples, 26 FutureParam1, and 27 to 41 five Extra_qte/Extra_H/Extra_l
     * triples. A list shorter than 42 entries throws IndexOutOfBoundsException, which is caught
     * and printed; since the file is written only at the end, it stays unchanged.
     */
    public static void SaveNewPiece(ArrayList<String> nomparm, String nommaison, Context context) {
        File myDir = new File(Objects.requireNonNull(context.getExternalFilesDir(null)).getAbsolutePath()  +"/" + nommaison +  "/");
        File file2 = new File(myDir, "surf_calc_file.xml");
        // Rooms can only be added to a project whose file NouvMaison has already created;
        // otherwise the Projet_non_Trouve string goes to messageAlerte and nothing is written.
        if (file2.exists()) {
            Document NewPiece;
            Document maison;
            DocumentBuilder dbm;
            DocumentBuilder dbp;
            DocumentBuilderFactory factoy = DocumentBuilderFactory.newInstance();

            try {
                dbm = factoy.newDocumentBuilder();
                AssetManager newfile = context.getResources().getAssets();
                // Template and project are parsed into two separate Documents; the template's root
                // element becomes the new room.
                NewPiece = dbm.parse(newfile.open("new_piece.xml"));
                dbp = factoy.newDocumentBuilder();
                maison = dbp.parse(file2);
                Element rootElement;
                Node prodNode;
                Element prod;
                rootElement = maison.getDocumentElement();
                prodNode = NewPiece.getDocumentElement();
                prod = (Element) prodNode;
                // FutureParam2 receives the app build version from
                // Fonction_DataBase.GetBuildVersionApp. getBuildVersionPiece reads it back, and a
                // non-empty value tells GetInfoPiece that the room already has its extra rows.
                prod.getElementsByTagName("FutureParam2").item(0).setTextContent(String.valueOf(Fonction_DataBase.GetBuildVersionApp(context)));


                prod.getElementsByTagName("Nom").item(0).setTextContent(nomparm.get(0));
                prod.getElementsByTagName("date").item(0).setTextContent(nomparm.get(1));
                prod.getElementsByTagName("unit").item(0).setTextContent(nomparm.get(2));

                prod.getElementsByTagName("Surface_Mur").item(0).setTextContent(nomparm.get(3));
                prod.getElementsByTagName("Surface_Sol").item(0).setTextContent(nomparm.get(4));
                prod.getElementsByTagName("Surface_MurPlafond").item(0).setTextContent(nomparm.get(5));

                // Slot 26 goes to FutureParam1, the value GetSurfTotalMaison sums as its fourth
                // total and MajNewMetreLinaire updates on its own.
                prod.getElementsByTagName("FutureParam1").item(0).setTextContent(nomparm.get(26));

                prod.getElementsByTagName("Hauteur").item(0).setTextContent(nomparm.get(6));
                prod.getElementsByTagName("Longueur").item(0).setTextContent(nomparm.get(7));
                prod.getElementsByTagName("largeur").item(0).setTextContent(nomparm.get(8));

                prod.getElementsByTagName("Comment").item(0).setTextContent(nomparm.get(9));
                prod.getElementsByTagName("Image").item(0).setTextContent(nomparm.get(10));

                // Each template row is matched by the text of its Numero element, "1" to "5", and
                // the same position NbCol then selects the qte, H and l elements, so the template
                // must list these four tags in matching order. For example, if the Numero at
                // position 2 reads "3", qte item 2 gets nomparm[17], H item 2 gets nomparm[18] and
                // l item 2 gets nomparm[19]. A row whose Numero is none of these values keeps its
                // template text.
                NodeList NodeNumero = NewPiece.getDocumentElement().getElementsByTagName("Numero");
                for (int NbCol=0; NbCol<NodeNumero.getLength(); NbCol++) {
                    if (NodeNumero.item(NbCol).getTextContent().equals("1")){
                        NewPiece.getDocumentElement().getElementsByTagName("qte").item(NbCol).setTextContent(nomparm.get(11));
                        NewPiece.getDocumentElement().getElementsByTagName("H").item(NbCol).setTextContent(nomparm.get(12));
                        NewPiece.getDocumentElement().getElementsByTagName("l").item(NbCol).setTextContent(nomparm.get(13));
                    }
                    if (NodeNumero.item(NbCol).getTextContent().equals("2")){
                        NewPiece.getDocumentElement().getElementsByTagName("qte").item(NbCol).setTextContent(nomparm.get(14));
                        NewPiece.getDocumentElement().getElementsByTagName("H").item(NbCol).setTextContent(nomparm.get(15));
                        NewPiece.getDocumentElement().getElementsByTagName("l").item(NbCol).setTextContent(nomparm.get(16));
                    }
                    if (NodeNumero.item(NbCol).getTextContent().equals("3")){
                        NewPiece.getDocumentElement().getElementsByTagName("qte").item(NbCol).setTextContent(nomparm.get(17));
                        NewPiece.getDocumentElement().getElementsByTagName("H").item(NbCol).setTextContent(nomparm.get(18));
                        NewPiece.getDocumentElement().getElementsByTagName("l").item(NbCol).setTextContent(nomparm.get(19));
                    }
                    if (NodeNumero.item(NbCol).getTextContent().equals("4")){
                        NewPiece.getDocumentElement().getElementsByTagName("qte").item(NbCol).setTextContent(nomparm.get(20));
                        NewPiece.getDocumentElement().getElementsByTagName("H").item(NbCol).setTextContent(nomparm.get(21));
                        NewPiece.getDocumentElement().getElementsByTagName("l").item(NbCol).setTextContent(nomparm.get(22));
                    }
                    if (NodeNumero.item(NbCol).getTextContent().equals("5")){
                        NewPiece.getDocumentElement().getElementsByTagName("qte").item(NbCol).setTextContent(nomparm.get(23));
                        NewPiece.getDocumentElement().getElementsByTagName("H").item(NbCol).setTextContent(nomparm.get(24));
                        NewPiece.getDocumentElement().getElementsByTagName("l").item(NbCol).setTextContent(nomparm.get(25));
                    }
                }

                //Metre Lineaire

                NodeList NodeExtraNumero = NewPiece.getDocumentElement().getElementsByTagName("Extra_Numero");
                // The Extra_ rows use the same scheme: Extra_Numero "1" to "5" selects the slot
                // triples 27-29 up to 39-41. For example, Extra_Numero "2" fills its row from
                // slots 30, 31 and 32.
                for (int NbCol=0; NbCol<NodeExtraNumero.getLength(); NbCol++) {
                    if (NodeExtraNumero.item(NbCol).getTextContent().equals("1")){
                        NewPiece.getDocumentElement().getElementsByTagName("Extra_qte").item(NbCol).setTextContent(nomparm.get(27));
                        NewPiece.getDocumentElement().getElementsByTagName("Extra_H").item(NbCol).setTextContent(nomparm.get(28));
                        NewPiece.getDocumentElement().getElementsByTagName("Extra_l").item(NbCol).setTextContent(nomparm.get(29));
                    }
                    if (NodeExtraNumero.item(NbCol).getTextContent().equals("2")){
                        NewPiece.getDocumentElement().getElementsByTagName("Extra_qte").item(NbCol).setTextContent(nomparm.get(30));
                        NewPiece.getDocumentElement().getElementsByTagName("Extra_H").item(NbCol).setTextContent(nomparm.get(31));
                        NewPiece.getDocumentElement().getElementsByTagName("Extra_l").item(NbCol).setTextContent(nomparm.get(32));
                    }
                    if (NodeExtraNumero.item(NbCol).getTextContent().equals("3")){
                        NewPiece.getDocumentElement().getElementsByTagName("Extra_qte").item(NbCol).setTextContent(nomparm.get(33));
                        NewPiece.getDocumentElement().getElementsByTagName("Extra_H").item(NbCol).setTextContent(nomparm.get(34));
                        NewPiece.getDocumentElement().getElementsByTagName("Extra_l").item(NbCol).setTextContent(nomparm.get(35));
                    }
                    if (NodeExtraNumero.item(NbCol).getTextContent().equals("4")){
                        NewPiece.getDocumentElement().getElementsByTagName("Extra_qte").item(NbCol).setTextContent(nomparm.get(36));
                        NewPiece.getDocumentElement().getElementsByTagName("Extra_H").item(NbCol).setTextContent(nomparm.get(37));
                        NewPiece.getDocumentElement().getElementsByTagName("Extra_l").item(NbCol).setTextContent(nomparm.get(38));
                    }
                    if (NodeExtraNumero.item(NbCol).getTextContent().equals("5")){
                        NewPiece.getDocumentElement().getElementsByTagName("Extra_qte").item(NbCol).setTextContent(nomparm.get(39));
                        NewPiece.getDocumentElement().getElementsByTagName("Extra_H").item(NbCol).setTextContent(nomparm.get(40));
                        NewPiece.getDocumentElement().getElementsByTagName("Extra_l").item(NbCol).setTextContent(nomparm.get(41));
                    }
                }

                //sauvegarde
                DOMSource source1 = new DOMSource(rootElement);
                // adoptNode moves the template root into maison so it can be appended there;
                // appending a node still owned by NewPiece would throw a WRONG_DOCUMENT_ERR
                // DOMException. The DOMSource built just above holds rootElement by reference, so
                // the room appended next is included in what gets written.
                maison.adoptNode(prodNode);
                // After adoption, prod.getOwnerDocument() is maison, so the room becomes the last
                // child of the project's root element. Its position in the piece list therefore
                // equals the number of rooms that existed before.
                prod.getOwnerDocument().getDocumentElement().appendChild(prod);
                StreamResult result = new StreamResult(file2);
                Transformer transfo = TransformerFactory.newInstance().newTransformer();

                // Overwrites the project file with the whole serialized document, including the
                // rooms that were already there.
                transfo.transform(source1, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Fonction_DataBase.messageAlerte(context.getString(R.string.Projet_non_Trouve),context);
        }
        // The scan request is sent even when the project was not found and nothing was written.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file2)));
    }

    /**
     * Writes the user-facing and internal names into the first NomMaisonUtilisateur and
     * NomMaisonInterne elements of an existing project file and rewrites it. Chemin is joined to
     * the name directly, so it must end with a separator. When the file is absent, the method does
     * nothing and reports nothing.
     */
    private static void saveCreatVersion_et_projet(String nommaisoninterne,String nommaisonutilisateur, String Version, String Chemin) {
        File myDir = new File(Chemin + nommaisoninterne +  "/");
        File file2 = new File(myDir, "surf_calc_file.xml");
        if (file2.exists()) {
            Document maison;
            DocumentBuilder dbp;
            DocumentBuilderFactory factoy = DocumentBuilderFactory.newInstance();
            try {
                dbp = factoy.newDocumentBuilder();
                maison = dbp.parse(file2);
                Element rootElement;
                rootElement = maison.getDocumentElement();
                // item(0) returns null when a tag is absent; the resulting NullPointerException is
                // caught, so in that case nothing is written.
                rootElement.getElementsByTagName("NomMaisonUtilisateur").item(0).setTextContent(nommaisonutilisateur);
                rootElement.getElementsByTagName("NomMaisonInterne").item(0).setTextContent(nommaisoninterne);

                 //sauvegarde
                DOMSource source1 = new DOMSource(rootElement);
                StreamResult result = new StreamResult(file2);
                Transformer transfo = TransformerFactory.newInstance().newTransformer();
                transfo.transform(source1, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the Image text of every room whose Nom equals nompiece, then rewrites the file. The
     * position found in the document-wide Nom list is reused as the index into the Image list,
     * which relies on each room holding exactly one Nom and one Image, in the same order. For
     * example, with rooms named A, B and C and nompiece "B", nbcol is 1 and the second Image
     * element gets nomphoto. When no Nom matches, the unchanged document is still written back.
     */
    public static void savePhotoPiece(String nommaison, String nomphoto, String nompiece, Context context) {
        File myDir = new File(Objects.requireNonNull(context.getExternalFilesDir(null)).getAbsolutePath() + "/" + nommaison + "/");
        File file2 = new File(myDir, "surf_calc_file.xml");
        if (file2.exists()) {
            Document maison;
            DocumentBuilder dbp;
            DocumentBuilderFactory factoy = DocumentBuilderFactory.newInstance();
            try {
                dbp = factoy.newDocumentBuilder();
                maison = dbp.parse(file2);
                Element rootElement = maison.getDocumentElement();

                NodeList nodeList = maison.getElementsByTagName("Nom");
                for (int nbcol = 0; nbcol < nodeList.getLength(); nbcol++) {
                    if (nodeList.item(nbcol).getTextContent().equals(nompiece)) {

                        rootElement = maison.getDocumentElement();
                        // Image is looked up across the whole document, not inside the matched
                        // room, which is why the parallel-order rule above has to hold.
                        rootElement.getElementsByTagName("Image").item(nbcol).setTextContent(nomphoto);
                    }
                }
                DOMSource source1 = new DOMSource(rootElement);
                StreamResult result = new StreamResult(file2);
                Transformer transfo = TransformerFactory.newInstance().newTransformer();

                transfo.transform(source1, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Fonction_DataBase.messageAlerte(context.getString(R.string.Projet_non_Trouve),context);
        }
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file2)));
    }

    /**
     * Stores NNom in the first FutureParamProj1 element of the project file and leaves
     * NomMaisonUtilisateur as it was. CheminProjet is concatenated with the folder name with no
     * separator added, so it must end with one. A missing file is skipped with no message.
     */
    public static void RenameProjetXML(String NomMaison, String NNom, String CheminProjet) {
        File myDir = new File(CheminProjet + NomMaison + "/");
        File file2 = new File(myDir, "surf_calc_file.xml");
        if (file2.exists()) {
            Document maison;
            DocumentBuilder dbp;
            DocumentBuilderFactory factoy = DocumentBuilderFactory.newInstance();
            try {
                dbp = factoy.newDocumentBuilder();
                maison = dbp.parse(file2);
                Element rootElement;
                rootElement = maison.getDocumentElement();
                rootElement.getElementsByTagName("FutureParamProj1").item(0).setTextContent(NNom);
                DOMSource source1 = new DOMSource(rootElement);
                StreamResult result = new StreamResult(file2);
                Transformer transfo = TransformerFactory.newInstance().newTransformer();
                transfo.transform(source1, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the NomMaisonUtilisateur text of the project, or "" when the file is missing, cannot
     * be parsed or has no such element. When the stored name equals the literal marker
     * removedbyutilisateur000, it returns null instead, so callers have to handle both null and
     * the empty string. CheminProjet must end with a separator.
     */
    public static String getName_Maison_utilisateur(String NomMaison, String CheminProjet) {
        File myDir = new File(CheminProjet + NomMaison + "/");
        File file2 = new File(myDir, "surf_calc_file.xml");
        String nommaisonutilisateur = "";
        if (file2.exists()) {
            Document maison;
            DocumentBuilder dbe;
            DocumentBuilderFactory factoy = DocumentBuilderFactory.newInstance();
            try {
                dbe = factoy.newDocumentBuilder();
                maison = dbe.parse(file2);
                nommaisonutilisateur = maison.getElementsByTagName("NomMaisonUtilisateur").item(0).getTextContent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The marker check runs after the try block, so it only turns a name actually read from
        // the file into null; the "" default passes through unchanged.
        if (nommaisonutilisateur.equals("removedbyutilisateur000")){
            nommaisonutilisateur=null;
        }
        return nommaisonutilisateur;
    }

    /**
     * Reports whether any Nom element in the project file has exactly the text NewNomPiece. The
     * comparison is case-sensitive, and the loop keeps scanning after a match. The result is false
     * when the file is missing or fails to parse. Chemin must end with a separator.
     */
    public static Boolean PieceExiste(String NewNomPiece, String NomProjetInterne, String Chemin){
        File monFichier = new File(Chemin+NomProjetInterne+"/");
        File files = new File(monFichier,"surf_calc_file.xml");
        Boolean PieceExite=false;
        if (files.exists()) {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // la on va creer le parseur
            try {
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document fichier_XML = db.parse(files);
                NodeList nodeList = fichier_XML.getElementsByTagName("Nom");
                for (int nbcol=0; nbcol<nodeList.getLength(); nbcol++) {
                    // Every Nom in the document is compared, so a single call checks all rooms.
                    if (nodeList.item(nbcol).getTextContent().equals(NewNomPiece)){
                        PieceExite=true;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return PieceExite;
    }

    /**
     * Counts the rooms and returns 0 when the file is missing or unreadable. A separator is
     * inserted between Chemin and the name, so Chemin works with or without a trailing one,
     * because java.io.File collapses repeated separators.
     */
    public static int GetNbDePiece(String NomMaison, String Chemin) {
        Document maison;
        File monFichierMaison = new File(Chemin
                + "/" + NomMaison + "/");
        File files = new File(monFichierMaison,
                "surf_calc_file.xml");
        int Nb = 0;
        if (files.exists()) {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                DocumentBuilder db = dbf.newDocumentBuilder();
                maison = db.parse(files);
                // The count is taken from Nom elements rather than piece elements. GetInfoPiece
                // and GetSurfTotalMaison walk the piece list, so the two agree only while each
                // room holds exactly one Nom.
                Nb = maison.getElementsByTagName("Nom").getLength();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Nb;
    }

    /**
     * Returns the piece at zero-based index NumPiece in the 42-entry layout of SaveNewPiece. If a
     * node is missing, the exception stops the filling and a shorter list is returned.
     * AddNeudExtra always writes under getExternalFilesDir, so Chemin is expected to point there
     * as well.
     */
    public static ArrayList<String> GetInfoPiece(int NumPiece,String NomMaison,String Chemin,Context context){
        // Une piece sans version n'a pas encore les noeuds extra : on les ajoute
        String Version=getBuildVersionPiece(NomMaison,Chemin,NumPiece);
        // An empty version is returned for a room without FutureParam2 text, but also when the
        // file is missing, NumPiece is out of range or parsing fails, because getBuildVersionPiece
        // swallows those errors. AddNeudExtra runs before the file is parsed below, so the five
        // extra rows it appends are already present when slots 27 to 41 are read.
        // getBuildVersionPiece joins Chemin with no separator and the code below adds one, so a
        // Chemin that ends in a separator works for both.
        if (Version.equals("")){
            AddNeudExtra(NomMaison,NumPiece,context);
        }
        ArrayList<String> infoPiece=new ArrayList<>();
        File xml_Maison_octofile = new File(Chemin
                + "/" + NomMaison + "/");
        File monFichiermaison = new File(xml_Maison_octofile,
                "surf_calc_file.xml");
        if (monFichiermaison.exists()) {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db;
            Document maison;
            try {
                db = dbf.newDocumentBuilder();
                maison = db.parse(monFichiermaison);
                Node nodePiece;
                Element piece;
                NodeList nodeList = maison.getElementsByTagName("piece");
                // envoie des información de la piece

                nodePiece = nodeList.item(NumPiece);
                // Casting null to Element is allowed, so an out-of-range NumPiece only fails at
                // the first getElementsByTagName call and yields an empty list.
                piece = (Element) nodePiece;
                // Each add uses an index equal to the current size, so these calls append in order
                // and the slot numbers match those SaveNewPiece reads.
                infoPiece.add(0,piece.getElementsByTagName("Nom").item(0).getTextContent());
                infoPiece.add(1,piece.getElementsByTagName("date").item(0).getTextContent());
                infoPiece.add(2,piece.getElementsByTagName("unit").item(0).getTextContent());

                infoPiece.add(3,piece.getElementsByTagName("Surface_Mur").item(0).getTextContent());
                infoPiece.add(4,piece.getElementsByTagName("Surface_Sol").item(0).getTextContent());
                infoPiece.add(5,piece.getElementsByTagName("Surface_MurPlafond").item(0).getTextContent());

                //Hauteur Largeur Longueur
                infoPiece.add(6,piece.getElementsByTagName("Hauteur").item(0).getTextContent());
                infoPiece.add(7,piece.getElementsByTagName("Longueur").item(0).getTextContent());
                infoPiece.add(8,piece.getElementsByTagName("largeur").item(0).getTextContent());
                //comentaire
                infoPiece.add(9,piece.getElementsByTagName("Comment").item(0).getTextContent());
                //image associée
                infoPiece.add(10,piece.getElementsByTagName("Image").item(0).getTextContent());

                // The five qte/H/l rows are read by position inside the room, item 0 for the first
                // row up to item 4 for the fifth, without looking at their Numero text.
                infoPiece.add(11,piece.getElementsByTagName("qte").item(0).getTextContent());
                infoPiece.add(12,piece.getElementsByTagName("H").item(0).getTextContent());
                infoPiece.add(13,piece.getElementsByTagName("l").item(0).getTextContent());
                infoPiece.add(14,piece.getElementsByTagName("qte").item(1).getTextContent());
                infoPiece.add(15,piece.getElementsByTagName("H").item(1).getTextContent());
                infoPiece.add(16,piece.getElementsByTagName("l").item(1).getTextContent());
                infoPiece.add(17,piece.getElementsByTagName("qte").item(2).getTextContent());
                infoPiece.add(18,piece.getElementsByTagName("H").item(2).getTextContent());
                infoPiece.add(19,piece.getElementsByTagName("l").item(2).getTextContent());
                infoPiece.add(20,piece.getElementsByTagName("qte").item(3).getTextContent());
                infoPiece.add(21,piece.getElementsByTagName("H").item(3).getTextContent());
                infoPiece.add(22,piece.getElementsByTagName("l").item(3).getTextContent());
                infoPiece.add(23,piece.getElementsByTagName("qte").item(4).getTextContent());
                infoPiece.add(24,piece.getElementsByTagName("H").item(4).getTextContent());
                infoPiece.add(25,piece.getElementsByTagName("l").item(4).getTextContent());
                //Métré linéaire
                infoPiece.add(26,piece.getElementsByTagName("FutureParam1").item(0).getTextContent());
                //Extra 1-5
                infoPiece.add(27,piece.getElementsByTagName("Extra_qte").item(0).getTextContent());
                // Extras are read the same way; in a room without a build version they exist only
                // once AddNeudExtra has appended them above.
                infoPiece.add(28,piece.getElementsByTagName("Extra_H").item(0).getTextContent());
                infoPiece.add(29,piece.getElementsByTagName("Extra_l").item(0).getTextContent());
                infoPiece.add(30,piece.getElementsByTagName("Extra_qte").item(1).getTextContent());
                infoPiece.add(31,piece.getElementsByTagName("Extra_H").item(1).getTextContent());
                infoPiece.add(32,piece.getElementsByTagName("Extra_l").item(1).getTextContent());
                infoPiece.add(33,piece.getElementsByTagName("Extra_qte").item(2).getTextContent());
                infoPiece.add(34,piece.getElementsByTagName("Extra_H").item(2).getTextContent());
                infoPiece.add(35,piece.getElementsByTagName("Extra_l").item(2).getTextContent());
                infoPiece.add(36,piece.getElementsByTagName("Extra_qte").item(3).getTextContent());
                infoPiece.add(37,piece.getElementsByTagName("Extra_H").item(3).getTextContent());
                infoPiece.add(38,piece.getElementsByTagName("Extra_l").item(3).getTextContent());
                infoPiece.add(39,piece.getElementsByTagName("Extra_qte").item(4).getTextContent());
                infoPiece.add(40,piece.getElementsByTagName("Extra_H").item(4).getTextContent());
                infoPiece.add(41,piece.getElementsByTagName("Extra_l").item(4).getTextContent());

			} catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Fonction_DataBase.messageAlerte(context.getString(R.string.Projet_non_Trouve),context);
        }
        return infoPiece;
    }

    /**
     * Overwrites the fields of every room whose Nom equals nompiece with the values in nomparm,
     * using SaveNewPiece's slot layout, and rewrites the file. Slot 10 is not read, so the room
     * keeps its Image, which savePhotoPiece changes instead. Rows are addressed by position, qte
     * item 0 to 4 and Extra_qte item 0 to 4, not by their Numero text, so the room must already
     * hold five of each. A missing row throws, the exception is printed and nothing is written.
     * The Log.d calls trace progress under the tags VMlog1 to VMlog11.
     */
    public static void saveModifPiece(ArrayList<String> nomparm, String nommaison, String nompiece,Context context) {
        File myDir = new File(Objects.requireNonNull(context.getExternalFilesDir(null)).getAbsolutePath()+"/"+nommaison+"/");
        File file2 = new File(myDir,"surf_calc_file.xml");
        Log.d("VMlog1",file2.getAbsolutePath());
        if (file2.exists()) {
            Document NewPiece;
            DocumentBuilder dbm;
            DocumentBuilderFactory factoy = DocumentBuilderFactory.newInstance();
            try {
                dbm = factoy.newDocumentBuilder();
                NewPiece = dbm.parse(file2);
                Log.d("VMlog2","Message num 2");
                Element rootElement = NewPiece.getDocumentElement();
                // The match index nbcol in the document-wide Nom list is reused as the index into
                // the piece list, which holds only while each room has exactly one Nom.
                NodeList nodeList = NewPiece.getElementsByTagName("Nom");
                for (int nbcol=0; nbcol<nodeList.getLength(); nbcol++) {
                    Log.d("VMlog3","Message num 3");
                    if (nodeList.item(nbcol).getTextContent().equals(nompiece)){
						Log.d("VMlog4",String.valueOf(nbcol));
                        rootElement = NewPiece.getDocumentElement();
                        // DOM lists from getElementsByTagName are live, so this list reflects the
                        // document as it stands at each match.
                        NodeList pieces = rootElement.getElementsByTagName("piece");
                        ((Element) pieces.item(nbcol)).getElementsByTagName("Nom").item(0).setTextContent(nomparm.get(0));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("date").item(0).setTextContent(nomparm.get(1));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("unit").item(0).setTextContent(nomparm.get(2));

                        ((Element) pieces.item(nbcol)).getElementsByTagName("Surface_Mur").item(0).setTextContent(nomparm.get(3));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("Surface_Sol").item(0).setTextContent(nomparm.get(4));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("Surface_MurPlafond").item(0).setTextContent(nomparm.get(5));

                        ((Element) pieces.item(nbcol)).getElementsByTagName("FutureParam1").item(0).setTextContent(nomparm.get(26));

                        ((Element) pieces.item(nbcol)).getElementsByTagName("Hauteur").item(0).setTextContent(nomparm.get(6));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("Longueur").item(0).setTextContent(nomparm.get(7));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("largeur").item(0).setTextContent(nomparm.get(8));

                        ((Element) pieces.item(nbcol)).getElementsByTagName("Comment").item(0).setTextContent(nomparm.get(9));

                        ((Element) pieces.item(nbcol)).getElementsByTagName("qte").item(0).setTextContent(nomparm.get(11));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("H").item(0).setTextContent(nomparm.get(12));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("l").item(0).setTextContent(nomparm.get(13));

                        ((Element) pieces.item(nbcol)).getElementsByTagName("qte").item(1).setTextContent(nomparm.get(14));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("H").item(1).setTextContent(nomparm.get(15));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("l").item(1).setTextContent(nomparm.get(16));

                        ((Element) pieces.item(nbcol)).getElementsByTagName("qte").item(2).setTextContent(nomparm.get(17));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("H").item(2).setTextContent(nomparm.get(18));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("l").item(2).setTextContent(nomparm.get(19));

                        ((Element) pieces.item(nbcol)).getElementsByTagName("qte").item(3).setTextContent(nomparm.get(20));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("H").item(3).setTextContent(nomparm.get(21));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("l").item(3).setTextContent(nomparm.get(22));

                        ((Element) pieces.item(nbcol)).getElementsByTagName("qte").item(4).setTextContent(nomparm.get(23));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("H").item(4).setTextContent(nomparm.get(24));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("l").item(4).setTextContent(nomparm.get(25));
						//METRE LINEAIRE
                        ((Element) pieces.item(nbcol)).getElementsByTagName("Extra_qte").item(0).setTextContent(nomparm.get(27));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("Extra_H").item(0).setTextContent(nomparm.get(28));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("Extra_l").item(0).setTextContent(nomparm.get(29));

                        ((Element) pieces.item(nbcol)).getElementsByTagName("Extra_qte").item(1).setTextContent(nomparm.get(30));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("Extra_H").item(1).setTextContent(nomparm.get(31));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("Extra_l").item(1).setTextContent(nomparm.get(32));

                        ((Element) pieces.item(nbcol)).getElementsByTagName("Extra_qte").item(2).setTextContent(nomparm.get(33));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("Extra_H").item(2).setTextContent(nomparm.get(34));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("Extra_l").item(2).setTextContent(nomparm.get(35));

                        ((Element) pieces.item(nbcol)).getElementsByTagName("Extra_qte").item(3).setTextContent(nomparm.get(36));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("Extra_H").item(3).setTextContent(nomparm.get(37));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("Extra_l").item(3).setTextContent(nomparm.get(38));

                        ((Element) pieces.item(nbcol)).getElementsByTagName("Extra_qte").item(4).setTextContent(nomparm.get(39));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("Extra_H").item(4).setTextContent(nomparm.get(40));
                        ((Element) pieces.item(nbcol)).getElementsByTagName("Extra_l").item(4).setTextContent(nomparm.get(41));

						Log.d("VMlog5","message 5");
						
                    }
                }
                // The document is written back whether or not any room matched.
                DOMSource source1 = new DOMSource(rootElement);
				Log.d("VMlog6","message 6");
                StreamResult result = new StreamResult(file2);
				Log.d("VMlog7","message 7");
                TransformerFactory factory = TransformerFactory.newInstance();
				Log.d("VMlog8","message 8");
                Transformer transformer = factory.newTransformer();
				Log.d("VMlog9","message 9");
                transformer.transform(source1, result);
				Log.d("VMlog10","message 10");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Fonction_DataBase.messageAlerte(context.getString(R.string.Projet_non_Trouve),context);
        }
		Log.d("VMlog11","message 11");
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file2)));
    }

    /**
     * Removes each room whose Nom equals nompiece from the project file and rewrites it. As in the
     * other methods, a room's position in the Nom list selects the element in the piece list. Both
     * lists are live views of the document, so after a removal they are shorter by one and later
     * positions refer to the rooms that remain.
     */
    public static void SupPiece(String nommaison, String nompiece,Context context) {
        File myDir   = new File(Objects.requireNonNull(context.getExternalFilesDir(null)).getAbsolutePath() + "/" + nommaison + "/");
        File file2   = new File(myDir, "surf_calc_file.xml");
        if (file2.exists()) {
            Document NewPiece;
            DocumentBuilder dbm;
            DocumentBuilderFactory factoy = DocumentBuilderFactory.newInstance();
            try {
                dbm = factoy.newDocumentBuilder();
                NewPiece = dbm.parse(file2);
                Element rootElement = NewPiece.getDocumentElement();
                NodeList nodeList = NewPiece.getElementsByTagName("Nom");
                for (int nbcol = 0; nbcol < nodeList.getLength(); nbcol++) {
                    if (nodeList.item(nbcol).getTextContent().equals(nompiece)) {

                        rootElement = NewPiece.getDocumentElement();
                        NodeList pieces = rootElement.getElementsByTagName("piece");
                        Node piece  = pieces.item(nbcol);
                        // The room is removed through its own parent, so this works wherever the
                        // piece element sits in the tree.
                        piece.getParentNode().removeChild(pieces.item(nbcol));
                    }
                }
                DOMSource source1 = new DOMSource(rootElement);
                StreamResult result = new StreamResult(file2);
                TransformerFactory factory = TransformerFactory.newInstance();
                Transformer transformer = factory.newTransformer();
                transformer.transform(source1, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Fonction_DataBase.messageAlerte(context.getString(R.string.Projet_non_Trouve),context);
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file2)));
    }

    /**
     * Converts projects stored as single XML files in the app's private MaisonFiles directory into
     * the folder-per-project layout. The old files are first copied into MaisonFiles under the
     * external cache directory and are read from there. For each file, a new project is created
     * whose internal name is the result of Fonction_DataBase.getStringTimeForNameFile plus "_" and
     * the file's index, and whose user name is the file name cut at its last dot. Each room is
     * then read with GetInfoPieceOldXml and appended with SaveNewPiece, so rooms keep their order.
     */
    public static void ReadOldFileWriteNewFile(Context context) {
        // Ancien emplacement : stockage interne de l'appli, nouveau : cache externe
        File oldf=new File(context.getDir("MaisonFiles", Context.MODE_PRIVATE).getAbsolutePath());
        // fileZip is the copy target, and below it is also the folder that is listed and read.
        File fileZip=new File(context.getExternalCacheDir(),"MaisonFiles");
		// Convertir répertoir / SD card
		//On creer l'emplacement des nouveaux fichiers
		try {
            // A failed copy is only printed; the conversion then runs on whatever fileZip already
            // contains.
            Traitement_fichier.copyFilesFolderToFolder(oldf,fileZip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //On uttilise folder afin de recuperer le nom du "vrai fichier ancien"
        String[] folder=fileZip.list();
        //On convertie
        for(int i=0;i<folder.length;i++){
            // Appending the index keeps internal names distinct even if getStringTimeForNameFile
            // returns the same text for several files. For example, the files at positions 0 and 1
            // get names ending in _0 and _1.
            String secure=Fonction_DataBase.getStringTimeForNameFile()+"_"+i;
            String readbleName=folder[i];
            // Each listed entry must contain a dot: lastIndexOf gives -1 otherwise, and
            // substring(0, -1) throws StringIndexOutOfBoundsException outside any catch. For
            // example, "House.xml" becomes the user name "House".
            NouvMaison(secure,readbleName.substring(0,readbleName.lastIndexOf(".")),context );
            ArrayList<String> nomparm2;

            // k runs over the piece list of the old file while the count comes from its Nom
            // elements, so the two must match one for one.
            int nbPiece = GetNbDePieceOldFile(folder[i],fileZip.getAbsolutePath());
            for(int k=0;k<nbPiece;k++){
                // The path is rebuilt from getExternalCacheDir and names the same folder as
                // fileZip.
                nomparm2=GetInfoPieceOldXml(k,folder[i],Objects.requireNonNull(context.getExternalCacheDir()).getAbsolutePath() + "/MaisonFiles",context);
                // The padded list from GetInfoPieceOldXml reaches index 49, so SaveNewPiece's
                // reads up to slot 41 find entries.
                SaveNewPiece(nomparm2,secure,context);
            }
        }
    }

    /**
     * Counts the Nom elements in an old-format file named NomPie inside folder Cp, and returns 0
     * when the file is missing or unreadable.
     */
    public static int GetNbDePieceOldFile(String NomPie, String Cp) {
        Document maison;
        File myDir = new File(Cp + "/");
        File file2 = new File(myDir, NomPie);
        int Nb = 0;
        if (file2.exists()) {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                DocumentBuilder db = dbf.newDocumentBuilder();
                maison =db.parse(file2);
                Nb = maison.getElementsByTagName("Nom").getLength();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Nb;
    }

    /**
     * Reads room nNum of an old-format file into the slot layout that SaveNewPiece expects.
     */
    public static ArrayList<String> GetInfoPieceOldXml(int nNum, String FilName, String Cp, Context context){
        ArrayList<String> infoPiece=new ArrayList<>();
        // The 25 empty strings are padding that each add(index, value) below pushes to the right.
        // Once slots 0 to 8 are in, one padding entry sits at index 9 and serves as the empty
        // comment. Slot 10 then gets the fixed text NomImagePiece, followed by slots 11 to 25. The
        // remaining 24 padding entries end up at indexes 26 to 49, so FutureParam1 and every extra
        // value come through as "" and the list holds 50 entries. When the file is missing, only
        // the 25 padding entries are returned.
        for(int i=0;i<25;i++){
            infoPiece.add("");
        }
        File myDir = new File(Cp);
        File file2 = new File(myDir, FilName);
        if (file2.exists()) {
            Document maison;
            DocumentBuilder dbm;
            DocumentBuilderFactory factoy = DocumentBuilderFactory.newInstance();
            try {
                dbm = factoy.newDocumentBuilder();
                maison = dbm.parse(file2);

                Node nodePiece;
                Element piece;
                NodeList nodeList = maison.getElementsByTagName("piece");

                // envoie des información de la piece
                nodePiece = nodeList.item(nNum);
                piece = (Element) nodePiece;
                infoPiece.add(0,piece.getElementsByTagName("Nom").item(0).getTextContent());
                infoPiece.add(1,piece.getElementsByTagName("date").item(0).getTextContent());
                infoPiece.add(2,piece.getElementsByTagName("unit").item(0).getTextContent());

                infoPiece.add(3,piece.getElementsByTagName("Surface_Mur").item(0).getTextContent());
                infoPiece.add(4,piece.getElementsByTagName("Surface_Sol").item(0).getTextContent());
                infoPiece.add(5,piece.getElementsByTagName("Surface_MurPlafond").item(0).getTextContent());

                //Hauteur Largeur Longueur
                infoPiece.add(6,piece.getElementsByTagName("Hauteur").item(0).getTextContent());
                infoPiece.add(7,piece.getElementsByTagName("Longueur").item(0).getTextContent());
                infoPiece.add(8,piece.getElementsByTagName("largeur").item(0).getTextContent());

                //image associée
                infoPiece.add(10,"NomImagePiece");

                // Old rooms carry the same five qte/H/l rows, read by position; no Comment element
                // is read from the old format.
                infoPiece.add(11,piece.getElementsByTagName("qte").item(0).getTextContent());
                infoPiece.add(12,piece.getElementsByTagName("H").item(0).getTextContent());
                infoPiece.add(13,piece.getElementsByTagName("l").item(0).getTextContent());
                infoPiece.add(14,piece.getElementsByTagName("qte").item(1).getTextContent());
                infoPiece.add(15,piece.getElementsByTagName("H").item(1).getTextContent());
                infoPiece.add(16,piece.getElementsByTagName("l").item(1).getTextContent());
                infoPiece.add(17,piece.getElementsByTagName("qte").item(2).getTextContent());
                infoPiece.add(18,piece.getElementsByTagName("H").item(2).getTextContent());
                infoPiece.add(19,piece.getElementsByTagName("l").item(2).getTextContent());
                infoPiece.add(20,piece.getElementsByTagName("qte").item(3).getTextContent());
                infoPiece.add(21,piece.getElementsByTagName("H").item(3).getTextContent());
                infoPiece.add(22,piece.getElementsByTagName("l").item(3).getTextContent());
                infoPiece.add(23,piece.getElementsByTagName("qte").item(4).getTextContent());
                infoPiece.add(24,piece.getElementsByTagName("H").item(4).getTextContent());
                infoPiece.add(25,piece.getElementsByTagName("l").item(4).getTextContent());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Fonction_DataBase.messageAlerte(context.getString(R.string.Projet_non_Trouve), context);
        }
        return infoPiece;
    }

    /**
     * Sums the floor, wall, wall-plus-ceiling and FutureParam1 values over all rooms and returns
     * them formatted with one decimal, followed by the unit of the first room, in the order
     * {floor, wall, wallCeiling, FutureParam1, unit}.
     */
    public static String[] GetSurfTotalMaison(String NomMaison, String Chemin,Context context) {
        File monFichiermaison = new File(Chemin+"/"+NomMaison+"/");
        File files2 = new File(monFichiermaison,"surf_calc_file.xml");
        String surftotalsol;
        float totalSol = 0;
        String surftotalmur;
        float totalMur = 0;
        String surftotalmurp;
        float totalMurPlafond = 0;
        String surftotalmetrelineaire;
        float totalMetreLineaire = 0;
        // This unit is kept when the file is missing, has no room, or its first room cannot be
        // read.
        String surfunit="m";
        if (files2.exists()) {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db;
            Document maison;
            try {
                db = dbf.newDocumentBuilder();
                maison = db.parse(files2);
                NodeList nodeList = maison.getElementsByTagName("piece");
                // With no piece element, item(0) is null and this line throws, so every total
                // stays 0 and the unit stays "m".
                surfunit=((Element) nodeList.item(0)).getElementsByTagName("unit").item(0).getTextContent();
				
                String sol;
                String mur;
                String murPlafond;
                String metreLineaire;
                for(int i=0;i<nodeList.getLength();i++){
                    // Each room must hold the three surface elements and FutureParam1; if one is
                    // missing, the NullPointerException ends the loop and the totals collected so
                    // far are kept.
                    sol = ((Element) nodeList.item(i)).getElementsByTagName("Surface_Sol").item(0).getTextContent();
                    mur = ((Element) nodeList.item(i)).getElementsByTagName("Surface_Mur").item(0).getTextContent();
                    murPlafond = ((Element) nodeList.item(i)).getElementsByTagName("Surface_MurPlafond").item(0).getTextContent();
					
                    metreLineaire = ((Element) nodeList.item(i)).getElementsByTagName("FutureParam1").item(0).getTextContent();

                    // Each value is cut at its first f or m, which drops a unit suffix stored with
                    // the number: "12,5m²" keeps "12,5".
                    sol = sol.split("[fm]")[0];
                    mur = mur.split("[fm]")[0];
                    murPlafond = murPlafond.split("[fm]")[0];
                    metreLineaire = metreLineaire.split("[fm]")[0];

                    // Both the comma and the Arabic decimal separator become a point so that
                    // Float.parseFloat accepts the value, for example "12,5" becomes "12.5".
                    sol = sol.replace(",",".");
                    sol = sol.replace("٫",".");

                    mur = mur.replace(",",".");
                    mur = mur.replace("٫",".");

                    murPlafond = murPlafond.replace(",",".");
                    murPlafond = murPlafond.replace("٫",".");

                    metreLineaire = metreLineaire.replace(",",".");
                    metreLineaire = metreLineaire.replace("٫",".");
					// Only FutureParam1 is defaulted when empty; an empty surface reaches
					// parseFloat, throws NumberFormatException and ends the loop with the totals
					// gathered so far.
					if (metreLineaire.equals("")){
						metreLineaire="0";
					}

                    totalSol=totalSol+Float.parseFloat(sol);
                    totalMur=totalMur+Float.parseFloat(mur);
                    totalMurPlafond=totalMurPlafond+Float.parseFloat(murPlafond);
                    totalMetreLineaire=totalMetreLineaire+Float.parseFloat(metreLineaire);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Fonction_DataBase.messageAlerte(context.getString(R.string.Projet_non_Trouve), context);
        }
        // DecimalFormat uses the default locale and HALF_EVEN rounding. Two rooms with "10,25m²"
        // and "4.5m²" sum to 14.75, which prints as "14.8", or as "14,8" in a locale with a
        // decimal comma.
        DecimalFormat df= new DecimalFormat("0.0");
        surftotalsol=df.format(totalSol);
        surftotalmur=df.format(totalMur);
        surftotalmurp=df.format(totalMurPlafond);
        surftotalmetrelineaire=df.format(totalMetreLineaire);
        String[] surftotallist= {
                surftotalsol,
                surftotalmur,
                surftotalmurp,
                surftotalmetrelineaire,
                surfunit};
        return surftotallist;
    }

    /**
     * Sets only the FutureParam1 text of each room named nompiece to metreLineaire and rewrites
     * the file, using the Nom position as the piece position as saveModifPiece does.
     * GetSurfTotalMaison later parses this field, cutting at the first f or m and turning commas
     * into points, so a value it cannot parse stops its summing.
     */
    public static void MajNewMetreLinaire(String nommaison, String nompiece, String metreLineaire, Context context){
        File myDir = new File(Objects.requireNonNull(context.getExternalFilesDir(null)).getAbsolutePath()+"/"+nommaison+"/");
        File file2 = new File(myDir,"surf_calc_file.xml");
        if (file2.exists()) {
            Document NewPiece;
            DocumentBuilder dbm;
            DocumentBuilderFactory factoy = DocumentBuilderFactory.newInstance();
            try {
                dbm = factoy.newDocumentBuilder();
                NewPiece = dbm.parse(file2);
                Element rootElement = NewPiece.getDocumentElement();
                NodeList nodeList = NewPiece.getElementsByTagName("Nom");
                for (int nbcol=0; nbcol<nodeList.getLength(); nbcol++) {
                    if (nodeList.item(nbcol).getTextContent().equals(nompiece)){
                        rootElement = NewPiece.getDocumentElement();
                        NodeList pieces = rootElement.getElementsByTagName("piece");
                        ((Element) pieces.item(nbcol)).getElementsByTagName("FutureParam1").item(0).setTextContent(metreLineaire);
                    }
                }
                DOMSource source1 = new DOMSource(rootElement);
                StreamResult result = new StreamResult(file2);
                TransformerFactory factory = TransformerFactory.newInstance();
                Transformer transformer = factory.newTransformer();
                transformer.transform(source1, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Fonction_DataBase.messageAlerte(context.getString(R.string.Projet_non_Trouve),context);
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file2)));
    }

    /**
     * Returns the FutureParam2 text of room NumPiece, or "" when the file is missing, the index is
     * out of range, the room has no FutureParam2 or parsing fails, since each of these either
     * skips the read or ends in a caught exception. CheminProjet must end with a separator.
     */
    public static String getBuildVersionPiece(String NomProjetInterne, String CheminProjet, int NumPiece) {
        File myDir = new File(CheminProjet + NomProjetInterne + "/");
        File file2 = new File(myDir, "surf_calc_file.xml");
        String version = "";
        if (file2.exists()) {
            Document maison;
            DocumentBuilder dbe;
            DocumentBuilderFactory factoy = DocumentBuilderFactory.newInstance();
            try {
                dbe = factoy.newDocumentBuilder();
                maison = dbe.parse(file2);
                Element node = (Element) maison.getElementsByTagName("piece").item(NumPiece);
                version = node.getElementsByTagName("FutureParam2").item(0).getTextContent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    /**
     * Gives room numPiece the extra rows behind slots 27 to 41: the root of the bundled template
     * new_extra_piece.xml is appended to the room five times as deep copies. The room's
     * FutureParam2 is also set to the app build version, so getBuildVersionPiece no longer returns
     * "" for it. The file is always taken from getExternalFilesDir, whatever folder the caller
     * read from.
     */
    public static void AddNeudExtra(String nommaison, int numPiece, Context context) {
        File myDir = new File(Objects.requireNonNull(context.getExternalFilesDir(null)).getAbsolutePath()+"/"+nommaison+"/");
        File file2 = new File(myDir,"surf_calc_file.xml");
        if (file2.exists()) {
            Document NewPiece;
            Document NewNeud;
            DocumentBuilder dbm;
            DocumentBuilder dbN;
            DocumentBuilderFactory factoy = DocumentBuilderFactory.newInstance();
            try {
                dbm = factoy.newDocumentBuilder();
                AssetManager ass = context.getResources().getAssets();
                NewNeud = dbm.parse(ass.open("new_extra_piece.xml"));
                dbN = factoy.newDocumentBuilder();
                NewPiece = dbN.parse(file2);
                Element rootNeud = NewNeud.getDocumentElement();
                Element Element2 = NewPiece.getDocumentElement();
                // The template root is adopted into the project document first, so its clones
                // belong to that document and can be appended there.
                NewPiece.adoptNode(rootNeud);
                ((Element) Element2.getElementsByTagName("piece").item(numPiece)).getElementsByTagName("FutureParam2").item(0).setTextContent(String.valueOf(Fonction_DataBase.GetBuildVersionApp(context)));
                //on ajoute 5 neud extra
                for(int i=0;i<5;i++)
                    Element2.getElementsByTagName("piece").item(numPiece).appendChild(rootNeud.cloneNode(true));
                // Each call adds five more rows, so calling it twice on one room leaves ten;
                // GetInfoPiece calls it only when the version is empty.
                DOMSource source11 = new DOMSource(Element2);
                StreamResult result = new StreamResult(file2);
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.transform(source11, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Fonction_DataBase.messageAlerte(context.getString(R.string.Projet_non_Trouve),context);
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file2)));
    }
	
	/**
	 * Returns a fixed string constant and reads no state.
	 */
	public static String get3part(){
		return "PLACEHOLDER_PART3";
	}

}
