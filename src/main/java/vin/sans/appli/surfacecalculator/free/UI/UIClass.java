/*
 * Builds the dialogs and background tasks for editing houses and rooms: naming a new house,
 * editing one room's measurements with live recomputed surfaces, replacing or rotating the room
 * photo, and exporting a house as CSV or PDF. Room editing keeps its working state in the list
 * held by VarListeValeur, addressed by position: name 0, unit 2, computed surfaces 3, 4, 5 and 26,
 * dimensions 6 to 8, comment 9, image name 10, and two blocks of five openings at 11 to 25 and 27
 * to 41. Each text watcher writes one slot and calls calcul, which rewrites the computed slots
 * that the dialog then shows. ModifyPiece must run before calcul, the rotate button or
 * ModifPieceAsync, because it sets the static spinner and image view they read. GenCsv_Pdf_Async
 * locks the screen orientation, writes the export into the cache directory off the main thread,
 * then shares it or copies it to a given Uri.
 */
package vin.sans.appli.surfacecalculator.free.UI;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import vin.sans.appli.surfacecalculator.free.Activities.ConsultActivity;
import vin.sans.appli.surfacecalculator.free.Activities.NewMesurActivity;
import vin.sans.appli.surfacecalculator.free.Adapters.ListePieceGridViewAdapter;
import vin.sans.appli.surfacecalculator.free.FilesManagement.GenPdfFiles;
import vin.sans.appli.surfacecalculator.free.FilesManagement.Traitement_Xml;
import vin.sans.appli.surfacecalculator.free.FilesManagement.Traitement_fichier;
import vin.sans.appli.surfacecalculator.free.Fonction_DataBase;
import vin.sans.appli.surfacecalculator.free.R;

import static vin.sans.appli.surfacecalculator.free.Fonction_DataBase.getStringTimeForNameFile;
import static vin.sans.appli.surfacecalculator.free.Fonction_DataBase.messageAlerte;
import static vin.sans.appli.surfacecalculator.free.Fonction_DataBase.replaceArabicNumbers;

public class UIClass {
    /**
     * Request code passed to ConsultActivity.VerifPermission before the camera is launched, so a
     * permission result can be matched to the photo button of the room dialog.
     */
    private static final int MY_PERMISSIONS_REQUEST_ForTackePhoto = 89;
    /**
     * Name typed in the last NewMaison dialog. It is null while that dialog is open, after Cancel,
     * and until OK accepts a non-empty name that no existing house uses.
     */
    static String NomMaisonUtilisateur;
    /**
     * Unit spinner of the room dialog that is currently open. ModifyPiece assigns it and calcul
     * reads its selected item for the unit suffix, so calcul throws a NullPointerException if it
     * runs before any ModifyPiece call.
     */
    static Spinner choix_unite;
    static DecimalFormat df = new DecimalFormat("0.0");


