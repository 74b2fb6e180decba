package vin.sans.appli.surfacecalculator.free.FilesManagement;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import vin.sans.appli.surfacecalculator.free.Activities.ConsultActivity;
import vin.sans.appli.surfacecalculator.free.Adapters.ListePieceGridViewAdapter;
import vin.sans.appli.surfacecalculator.free.Fonction_DataBase;
import vin.sans.appli.surfacecalculator.free.R;
import vin.sans.appli.surfacecalculator.free.UI.UIClass;

/**
 * Static helpers for the files around the houses: house list, pictures, copies and house removal.
 * Failures are printed and not reported to the caller, except where the signature throws.
 */
public class Traitement_fichier {
    /**
     * One row [internal name, user name] per folder of dir holding a surf_calc_file.xml, ordered by
     * internal name (a time stamp), so the newest house is last. Houses whose name is the removed
     * marker (null from getName_Maison_utilisateur) are left out.
     */
    public static ArrayList<ArrayList<String>> lireListeMaison(String dir) {
        ArrayList<ArrayList<String>> listeMaison = new ArrayList<>();
        File racine = new File(dir);
        String[] dossiers = racine.list();
        if (dossiers == null)
            return listeMaison;
        Arrays.sort(dossiers);
        for (String dossier : dossiers) {
            if (!new File(new File(racine, dossier), "surf_calc_file.xml").exists())
                continue;
            String nomUtilisateur = Traitement_Xml.getName_Maison_utilisateur(dossier, racine.getAbsolutePath() + "/");
            if (nomUtilisateur != null)
                listeMaison.add(new ArrayList<>(Arrays.asList(dossier, nomUtilisateur)));
        }
        return listeMaison;
    }

    /**
     * Writes the bitmap as <external files dir>/<folder>/<name>.jpg, creating the folder.
     */
    public static void Write_file(String name, String folder, Bitmap bitmap, Context context) {
        File myDir = new File(context.getExternalFilesDir(null), folder);
        myDir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(myDir, name + ".jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the house folder and its files behind a wait dialog, then reloads ConsultActivity's
     * house spinner and room grid with the houses left. context must be the ConsultActivity.
     */
    public static class SupProjetAsync extends AsyncTask<Void, Integer, Void> {
        private ProgressDialog mProgressDialog;
        String NomMaisonInt, Chemin;
        Context context;

        public SupProjetAsync(String NomMaisonInt, String Chemin, Context context) {
            this.NomMaisonInt = NomMaisonInt;
            this.Chemin = Chemin;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialog.show(this.context, context.getString(R.string.attendreSVP),
                    context.getString(R.string.opeEnCours), true);
            UIClass.lockScreenOrientation(this.context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // No house is selected when the internal name is null: nothing is removed.
            if (NomMaisonInt != null) {
                File maison = new File(Chemin, NomMaisonInt);
                File[] fichiers = maison.listFiles();
                if (fichiers != null)
                    for (File fichier : fichiers)
                        fichier.delete();
                maison.delete();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                try {
                    mProgressDialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                }
            }
            // MajSpinnerMaison fills listMaison behind the adapter's back, hence the notify. The
            // first house left is shown, or the blank entry when none is left.
            ConsultActivity.MajSpinnerMaison();
            ConsultActivity.adapterMaison.notifyDataSetChanged();
            int position = ConsultActivity.listMaison.size() > 1 ? 1 : 0;
            ConsultActivity.spinner_choix_maison.setSelection(position);
            ConsultActivity.NomMaisonAAfficher = ConsultActivity.listMaison.get(position);
            ListePieceGridViewAdapter.clearGrid();
            ConsultActivity.ChargerListePieceDsGrid(ConsultActivity.NomMaisonAAfficher, context);
            UIClass.unlockScreenOrientation(context);
        }
    }

    /**
     * Copies file into the document uri chosen with ACTION_CREATE_DOCUMENT. No uri (none was
     * chosen) is a failed copy.
     */
    public static void copyV19Plus(File file, Uri uri, Context context) throws IOException {
        if (uri == null)
            throw new FileNotFoundException("no document uri");
        try (InputStream in = new FileInputStream(file);
             OutputStream out = Objects.requireNonNull(context.getContentResolver().openOutputStream(uri))) {
            copie(in, out);
        }
    }

    /**
     * Copies what the content uri holds into the file at path. The callers pass no Context, so the
     * ContentResolver is taken from the running application (ActivityThread.currentApplication,
     * reached by reflection as it is not in the public SDK).
     */
    public static void savefileFromCloudToCache(Uri uri, String path) {
        try {
            Context application = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            try (InputStream in = Objects.requireNonNull(application.getContentResolver().openInputStream(uri));
                 OutputStream out = new FileOutputStream(path)) {
                copie(in, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the files (not the sub folders) of from into to, created when missing.
     */
    public static void copyFilesFolderToFolder(File from, File to) throws IOException {
        to.mkdirs();
        File[] fichiers = from.listFiles();
        if (fichiers == null)
            return;
        for (File fichier : fichiers) {
            if (fichier.isFile()) {
                try (InputStream in = new FileInputStream(fichier);
                     OutputStream out = new FileOutputStream(new File(to, fichier.getName()))) {
                    copie(in, out);
                }
            }
        }
    }

    /**
     * Puts the default room picture (asset image_file.jpg) at <external files dir>/image_file.jpg.
     */
    public static void copyImagePiece(Context context) {
        Fonction_DataBase.CopyFileFromAssetsToFilDir(context, context.getExternalFilesDir(null), "image_file.jpg", "image_file.jpg");
    }

    /**
     * True when the old private folder MaisonFiles holds files to convert.
     */
    public static boolean oldFilesPresent(Context context) {
        String[] fichiers = context.getDir("MaisonFiles", Context.MODE_PRIVATE).list();
        return fichiers != null && fichiers.length != 0;
    }

    private static void copie(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
    }
}
