/*
 * Gathers static helpers for activities: a one-button alert dialog, intents for sharing the app or
 * project files, lookups in string lists, a timestamp for file names, copying an asset into
 * storage, digit conversion, the installed version code and a key string joined from fixed pieces.
 * Only the MessageAlerte field keeps state between calls. File sharing turns paths into content
 * Uris through FileProvider under the application id plus ".provider", and every intent is
 * returned for the caller to start.
 */
package vin.sans.appli.surfacecalculator.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import vin.sans.appli.surfacecalculator.free.FilesManagement.Traitement_Xml;
import vin.sans.appli.surfacecalculator.free.FilesManagement.Traitement_fichier;

public class Fonction_DataBase {
	

	

	/**
	 * There is only one dialog slot. Each call replaces it, and each OK button dismisses its own
	 * dialog.
	 */
	static Dialog MessageAlerte;
	/**
	 * context must be an Activity, since it is cast for runOnUiThread and isFinishing; the dialog
	 * is built on the UI thread, so this call can return before it appears.
	 */
	public static void messageAlerte(final String txt, Context context) {
		
			 ((Activity) context).runOnUiThread(new Runnable() {
			
			    public void run() {	 

				         
						
						final View FenetreAlert= LayoutInflater.from(context).inflate(R.layout.layout_dialog_un_bouton_sans_titre, null);
						
						 AlertDialog.Builder builder = new AlertDialog.Builder(context);
						        // setCancelable is called twice and the later false wins, so back
						        // presses and outside taps leave the dialog open; only OK closes
						        // it.
						        builder
						        .setCancelable(true)
						        .setView(FenetreAlert)
						        .setCancelable(false);
								
								TextView tv = FenetreAlert.findViewById(R.id.text_view);
								
								tv.setText(txt);
								final Button b3 = FenetreAlert.findViewById(R.id.button3);
						        b3.setText(context.getText(R.string.OK));
								final Dialog alerte = builder.create();
								b3.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										alerte.dismiss();
									}
								});	
						        MessageAlerte = alerte;

								// A finishing activity skips show, but the new dialog has already
								// replaced MessageAlerte.
								if (!((Activity) context).isFinishing())
								{
									MessageAlerte.show();

								}
						
			    }
		   	});
		 		
		
		
	}





	//partage les logiciels
   public static Intent onShareClick(Context context) {

		// Builds a chooser around an email intent and adds explicit text/plain send intents, each
		// with its own message, for installed activities whose package name contains "twitter" or
		// "facebook"; other text apps are not added.
		Resources res = context.getResources();
		Intent emailIntent = new Intent();
	   List<LabeledIntent> extraIntents = new ArrayList<>();

	   // email (native)
	   emailIntent.setAction(Intent.ACTION_SEND);
	   emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(res.getString(R.string.share_email_native)));
	   emailIntent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.share_email_subject) 
	   + " " +res.getString(R.string.app_name));
	   emailIntent.setType("message/rfc822");	   
		   
	   PackageManager pm = context.getPackageManager();
	   Intent sendIntent = new Intent(Intent.ACTION_SEND);        
	   sendIntent.setType("text/plain");
	   
	   
	   Intent openInChooser = Intent.createChooser(emailIntent, res.getString(R.string.share_chooser_text));
	   
	   List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);	   
	   List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();        
	   for (int i = 0; i < resInfo.size(); i++) {
	       // Extract the label, append it, and repackage it in a LabeledIntent
		   
		   
	       ResolveInfo ri = resInfo.get(i);
	       String packageName = ri.activityInfo.packageName;
	       
	       // A package name containing both words gets the twitter text, because that branch is
	       // tested first.
	       if(packageName.contains("twitter") || packageName.contains("facebook")) {
	          Intent intent = new Intent();
	          intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
	          intent.setAction(Intent.ACTION_SEND);
	          intent.setType("text/plain");
	          if(packageName.contains("twitter")) {
	             intent.putExtra(Intent.EXTRA_TEXT, res.getString(R.string.share_twitter));
	          } else if(packageName.contains("facebook")) {
	             intent.putExtra(Intent.EXTRA_TEXT, res.getString(R.string.share_facebook));
	          }
	          intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
	        }
	   }
	   
	   
	   extraIntents.addAll(intentList);
	   // The extra targets are attached to the chooser intent after createChooser, and appear
	   // beside the email handlers.
	   openInChooser.putExtra(
			   Intent.EXTRA_INITIAL_INTENTS,
			   extraIntents.toArray(new LabeledIntent[extraIntents.size()])
	       );
	   
	return openInChooser;
   }


   /**
    * The pieces are joined in the order 4, 1, 3, 2, and the third comes from
    * Traitement_Xml. Reordering the calls changes the returned string.
    */
   public static String getEncodedPublicKey() {

		return get4part() +  get1part() + Traitement_Xml.get3part() + get2part();

	}

   /**
    * Each inner list is read as a pair, the searched value at index 1 and the returned name at
    * index 0, so each needs two elements. The loop never stops early, so the last match wins; no
    * match or an empty list gives "".
    */
   public static final String getNomMaisonInt(ArrayList<ArrayList<String>> list, String chaine) {
	   String nom = "";
	   if (list.size() != 0) {
			 for (int i = 0; i < list.size(); i++) {
		    	  		if (list.get(i).get(1).equals(chaine)) {
		    	  			nom = list.get(i).get(0);
		    	  		}		  
		     }
		 }			
	   return nom;
   }
   
   public static final boolean MaisonExiste(List<String> list, String chaine) {
	   if (list.size() != 0) {
			 for (int i = 0; i < list.size(); i++) {
		    	  		if (list.get(i).equals(chaine)) {
		    	  			return true;
		    	  		}		  
		     }
		 }			
	   return false;
   }

	public static String getStringTimeForNameFile() {
		Calendar c = Calendar.getInstance();
		// The fixed pattern gives a 15-character name whose text order follows time order, and
		// Locale.ENGLISH keeps ASCII digits whatever the device language.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
        return df.format(c.getTime());
    }

    /**
     * getUriForFile throws IllegalArgumentException unless a provider with this authority covers
     * the file's folder, so chemin must lie under a configured path.
     */
    public static Intent onShareMaison(Context context, String chemin) {

	    File fichier = new File(chemin);
	    Uri uri = FileProvider.getUriForFile(context,BuildConfig.APPLICATION_ID + ".provider", fichier);


	    final Intent intent = new Intent(Intent.ACTION_SEND);
	    intent.setType("text/plain");
	    intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.EnvFichProj));
	    intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.textEmail));
	    intent.putExtra(Intent.EXTRA_STREAM, uri);
	    return intent;
    }

	public static Intent onShareMaison_pdf_csv(Context context, String csv, String pdf) {


		File csvFile = new File(csv);
		Uri csvUri = FileProvider.getUriForFile(context,BuildConfig.APPLICATION_ID + ".provider", csvFile);
		File pdfFile = new File(pdf);
		Uri pdfUri = FileProvider.getUriForFile(context,BuildConfig.APPLICATION_ID + ".provider", pdfFile);



		ArrayList<Uri> uris = new ArrayList<Uri>();
		uris.add(csvUri);
		uris.add(pdfUri);


		final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("*/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.EnvFichProj));
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.textEmail));
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		return intent;
	}

    /**
     * Copies the asset OrigineFile to pathWithName under path only when that file is missing, so
     * an existing file is never overwritten.
     */
    public static void CopyFileFromAssetsToFilDir(Context context, File path, String pathWithName, String OrigineFile) {

	    File file = new File(path, pathWithName);
		if (!file.exists()) {
			// mkdirs creates only path, so folders inside pathWithName must already exist or the
			// copy fails into the catch.
			path.mkdirs();
			try {
				InputStream in =context.getResources().getAssets().open(OrigineFile);
				FileOutputStream out = new FileOutputStream(file);
				byte[] buff = new byte[512 * 1024];
				int read = 0;
				while ((read = in.read(buff)) != -1) {
					out.write(buff, 0, read);
				}
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
				in.close();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				// Deletes a partly written file so the next call retries the copy rather than
				// keeping it.
				file.delete();
			}
		}
			// This scan request runs on every call, even when the file already existed; after a
			// fresh copy it is sent twice.
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * Maps each Arabic-Indic digit to its ASCII digit and leaves all other characters alone:
     * "١٢٫٥" becomes "12٫5", the separator unchanged.
     */
    public static String replaceArabicNumbers(String stringToRep) {

	    stringToRep = stringToRep.replaceAll("٠","0");
	    stringToRep = stringToRep.replaceAll("١","1");
	    stringToRep = stringToRep.replaceAll("٢","2");
	    stringToRep = stringToRep.replaceAll("٣","3");
	    stringToRep = stringToRep.replaceAll("٤","4");
	    stringToRep = stringToRep.replaceAll("٥","5");
	    stringToRep = stringToRep.replaceAll("٦","6");
	    stringToRep = stringToRep.replaceAll("٧","7");
	    stringToRep = stringToRep.replaceAll("٨","8");
	    stringToRep = stringToRep.replaceAll("٩","9");
	     return stringToRep;
    }



    /**
     * An inner class may hold this static field only because it is a compile-time constant; it is
     * separate from BuildConfig.DEBUG.
     */
    public final class BuildModeDebug {

		public static final boolean DEBUG = false;

	}

	/**
	 * Returns the versionCode of this app's own package, or 0 when the package lookup throws.
	 */
	public static int GetBuildVersionApp(Context context) {
		int latestVersionCode = 0;

		try {
			latestVersionCode = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return  latestVersionCode;
	}

	/**
	 * getEncodedPublicKey places this piece second.
	 */
	public static String get1part(){
	      return "GHPFE54eFFTBKLJU6dFRdfz";
	  }
	  /**
	   * getEncodedPublicKey places this piece last.
	   */
	  private static String get2part(){
	      return "aP4DS1/OZvvazupMUhDOciVgiJUJKbQcMQN3aJktBBqhWgTLDJdJ3OJApH3cuvmSoW1T0bw2IAj7qfEHyiMG6rQNAu/QrvFP71BCyLZDts+F9hRifeFRkLp6h8Ri/F4xMOTg/XZFn0YR/9Zw9KkQIDAQAB" ;
	  }
	public static String get3part(){
		return "INQ";
	}
	/**
	 * getEncodedPublicKey places this piece first.
	 */
	private static String get4part(){
			return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAib80QLKGV2hf6jiOk8wC2YCJZDnv0422Dl91wmUZeEMfRCrAoZNy2UOWazMsCzQDFINdBHw6";
	}

}