    /**
     * Shows a dialog with a text field and OK/Cancel buttons for naming a house. OK creates the
     * house only when the name is non-empty and not found in listMaison. Otherwise an alert is
     * shown and the dialog stays open, so the user can correct the name.
     */
    public static void NewMaison(final Context context, final List<String> listMaison) {
        // Cleared first so that a value accepted by an earlier dialog cannot be read as the result
        // of this one.
        NomMaisonUtilisateur = null;
        LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = inflater1.inflate(R.layout.layout_dialog_deux_bouton_edit_text_punaise, null);
        builder.setView(dialogView);
        Button button_ok = dialogView.findViewById(R.id.button3);
        Button cancel = dialogView.findViewById(R.id.cancel);
        final EditText ET = dialogView.findViewById(R.id.Edittext);

        final Dialog dialog_Deux_bouton_Edit = builder.create();
        // Asks the window to open the soft keyboard with the dialog. It is set before show() so it
        // applies when the window first appears.
        dialog_Deux_bouton_Edit.getWindow().setSoftInputMode(WindowManager.
                LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog_Deux_bouton_Edit.show();
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty string is rejected. A name made of spaces has a non-zero length
                // and passes on to the duplicate check.
                if (ET.getText().toString().isEmpty()) {
                    messageAlerte(context.getString(R.string.champVide),context);
                } else {
                    // Fonction_DataBase.MaisonExiste compares the typed text with listMaison. A
                    // match shows the Maison_Existe alert and creates nothing.
                    if (Fonction_DataBase.MaisonExiste(listMaison, ET.getText().toString()))
                        messageAlerte(context.getString(R.string.Maison_Existe),context);
                    else {
                        // The static name is set before the XML entry is written. The house is
                        // stored under a time-based key from getStringTimeForNameFile together
                        // with the display name, and the NewMesurActivity spinner is then
                        // refreshed to select it.
                        NomMaisonUtilisateur = ET.getText().toString();
                        Traitement_Xml.NouvMaison(getStringTimeForNameFile(), NomMaisonUtilisateur,context);
                        NewMesurActivity.MajSpinnerMaison(context, NomMaisonUtilisateur);
                        dialog_Deux_bouton_Edit.dismiss();
                    }
                }
            }
        });
        // Cancel both closes the dialog and clears the name, so callers reading
        // NomMaisonUtilisateur see null after a cancel.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_Deux_bouton_Edit.dismiss();
                NomMaisonUtilisateur = null;
            }
        });
    }

    final int TACK_PICTURE_From_Modif_Piece = 5;
    /**
     * Image view of the room dialog currently open. The Rotate button reads its bitmap and
     * ModifPieceAsync saves it, so a newer ModifyPiece call replaces the image that a pending save
     * will write.
     */
    public static ImageView imageView;

    /**
     * Opens the edit dialog for one stored room. Contenu must have at least 42 entries, because
     * the code reads indices 0 to 41. Fields are filled from Contenu, edits flow through the
     * shared VarListeValeur list and calcul, and the positive button hands that list to
     * ModifPieceAsync. NomMaisonInt is the house key used for saving and deleting.
     */
    public static void ModifyPiece(final Context context, final ArrayList<String> Contenu, Bitmap bitmap,
                                   final String NomMaisonInt) {
        // Room name as it was before editing. Save and delete use it to find the stored room, so
        // renaming the room in EditText_Nom_Piece still updates the right record.
        final String NomPieceOrigine;
        // From here on, the text watchers, calcul and ModifPieceAsync all work on the list that
        // VarListeValeur.getVal() returns, not on the local Contenu reference.
        VarListeValeur.setVal(Contenu);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.previsu_piece_maison_for_modif, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        imageView = view.findViewById(R.id.ImageView_previsu_piece);
        ImageButton BoutonDelete = view.findViewById(R.id.BoutonDelete);
        ImageButton Bouton_tack_photo = view.findViewById(R.id.ButtonPhoto);
        ImageButton Bouton_Rotate = view.findViewById(R.id.ButtonRotate);
        final EditText EditText_Nom_Piece = view.findViewById(R.id.TextView_Nom_Piece);
        final TextView SolSurface = view.findViewById(R.id.SolSurface);
        final TextView MurSurface = view.findViewById(R.id.MurSurface);
        final TextView murEtplafSurf = view.findViewById(R.id.murEtplafSurf);
        final TextView TV_metre_lineaire = view.findViewById(R.id.TV_metre_lineaire);
        final EditText EditT_Comment = view.findViewById(R.id.EditT_Comment);
        choix_unite = view.findViewById(R.id.choix_unite);
        final EditText Edit_H = view.findViewById(R.id.EditT_H);
        final EditText Edit_L = view.findViewById(R.id.EditT_L);
        final EditText Edit_l = view.findViewById(R.id.EditT_l);
        final EditText Edit_qte1 = view.findViewById(R.id.EditT_qte1);
        final EditText Edit_ouvl1 = view.findViewById(R.id.EditT_ouvl1);
        final EditText Edit_h1 = view.findViewById(R.id.EditT_h1);
        final EditText Edit_qte2 = view.findViewById(R.id.EditT_qte2);
        final EditText Edit_ouvl2 = view.findViewById(R.id.EditT_ouvl2);
        final EditText Edit_h2 = view.findViewById(R.id.EditT_h2);
        final EditText Edit_qte3 = view.findViewById(R.id.EditT_qte3);
        final EditText Edit_ouvl3 = view.findViewById(R.id.EditT_ouvl3);
        final EditText Edit_h3 = view.findViewById(R.id.EditT_h3);
        final EditText Edit_qte4 = view.findViewById(R.id.EditT_qte4);
        final EditText Edit_ouvl4 = view.findViewById(R.id.EditT_ouvl4);
        final EditText Edit_h4 = view.findViewById(R.id.EditT_h4);
        final EditText Edit_qte5 = view.findViewById(R.id.EditT_qte5);
        final EditText Edit_ouvl5 = view.findViewById(R.id.EditT_ouvl5);
        final EditText Edit_h5 = view.findViewById(R.id.EditT_h5);

        //Extra Ouv
        final EditText Extra_Edit_qte1 = view.findViewById(R.id.Extra_EditT_qte1);
        final EditText Extra_Edit_ouvl1 = view.findViewById(R.id.Extra_EditT_ouvl1);
        final EditText Extra_Edit_h1 = view.findViewById(R.id.Extra_EditT_h1);
        final EditText Extra_Edit_qte2 = view.findViewById(R.id.Extra_EditT_qte2);
        final EditText Extra_Edit_ouvl2 = view.findViewById(R.id.Extra_EditT_ouvl2);
        final EditText Extra_Edit_h2 = view.findViewById(R.id.Extra_EditT_h2);
        final EditText Extra_Edit_qte3 = view.findViewById(R.id.Extra_EditT_qte3);
        final EditText Extra_Edit_ouvl3 = view.findViewById(R.id.Extra_EditT_ouvl3);
        final EditText Extra_Edit_h3 = view.findViewById(R.id.Extra_EditT_h3);
        final EditText Extra_Edit_qte4 = view.findViewById(R.id.Extra_EditT_qte4);
        final EditText Extra_Edit_ouvl4 = view.findViewById(R.id.Extra_EditT_ouvl4);
        final EditText Extra_Edit_h4 = view.findViewById(R.id.Extra_EditT_h4);
        final EditText Extra_Edit_qte5 = view.findViewById(R.id.Extra_EditT_qte5);
        final EditText Extra_Edit_ouvl5 = view.findViewById(R.id.Extra_EditT_ouvl5);
        final EditText Extra_Edit_h5 = view.findViewById(R.id.Extra_EditT_h5);
        //Extra Ouv

        imageView.setImageBitmap(bitmap);

        // Every field is filled before any TextWatcher is attached further down, so loading the
        // stored values does not trigger calcul. The surfaces shown first are the stored strings,
        // not recomputed ones.
        EditText_Nom_Piece.setText(Contenu.get(0));
        NomPieceOrigine = Contenu.get(0);
        // Stored surface texts are shown as saved, unit suffix included, after
        // replaceArabicNumbers. Floor comes from index 4, walls from 3, walls plus floor from 5.
        SolSurface.setText(replaceArabicNumbers(Contenu.get(4)));
        MurSurface.setText(replaceArabicNumbers(Contenu.get(3)));
        murEtplafSurf.setText(replaceArabicNumbers(Contenu.get(5)));
        // Index 26 holds the perimeter text that calcul produces as 2 × (length + width) followed
        // by the unit.
        TV_metre_lineaire.setText(replaceArabicNumbers(Contenu.get(26)));
        EditT_Comment.setText(Contenu.get(9));
        // Index 6 is the height, 7 the length and 8 the width. These are the three dimensions
        // calcul multiplies.
        Edit_H.setText(Contenu.get(6));
        Edit_L.setText(Contenu.get(7));
        Edit_l.setText(Contenu.get(8));
        // Indices 11 to 25 are five deducted openings, each stored as a triple of quantity, width
        // and height. Opening n uses 11 + 3(n−1), 12 + 3(n−1) and 13 + 3(n−1).
        Edit_qte1.setText(Contenu.get(11));
        Edit_ouvl1.setText(Contenu.get(12));
        Edit_h1.setText(Contenu.get(13));
        Edit_qte2.setText(Contenu.get(14));
        Edit_ouvl2.setText(Contenu.get(15));
        Edit_h2.setText(Contenu.get(16));
        Edit_qte3.setText(Contenu.get(17));
        Edit_ouvl3.setText(Contenu.get(18));
        Edit_h3.setText(Contenu.get(19));
        Edit_qte4.setText(Contenu.get(20));
        Edit_ouvl4.setText(Contenu.get(21));
        Edit_h4.setText(Contenu.get(22));
        Edit_qte5.setText(Contenu.get(23));
        Edit_ouvl5.setText(Contenu.get(24));
        Edit_h5.setText(Contenu.get(25));

        //Extra Ouverture
        Extra_Edit_qte1.setText(Contenu.get(27));
        // Indices 27 to 41 are five more openings with the same quantity, width and height layout.
        // calcul adds their area to the walls instead of subtracting it.
        Extra_Edit_ouvl1.setText(Contenu.get(28));
        Extra_Edit_h1.setText(Contenu.get(29));
        Extra_Edit_qte2.setText(Contenu.get(30));
        Extra_Edit_ouvl2.setText(Contenu.get(31));
        Extra_Edit_h2.setText(Contenu.get(32));
        Extra_Edit_qte3.setText(Contenu.get(33));
        Extra_Edit_ouvl3.setText(Contenu.get(34));
        Extra_Edit_h3.setText(Contenu.get(35));
        Extra_Edit_qte4.setText(Contenu.get(36));
        Extra_Edit_ouvl4.setText(Contenu.get(37));
        Extra_Edit_h4.setText(Contenu.get(38));
        Extra_Edit_qte5.setText(Contenu.get(39));
        Extra_Edit_ouvl5.setText(Contenu.get(40));
        Extra_Edit_h5.setText(Contenu.get(41));
        //Extra Ouverture


        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.choix_unite, R.layout.spiner_adapter_list_new_mes);
        // The drop-down rows use the same row layout as the closed spinner.
        adapter.setDropDownViewResource(R.layout.spiner_adapter_list_new_mes);

        // The spinner entries come from R.array.choix_unite. Their text is appended to every
        // computed value and saved at index 2.
        choix_unite.setAdapter(adapter);

        // A stored unit of "m" selects the first entry and "ft" the second. Any other value leaves
        // the adapter's default position 0 selected.
        if (Contenu.get(2).equals("m")) {
            choix_unite.setSelection(0);
        }
        if (Contenu.get(2).equals("ft")) {
            choix_unite.setSelection(1);
        }

        // Changing the unit recomputes everything, because calcul takes its suffix from the
        // spinner. The spinner also reports its initial selection once laid out, which replaces
        // the stored surface texts with freshly computed ones shortly after the dialog opens.
        choix_unite.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // calcul parses slots 6 to 8, 11 to 25 and 27 to 41 with Float.valueOf. Stored
                // text that is not a number therefore throws here as soon as the selection
                // callback runs.
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Tapping outside or pressing Back cancels the dialog without running the negative
        // button's listener, so in that case the grid is not reloaded.
        builder.setCancelable(true)
                .setView(view)


                .setPositiveButton(context.getString(R.string.sauvegarde),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // Only the fields that no watcher keeps in the list are copied on
                                // save: unit, comment, name and the four displayed results.
                                // Dimensions and openings were already written by their watchers
                                // as the user typed.
                                VarListeValeur.PutValue(2, choix_unite.getSelectedItem().toString());
                                VarListeValeur.PutValue(9, EditT_Comment.getText().toString());
                                VarListeValeur.PutValue(0, EditText_Nom_Piece.getText().toString());
                                // The surface texts are taken from the TextViews, which already
                                // went through replaceArabicNumbers, so the saved strings match
                                // what the user saw.
                                VarListeValeur.PutValue(4, SolSurface.getText().toString());
                                VarListeValeur.PutValue(3, MurSurface.getText().toString());
                                VarListeValeur.PutValue(5, murEtplafSurf.getText().toString());
                                VarListeValeur.PutValue(26, TV_metre_lineaire.getText().toString());
                                // Saving runs off the main thread. NomPieceOrigine is passed so
                                // the stored room can be located even after a rename.
                                new ModifPieceAsync(NomMaisonInt, NomPieceOrigine, context).execute();
                                dialog.dismiss();

                            }
                        })
                .setNegativeButton(context.getString(R.string.annuler), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Annuler empties the room grid and rebuilds it for the house currently
                        // shown in ConsultActivity, without saving anything.
                        ListePieceGridViewAdapter.clearGrid();
                        ConsultActivity.ChargerListePieceDsGrid(ConsultActivity.NomMaisonAAfficher, context);
                        dialog.dismiss();
                    }
                });
        // The dialog is created here but shown only at the end of the method, after every listener
        // is attached.
        final Dialog dialog_piece = builder.create();
        dialog_piece.getWindow().setSoftInputMode(WindowManager.
                LayoutParams.SOFT_INPUT_STATE_VISIBLE);

//Changement de contenu des editText :
        Edit_H.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text, a lone "-", a lone "." or "-." is stored as "0". These are what the
                // user passes through while typing a number, and Float.valueOf in calcul would
                // throw on them. Any other text Float.valueOf cannot parse still throws
                // NumberFormatException from calcul.
                VarListeValeur.PutValue(6, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Length field, index 7. Val_Longueur feeds the floor, the two long walls and the
        // perimeter. Typing "4" and then "4." stores both as typed, since Float.valueOf accepts a
        // trailing point, so the totals stay at the value for 4.
        Edit_L.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(7, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Width field, index 8. Val_Largeur is used like the length, so typing 3 next to a length
        // of 4 gives a floor of 12 and a perimeter of 14.
        Edit_l.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(8, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Quantity of deducted opening 1, index 11. calcul multiplies it by width (12) and height
        // (13) and subtracts the product from the wall area. A quantity of 0 drops the opening
        // from the total.
        Edit_qte1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(11, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Width of deducted opening 1, index 12. Example: quantity 2, width 1 and height 1.5
        // subtract 3 from the wall area.
        Edit_ouvl1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(12, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Height of deducted opening 1, index 13. It is the last factor of the 11 × 12 × 13
        // product.
        Edit_h1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(13, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Quantity of deducted opening 2, index 14, paired with width 15 and height 16.
        Edit_qte2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(14, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        Edit_ouvl2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(15, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Height of deducted opening 2, index 16. All five deducted products are summed before a
        // single subtraction from the wall area.
        Edit_h2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(16, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Quantity of deducted opening 3, index 17, paired with width 18 and height 19.
        Edit_qte3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(17, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        Edit_ouvl3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(18, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        Edit_h3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(19, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Quantity of deducted opening 4, index 20, paired with width 21 and height 22.
        Edit_qte4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(20, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        Edit_ouvl4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(21, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        Edit_h4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(22, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Quantity of deducted opening 5, index 23, paired with width 24 and height 25, the last
        // slot of the deducted block.
        Edit_qte5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(23, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        Edit_ouvl5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(24, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Height of deducted opening 5, index 25. The next watchers cover the second block, whose
        // products calcul adds instead of subtracting.
        Edit_h5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(25, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //Extra ouverture :
        Extra_Edit_qte1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(27, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Width of added opening 1, index 28, paired with quantity 27 and height 29. Example:
        // quantity 1, width 0.8 and height 2 add 1.6 to the wall area.
        Extra_Edit_ouvl1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(28, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Height of added opening 1, index 29.
        Extra_Edit_h1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(29, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Quantity of added opening 2, index 30, paired with width 31 and height 32.
        Extra_Edit_qte2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(30, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        Extra_Edit_ouvl2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(31, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        Extra_Edit_h2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(32, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Quantity of added opening 3, index 33, paired with width 34 and height 35.
        Extra_Edit_qte3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(33, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        Extra_Edit_ouvl3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(34, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        Extra_Edit_h3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(35, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Quantity of added opening 4, index 36, paired with width 37 and height 38.
        Extra_Edit_qte4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(36, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        Extra_Edit_ouvl4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(37, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        Extra_Edit_h4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(38, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Quantity of added opening 5, index 39, paired with width 40 and height 41.
        Extra_Edit_qte5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(39, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        Extra_Edit_ouvl5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(40, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Height of added opening 5, index 41, the highest index the dialog reads or writes.
        Extra_Edit_h5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VarListeValeur.PutValue(41, ((s.length() == 0) || (s.toString().equals("-")) || (s.toString().equals
                        (".")) || (s.toString().equals("-.")) ? "0" : s.toString()));
                calcul();
                SolSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(4)));
                MurSurface.setText(replaceArabicNumbers(VarListeValeur.getVal().get(3)));
                murEtplafSurf.setText(replaceArabicNumbers(VarListeValeur.getVal().get(5)));
                TV_metre_lineaire.setText(replaceArabicNumbers(VarListeValeur.getVal().get(26)));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        //FinEtraouverture
        BoutonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context is cast to Activity to get its inflater, so this button only works
                // when the dialog was opened from an Activity.
                LayoutInflater adbInflater = ((Activity) context).getLayoutInflater();
                View view1 = adbInflater.inflate(R.layout.layout_dialog_deux_bouton_text_view, null);
                AlertDialog.Builder Deux_bouton_texte_view = new AlertDialog.Builder(context);
                // The confirmation reuses a two-button layout, and its texts are set in code
                // below, so the same layout can serve other questions.
                Deux_bouton_texte_view.setCancelable(true).setView(view1);
                TextView TV = view1.findViewById(R.id.Viewtext);
                Button cancel = view1.findViewById(R.id.cancel);
                Button yes = view1.findViewById(R.id.button3);
                cancel.setText(android.R.string.cancel);
                yes.setText(R.string.yes);
                TV.setText(R.string.confirmDeletePiece);
                // The confirmation is a separate dialog. Its Cancel only closes it, and the room
                // dialog is not reopened.
                final Dialog dialog_Deux_bouton = Deux_bouton_texte_view.create();
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog_Deux_bouton.dismiss();
                    }
                });
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On confirm, the room is removed by its original name, then the grid for
                        // the house shown in ConsultActivity is rebuilt so the tile disappears.
                        dialog_Deux_bouton.dismiss();
                        Traitement_Xml.SupPiece(NomMaisonInt, NomPieceOrigine, context);
                        ListePieceGridViewAdapter.clearGrid();
                        ConsultActivity.ChargerListePieceDsGrid(ConsultActivity.NomMaisonAAfficher, context);
                    }
                });
                dialog_Deux_bouton.show();
                // The room dialog is dismissed as soon as the confirmation appears, so unsaved
                // edits are lost whichever answer is chosen.
                dialog_piece.dismiss();
            }
        });
        // Opens the camera-or-gallery chooser. The picked image comes back through the activity's
        // result handling, not through this dialog.
        Bouton_tack_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIClass.DialogNewImage(context);
            }
        });
        // Each press turns the image shown a quarter turn clockwise, so four presses restore the
        // original. A 400 × 300 bitmap becomes 300 × 400. Only the view changes until the room is
        // saved.
        Bouton_Rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the view holds a BitmapDrawable, as set by setImageBitmap. Any
                // other drawable type throws a ClassCastException.
                BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                imageView.setImageBitmap(rotateImage(bitmap, 90));
            }
        });

        // The dialog is shown only after all watchers are attached, so every edit made in it
        // reaches the shared list.
        dialog_piece.show();
    }


    /**
     * Recomputes a room's results from the shared list, writes them back into it and returns that
     * same list. Floor = length × width. Walls = 2 × height × (length + width), minus each
     * deducted opening's quantity × width × height, plus each added opening's product. Total =
     * walls + floor. Perimeter = 2 × (length + width).
     */
    private static ArrayList<String> calcul() {
        float Val_Longueur;
        float Val_Largeur;
        float Val_H;
        float Val_pondMur;
        float Val_pondSol;
        float Val_HDeLaFenetre1;
        float Val_LDeLaFenetre1;
        float Val_q_Fenetre1;
        float Val_HDeLaFenetre2;
        float Val_LDeLaFenetre2;
        float Val_q_Fenetre2;
        float Val_HDeLaFenetre3;
        float Val_LDeLaFenetre3;
        float Val_q_Fenetre3;
        float Val_HDeLaFenetre4;
        float Val_LDeLaFenetre4;
        float Val_q_Fenetre4;
        float Val_HDeLaFenetre5;
        float Val_LDeLaFenetre5;
        float Val_q_Fenetre5;
        //donne de porte :
        float Val_HDeLaporte1;
        float Val_LDeLaporte1;
        float Val_q_porte1;
        float Val_HDeLaporte2;
        float Val_LDeLaporte2;
        float Val_q_porte2;
        float Val_HDeLaporte3;
        float Val_LDeLaporte3;
        float Val_q_porte3;
        float Val_HDeLaporte4;
        float Val_LDeLaporte4;
        float Val_q_porte4;
        float Val_HDeLaporte5;
        float Val_LDeLaporte5;
        float Val_q_porte5;
        // Inputs and outputs share this list. Slots 3, 4, 5 and 26 are overwritten at the end, and
        // callers read them back through VarListeValeur.getVal().
        final ArrayList<String> ListeVal = VarListeValeur.getVal();
        // "0.0" keeps exactly one decimal with HALF_EVEN rounding and the default locale's
        // separator. 12.25 prints as "12.2", and in a locale with a comma separator it prints as
        // "12,2".
        DecimalFormat df = new DecimalFormat("0.0");
        String UniteChoisi = ListeVal.get(2);
        // An empty slot counts as 0. Any other text goes to Float.valueOf, which trims surrounding
        // spaces but throws NumberFormatException on text such as "-" or "abc".
        Val_H = ((ListeVal.get(6).length() == 0) ? 0 : Float.valueOf(ListeVal.get(6)));
        Val_Longueur = ((ListeVal.get(7).length() == 0) ? 0 : Float.valueOf(ListeVal.get(7)));
        Val_Largeur = ((ListeVal.get(8).length() == 0) ? 0 : Float.valueOf(ListeVal.get(8)));
        // The deducted openings are read in triples of quantity, width and height, matching
        // indices 11 to 25 of the dialog fields.
        Val_q_Fenetre1 = ((ListeVal.get(11).length() == 0) ? 0 : Float.valueOf(ListeVal.get(11)));
        Val_LDeLaFenetre1 = ((ListeVal.get(12).length() == 0) ? 0 : Float.valueOf(ListeVal.get(12)));
        Val_HDeLaFenetre1 = ((ListeVal.get(13).length() == 0) ? 0 : Float.valueOf(ListeVal.get(13)));
        Val_q_Fenetre2 = ((ListeVal.get(14).length() == 0) ? 0 : Float.valueOf(ListeVal.get(14)));
        Val_LDeLaFenetre2 = ((ListeVal.get(15).length() == 0) ? 0 : Float.valueOf(ListeVal.get(15)));
        Val_HDeLaFenetre2 = ((ListeVal.get(16).length() == 0) ? 0 : Float.valueOf(ListeVal.get(16)));
        Val_q_Fenetre3 = ((ListeVal.get(17).length() == 0) ? 0 : Float.valueOf(ListeVal.get(17)));
        Val_LDeLaFenetre3 = ((ListeVal.get(18).length() == 0) ? 0 : Float.valueOf(ListeVal.get(18)));
        Val_HDeLaFenetre3 = ((ListeVal.get(19).length() == 0) ? 0 : Float.valueOf(ListeVal.get(19)));
        Val_q_Fenetre4 = ((ListeVal.get(20).length() == 0) ? 0 : Float.valueOf(ListeVal.get(20)));
        Val_LDeLaFenetre4 = ((ListeVal.get(21).length() == 0) ? 0 : Float.valueOf(ListeVal.get(21)));
        Val_HDeLaFenetre4 = ((ListeVal.get(22).length() == 0) ? 0 : Float.valueOf(ListeVal.get(22)));
        Val_q_Fenetre5 = ((ListeVal.get(23).length() == 0) ? 0 : Float.valueOf(ListeVal.get(23)));
        Val_LDeLaFenetre5 = ((ListeVal.get(24).length() == 0) ? 0 : Float.valueOf(ListeVal.get(24)));
        Val_HDeLaFenetre5 = ((ListeVal.get(25).length() == 0) ? 0 : Float.valueOf(ListeVal.get(25)));


        //Extra ouverture :
        Val_q_porte1 = ((ListeVal.get(27).length() == 0) ? 0 : Float.valueOf(ListeVal.get(27)));
        // The added openings use the same triple order at indices 27 to 41.
        Val_LDeLaporte1 = ((ListeVal.get(28).length() == 0) ? 0 : Float.valueOf(ListeVal.get(28)));
        Val_HDeLaporte1 = ((ListeVal.get(29).length() == 0) ? 0 : Float.valueOf(ListeVal.get(29)));
        Val_q_porte2 = ((ListeVal.get(30).length() == 0) ? 0 : Float.valueOf(ListeVal.get(30)));
        Val_LDeLaporte2 = ((ListeVal.get(31).length() == 0) ? 0 : Float.valueOf(ListeVal.get(31)));
        Val_HDeLaporte2 = ((ListeVal.get(32).length() == 0) ? 0 : Float.valueOf(ListeVal.get(32)));
        Val_q_porte3 = ((ListeVal.get(33).length() == 0) ? 0 : Float.valueOf(ListeVal.get(33)));
        Val_LDeLaporte3 = ((ListeVal.get(34).length() == 0) ? 0 : Float.valueOf(ListeVal.get(34)));
        Val_HDeLaporte3 = ((ListeVal.get(35).length() == 0) ? 0 : Float.valueOf(ListeVal.get(35)));
        Val_q_porte4 = ((ListeVal.get(36).length() == 0) ? 0 : Float.valueOf(ListeVal.get(36)));
        Val_LDeLaporte4 = ((ListeVal.get(37).length() == 0) ? 0 : Float.valueOf(ListeVal.get(37)));
        Val_HDeLaporte4 = ((ListeVal.get(38).length() == 0) ? 0 : Float.valueOf(ListeVal.get(38)));
        Val_q_porte5 = ((ListeVal.get(39).length() == 0) ? 0 : Float.valueOf(ListeVal.get(39)));
        Val_LDeLaporte5 = ((ListeVal.get(40).length() == 0) ? 0 : Float.valueOf(ListeVal.get(40)));
        Val_HDeLaporte5 = ((ListeVal.get(41).length() == 0) ? 0 : Float.valueOf(ListeVal.get(41)));

        //Fin extra Ouverture


        Val_pondSol = Val_Longueur *
                Val_Largeur;
        // Worked example with height 2.5, length 4, width 3, one deducted opening (2 × 1 × 1.5 =
        // 3) and one added opening (1 × 0.8 × 2 = 1.6). Walls are 15 + 20 − 3 + 1.6 = 33.6, floor
        // is 12 and the total is 45.6. Deductions larger than the walls give a negative area,
        // which is formatted with its minus sign.
        Val_pondMur = 2 * Val_Largeur * Val_H + 2 * Val_Longueur * Val_H -
                (Val_q_Fenetre1 * Val_LDeLaFenetre1 * Val_HDeLaFenetre1 +
                        Val_q_Fenetre2 * Val_LDeLaFenetre2 * Val_HDeLaFenetre2 +
                        Val_q_Fenetre3 * Val_LDeLaFenetre3 * Val_HDeLaFenetre3 +
                        Val_q_Fenetre4 * Val_LDeLaFenetre4 * Val_HDeLaFenetre4 +
                        Val_q_Fenetre5 * Val_LDeLaFenetre5 * Val_HDeLaFenetre5);

        //EXTRAQUANTITE :
        Val_pondMur = Val_pondMur + (Val_q_porte1 * Val_LDeLaporte1 * Val_HDeLaporte1 +
                Val_q_porte2 * Val_LDeLaporte2 * Val_HDeLaporte2 +
                Val_q_porte3 * Val_LDeLaporte3 * Val_HDeLaporte3 +
                Val_q_porte4 * Val_LDeLaporte4 * Val_HDeLaporte4 +
                Val_q_porte5 * Val_LDeLaporte5 * Val_HDeLaporte5);

        //Fin EXTRA-QUANTITE
        float Val_plaf_mur_sol = Val_pondMur + Val_pondSol;
        // The perimeter ignores height and every opening. A 4 by 3 room gives 14.
        float TotalMetreLineaire = 2 * (Val_Longueur + Val_Largeur);
        // The suffix comes from the spinner's current entry, not from slot 2, so a unit change
        // shows up at once even though slot 2 is only written on save. Surfaces get "²" appended,
        // for example "12.0m²".
        VarListeValeur.PutValue(4, (replaceArabicNumbers(df.format(Val_pondSol))) + choix_unite.getSelectedItem().toString() + "²");
        VarListeValeur.PutValue(3, (replaceArabicNumbers(df.format(Val_pondMur))) + choix_unite.getSelectedItem().toString() + "²");
        VarListeValeur.PutValue(5, (replaceArabicNumbers(df.format(Val_plaf_mur_sol))) + choix_unite.getSelectedItem().toString() + "²");
        // The perimeter gets the unit without "²", for example "14.0m".
        VarListeValeur.PutValue(26, (replaceArabicNumbers(df.format(TotalMetreLineaire))) + choix_unite.getSelectedItem().toString());
        // The returned list is the same one VarListeValeur holds. The callers in this class ignore
        // the return value and read that list instead.
        return ListeVal;
    }

    /**
     * Returns a new bitmap turned by degree around its origin, with filtering on. Android rotates
     * positive angles clockwise on screen. The source bitmap is left as it is.
     */
    private static Bitmap rotateImage(Bitmap src, float degree) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);
        // return new bitmap rotated using matrix
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Three-button chooser shown from the room dialog: Cancel, pick from gallery or take a photo.
     * The camera path depends on ConsultActivity.VerifPermission, and the gallery path needs an
     * app that answers ACTION_GET_CONTENT.
     */
    private static void DialogNewImage(final Context context) {
        LayoutInflater adbInflater = ((Activity) context).getLayoutInflater();
        View Dialog_View = adbInflater.inflate(R.layout.layout_dialog_trois_bouton_text_view, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true).setView(Dialog_View);
        TextView Titre = Dialog_View.findViewById(R.id.Titre);
        Button cancel = Dialog_View.findViewById(R.id.cancel);
        Button galery = Dialog_View.findViewById(R.id.button2);
        Button bouton_ok = Dialog_View.findViewById(R.id.button3);
        cancel.setText(android.R.string.cancel);
        galery.setText(R.string.PicPhoto);
        bouton_ok.setText(R.string.PrendrePhoto);
        Titre.setText(R.string.NouvellPicture);
        // Each button closes the chooser before acting, so it never stays on screen behind the
        // camera or gallery.
        final Dialog dialog_Trois_bouton = builder.create();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog_Trois_bouton.dismiss();
            }
        });

        bouton_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_Trois_bouton.dismiss();
                //Permission :
                if (ConsultActivity.VerifPermission(MY_PERMISSIONS_REQUEST_ForTackePhoto, context)) {
                    // The camera is started only when VerifPermission returns true for request
                    // code 89. On false nothing more happens in this listener.
                    ConsultActivity.LancementTackePhoto(context);
                }
            }
        });
        galery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_Trois_bouton.dismiss();
                Intent load_Image = new Intent(Intent.ACTION_GET_CONTENT);
                load_Image.setType("image/*");
                // The gallery is only started when some app can handle ACTION_GET_CONTENT for
                // images. Otherwise the press does nothing.
                if (load_Image.resolveActivity(context.getPackageManager()) != null) {
                    // ConsultActivity.IntentCamPICEnCours is set before the picker starts and the
                    // orientation is locked to its current value, so a rotation while the picker
                    // is open cannot switch the activity's orientation. The result arrives under
                    // ConsultActivity.PICK_IMAGE_From_Modif_Piece.
                    ConsultActivity.IntentCamPICEnCours = true;
                    lockScreenOrientation(context);
                    ((Activity) context).startActivityForResult(load_Image, ConsultActivity.PICK_IMAGE_From_Modif_Piece);
                }
            }
        });
        dialog_Trois_bouton.show();
    }


    /**
     * Pins the Activity to its current orientation. Portrait maps to fixed portrait. Any other
     * value, including an undefined one, maps to sensor landscape, which still allows either
     * landscape side. unlockScreenOrientation undoes it, and a non-Activity context throws
     * ClassCastException.
     */
    public static void lockScreenOrientation(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } else {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * Export task. fichierA_Generer is expected to be "csv" or "pdf". The file is built in the
     * background from the house key NomMaisonAAfficherInt and named after the display name
     * NomMaisonAAfficher, then shared through a chooser when IsForShare is set, or copied to
     * PdfFileUri otherwise. A PDF copied this way is then opened in a viewer.
     */
    public static class GenCsv_Pdf_Async extends AsyncTask<Void, Integer, Void> {
        private ProgressDialog mProgressDialog;
        Context context;
        boolean IsForShare;
        String fichierA_Generer, NomMaisonAAfficherInt, NomMaisonAAfficher;

        /**
         * Directory that Gen_csv reads the house's room data from. It is computed in the
         * constructor, on the calling thread.
         */
        String ExternalFileDIrAbsPath;
        /**
         * Destination for the copy made when the task is not for sharing. It is also the Uri
         * handed to the PDF viewer.
         */
        Uri PdfFileUri;
        /**
         * Cache directory that receives the generated file. It is set in doInBackground and read
         * in onPostExecute, which AsyncTask runs after doInBackground finishes.
         */
        File folder;

        public GenCsv_Pdf_Async(boolean IsForShare, Context context, String fichierAGenerer,
                                String NomMaisonAAfficherInt, String NomMaisonAAfficher, Uri PdfFileUri) {
            this.context = context;
            this.IsForShare = IsForShare;
            this.fichierA_Generer = fichierAGenerer;
            this.NomMaisonAAfficherInt = NomMaisonAAfficherInt;
            this.NomMaisonAAfficher = NomMaisonAAfficher;

            // getExternalFilesDir returns null when external storage is unavailable.
            // requireNonNull then throws a NullPointerException while the task is being built,
            // before anything runs.
            ExternalFileDIrAbsPath = Objects.requireNonNull(this.context.getExternalFilesDir(null)).getAbsolutePath() + "/";
            this.PdfFileUri = PdfFileUri;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is indeterminate, because onProgressUpdate does nothing. Locking
            // the orientation right after keeps the screen from turning during the export.
            mProgressDialog = ProgressDialog.show(this.context, this.context.getString(R.string.attendreSVP),
                    this.context.getString(R.string.opeEnCours), true);
            lockScreenOrientation(this.context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The cache directory is recreated if it is missing, parents included, before either
            // generator writes into it.
            folder = new File(context.getCacheDir().getAbsolutePath() + "/");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // Only the exact string "csv" takes the CSV branch. Every other value generates a PDF.
            if (fichierA_Generer.equals("csv")) {
                Gen_csv(context, NomMaisonAAfficherInt, NomMaisonAAfficher, ExternalFileDIrAbsPath);
            } else
                GenPdfFiles.GenPDFMaison(folder, NomMaisonAAfficherInt, NomMaisonAAfficher,context);

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(Void result) {
            // A dialog whose window is no longer attached throws IllegalArgumentException on
            // dismiss. The exception is swallowed, so the rest of onPostExecute still runs.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                try {
                    mProgressDialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                }
            }

            // The orientation lock taken in onPreExecute is released before any chooser or viewer
            // starts.
            unlockScreenOrientation(this.context);
            File file;
            // Both exports are expected in the cache folder under the display name. Gen_csv is
            // given that name as nomFichierCSV, and the PDF path assumes GenPDFMaison used the
            // same name.
            if (fichierA_Generer.equals("pdf")) {
                file = new File(folder, NomMaisonAAfficher + ".pdf");
            } else {
                file = new File(folder, NomMaisonAAfficher + ".csv");
            }
            // Sharing builds a send intent with Fonction_DataBase.onShareMaison and wraps it in a
            // chooser titled EnvFichier. For "csv", fileCSV and file point to the same path.
            if (IsForShare) {
                if (fichierA_Generer.equals("csv")) {
                    File fileCSV = new File(folder, NomMaisonAAfficher + ".csv");
                    context.startActivity(Intent.createChooser(Fonction_DataBase.
                            onShareMaison(this.context, fileCSV.getAbsolutePath()), this.context.getString(R.string.EnvFichier)));
                }
                if (fichierA_Generer.equals("pdf")) {
                    context.startActivity(Intent.createChooser(Fonction_DataBase.
                            onShareMaison(this.context, file.getAbsolutePath()), this.context.getString(R.string.EnvFichier)));
                    // For PDFs only, a long toast appears as the chooser opens.
                    Toast.makeText(this.context, this.context.getString(R.string.savePdf), Toast.LENGTH_LONG).show();
                }
            } else { // is for edit :
                try {
                    // An IOException during the copy is only printed. The PDF viewer below is
                    // still started on PdfFileUri.
                    Traitement_fichier.copyV19Plus(file, PdfFileUri, this.context);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Only a PDF is opened after copying. A CSV is copied to the Uri and nothing is
                // launched.
                if (fichierA_Generer.equals("pdf")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(PdfFileUri, "application/pdf");
                    // setFlags replaces all flags, so it must come before addFlags, or the read
                    // grant would be erased. NO_HISTORY keeps the viewer out of the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // Grants the receiving viewer read access to PdfFileUri for this intent.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    this.context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Writes one CSV line per room of NomMaisonAExporter, read from fileDir, into the cache
     * directory as nomFichierCSV + ".csv". The header is the string R.string.colonCSV. Each value
     * is wrapped in double quotes; the quotes in a room name or comment are doubled. A house with
     * no rooms gives a file with the header only.
     */
    static void Gen_csv(final Context context, final String NomMaisonAExporter, String nomFichierCSV, String fileDir) {
        ArrayList<String> InfPiece;
        String DATA = context.getString(R.string.colonCSV);
        // The room count is asked again from Traitement_Xml at every pass of the loop, and rooms
        // are fetched by position from 0. Zero rooms skip the loop and leave the header alone.
        for (int i = 0; i < Traitement_Xml.GetNbDePiece(NomMaisonAExporter, fileDir); i++) {
            InfPiece = Traitement_Xml.GetInfoPiece(i, NomMaisonAExporter, fileDir, context);
            // Each room starts a new line, and every value is quoted. Column order is name 0, unit
            // 2, floor 4, walls 3, total 5, perimeter 26, comment 9, slot 1, height 6, length 7,
            // width 8, then 11 to 25 and 27 to 41, which makes 41 columns the colonCSV header must
            // match.
            DATA = DATA + "" +
                    "\n" + "\"" + InfPiece.get(0).replace("\"", "\"\"") + "\"" +
                    "," + "\"" + InfPiece.get(2) + "\"" +
                    "," + "\"" + InfPiece.get(4) + "\"" +
                    "," + "\"" + InfPiece.get(3) + "\"" +
                    "," + "\"" + InfPiece.get(5) + "\"" +
                    "," + "\"" + InfPiece.get(26) + "\"" +
                    "," + "\"" + InfPiece.get(9).replace("\"", "\"\"") + "\"" +
                    "," + "\"" + InfPiece.get(1) + "\"" +
                    "," + "\"" + InfPiece.get(6) + "\"" +
                    "," + "\"" + InfPiece.get(7) + "\"" +
                    "," + "\"" + InfPiece.get(8) + "\"" +
                    "," + "\"" + InfPiece.get(11) + "\"" +
                    "," + "\"" + InfPiece.get(12) + "\"" +
                    "," + "\"" + InfPiece.get(13) + "\"" +
                    "," + "\"" + InfPiece.get(14) + "\"" +
                    "," + "\"" + InfPiece.get(15) + "\"" +
                    "," + "\"" + InfPiece.get(16) + "\"" +
                    "," + "\"" + InfPiece.get(17) + "\"" +
                    "," + "\"" + InfPiece.get(18) + "\"" +
                    "," + "\"" + InfPiece.get(19) + "\"" +
                    "," + "\"" + InfPiece.get(20) + "\"" +
                    "," + "\"" + InfPiece.get(21) + "\"" +
                    "," + "\"" + InfPiece.get(22) + "\"" +
                    "," + "\"" + InfPiece.get(23) + "\"" +
                    "," + "\"" + InfPiece.get(24) + "\"" +
                    "," + "\"" + InfPiece.get(25) + "\"" +
                    //Extra ouverture
                    "," + "\"" + InfPiece.get(27) + "\"" +
                    "," + "\"" + InfPiece.get(28) + "\"" +
                    "," + "\"" + InfPiece.get(29) + "\"" +
                    "," + "\"" + InfPiece.get(30) + "\"" +
                    "," + "\"" + InfPiece.get(31) + "\"" +
                    "," + "\"" + InfPiece.get(32) + "\"" +
                    "," + "\"" + InfPiece.get(33) + "\"" +
                    "," + "\"" + InfPiece.get(34) + "\"" +
                    "," + "\"" + InfPiece.get(35) + "\"" +
                    "," + "\"" + InfPiece.get(36) + "\"" +
                    "," + "\"" + InfPiece.get(37) + "\"" +
                    "," + "\"" + InfPiece.get(38) + "\"" +
                    "," + "\"" + InfPiece.get(39) + "\"" +
                    "," + "\"" + InfPiece.get(40) + "\"" +
                    "," + "\"" + InfPiece.get(41) + "\"";

            //Extra ouverture Fin
        }
        // The file goes to the cache directory, whatever fileDir was. fileDir is only where the
        // room data is read from.
        File directory = new File(context.getCacheDir().getAbsolutePath() + "/");
        if (!directory.exists()) {
            // mkdir creates only the last path level, and its result is not checked.
            directory.mkdir();
        }

        // The name is used as given plus ".csv". A house "Maison A" gives "Maison A.csv" in the
        // cache directory.
        File fileCSV = new File(directory, nomFichierCSV + ".csv");
        FileOutputStream out;
        try {
            out = new FileOutputStream(fileCSV);
            // getBytes() uses the platform default charset, which is UTF-8 on Android. An existing
            // file of the same name is overwritten.
            out.write(DATA.getBytes());
            out.close();
        } catch (FileNotFoundException e) {
            // Open and write failures are only printed, and the method returns normally. Callers
            // cannot tell whether a file was written.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns control of the orientation to the sensor. It undoes lockScreenOrientation, and the
     * context must be an Activity.
     */
    public static void unlockScreenOrientation(Context context) {
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Shows the app's surf_calc image in a transparent popup centred on screen. The zoom_in
     * animation starts on the image before the popup is displayed.
     */
    public static void AffichepopUpImagepiece(Context context) {
        PopupWindow popupWindow = new PopupWindow(context);
        ImageView imageView = new ImageView(context);
        // Padding is given as left 25, top 25, right 50, bottom 25 pixels, so the image sits
        // off-centre inside its rounded background.
        imageView.setPadding(25, 25, 50, 25);
        imageView.setImageResource(R.drawable.surf_calc);
        imageView.setBackgroundResource(R.drawable.forme_edit_text);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
        imageView.startAnimation(animation);
        popupWindow.setContentView(imageView);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes key events, so Back closes it, and the transparent background
        // drawable lets touches outside it dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The image view is passed as the anchor view, and the popup is centred with no x or y
        // offset.
        popupWindow.showAtLocation(imageView, Gravity.CENTER, 0, 0);
    }

    /**
     * Saves an edited room in the background. It writes the room's values, its photo entry and the
     * bitmap shown in UIClass.imageView, then rebuilds the room grid on the main thread.
     */
    public static class ModifPieceAsync extends AsyncTask<Void, Integer, Void> {
        private ProgressDialog mProgressDialog;
        /**
         * NomMaisonInt is the house key and NomPieceOrigine the room name before editing, which is
         * used to find the stored room.
         */
        String NomMaisonInt, NomPieceOrigine;
        Context context;

        public ModifPieceAsync(final String NomMaisonInt, final String NomPieceOrigine, final Context context) {
            this.NomMaisonInt = NomMaisonInt;
            this.NomPieceOrigine = NomPieceOrigine;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is indeterminate and non-cancelable, and the orientation stays
            // locked until onPostExecute.
            mProgressDialog = ProgressDialog.show(this.context, context.getString(R.string.attendreSVP),
                    context.getString(R.string.opeEnCours), true);
            lockScreenOrientation(this.context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            String NomImage;
            // When slot 10 holds the literal "NomImagePiece", a time-based name replaces it in the
            // list before the save, so the saved room refers to the new image file. Any other
            // value is reused, and the bitmap is written under that existing name.
            if (VarListeValeur.getVal().get(10).equals("NomImagePiece")) {
                NomImage = getStringTimeForNameFile();
                VarListeValeur.PutValue(10, NomImage);
            } else {
                NomImage = VarListeValeur.getVal().get(10);
            }

            // The room is saved from the shared list, where the positive button has just copied
            // the name, unit, comment and results. It is located by its original name.
            Traitement_Xml.saveModifPiece(VarListeValeur.getVal(), NomMaisonInt,
                    NomPieceOrigine, context);
            // The photo entry is keyed by slot 0, the name after editing, not by NomPieceOrigine.
            Traitement_Xml.savePhotoPiece(NomMaisonInt, NomImage, VarListeValeur.getVal().get(0), context);
            // The bitmap includes any turns from the Rotate button, because it is read from the
            // static image view when the task runs. A drawable that is not a BitmapDrawable throws
            // ClassCastException.
            Traitement_fichier.Write_file(NomImage, NomMaisonInt, ((BitmapDrawable) UIClass.imageView.getDrawable()).getBitmap(),
                    this.context);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Void result) {
            // Same guarded dismiss as the export task. IllegalArgumentException from a detached
            // window is swallowed so the grid still reloads.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                try {
                    mProgressDialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                }
            }
            // The grid is emptied before ChargerListePieceDsGrid reloads the house shown in
            // ConsultActivity, so the renamed or edited room appears once, with its new values.
            ListePieceGridViewAdapter.clearGrid();
            ConsultActivity.ChargerListePieceDsGrid(ConsultActivity.NomMaisonAAfficher, context);
            // The orientation is released last, after the grid has been rebuilt.
            unlockScreenOrientation(context);
        }
    }
}
