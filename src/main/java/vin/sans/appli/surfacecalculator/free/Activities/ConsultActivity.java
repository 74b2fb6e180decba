/*
 * Shows the user's saved house projects: a spinner lists houses read from the app's external files
 * directory, and choosing one fills a grid with its rooms and writes the house totals below it.
 * Buttons delete the chosen house, or open a PDF/CSV format dialog that leads to a
 * document-creation picker and then to an async generation task in UIClass. The activity also
 * receives gallery and camera pictures, rotates them by their EXIF orientation on a background
 * task and shows them in UIClass.imageView. Much of the state is static and shared with adapters
 * and other classes, so onCreate must run first: it sets the directory path and the adapters that
 * the static loaders use.
 */
package vin.sans.appli.surfacecalculator.free.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import vin.sans.appli.surfacecalculator.free.Adapters.DrawerItemCustomAdapter;
import vin.sans.appli.surfacecalculator.free.Adapters.ListePieceGridViewAdapter;
import vin.sans.appli.surfacecalculator.free.Adapters.ObjectDrawerItem;
import vin.sans.appli.surfacecalculator.free.BitmapResize;
import vin.sans.appli.surfacecalculator.free.FilesManagement.Traitement_Xml;
import vin.sans.appli.surfacecalculator.free.FilesManagement.Traitement_fichier;
import vin.sans.appli.surfacecalculator.free.Fonction_DataBase;
import vin.sans.appli.surfacecalculator.free.R;
import vin.sans.appli.surfacecalculator.free.UI.UIClass;

public class ConsultActivity extends AppCompatActivity {


	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	/**
	 * Request codes given to startActivityForResult and requestPermissions; onActivityResult and
	 * onRequestPermissionsResult tell the answers apart only by these values, so each must stay
	 * distinct from the others.
	 */
	private static final int TACK_PICTURE_From_Modif_Piece = 5;
	private static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 88;
	private static final int MY_PERMISSIONS_REQUEST_ForTackePhoto = 89;
	private static final int CREATE_FILE_REQUEST_CODEForSavePdf = 197;
	private static final int CREATE_FILE_REQUEST_CODEForSaveCsv = 198;
	private static final int MY_PERMISSIONS_REQUEST_EXPORT_PDF = 98;
	/**
	 * Kept static and round-tripped through onSaveInstanceState and onRestoreInstanceState
	 * together with NomProjetUtilisateur.
	 */
	private static String NomProjet;
	/**
	 * Absolute path of the app's external files directory, ending in a slash, set in onCreate;
	 * project paths are built by appending to it, so the static loaders below depend on onCreate
	 * having run.
	 */
	private static String ExternalFileDIrAbsPath;
	private static final String NewNomProjet = null;
	private static String NomProjetUtilisateur;
	/**
	 * Display name of the house selected in the spinner; NomMaisonAAfficherInt holds the matching
	 * internal name, found through listeMaisonIntExt and used for files and exports.
	 */
	public static String NomMaisonAAfficher;
	public static String NomMaisonAAfficherInt;
	/**
	 * Set true just before the camera intent starts and back to false when a picture result
	 * arrives; it is saved and restored with the instance state.
	 */
	public static boolean IntentCamPICEnCours;
	/**
	 * File the camera writes into; its path is saved in the bundle so TackPictureAsync can still
	 * find the photo if the activity is recreated while the camera runs.
	 */
	public static File imageCamera;
	private static Bitmap bitmapPunaise;
	public static final int PICK_IMAGE_From_Modif_Piece = 4;
	private ProgressDialog mProgressDialog;
	/**
	 * Total fields are static so the static ChargerListePieceDsGrid can write the house totals
	 * into them.
	 */
	static Boolean VibrationActive;
	static TextView SolSurface;
	static TextView MurSurface;
	static TextView murEtplafSurf;
	static TextView TV_metre_lineaire;
	private static final int GoToSetting = 0;
	/**
	 * Each entry is a list whose index 0 is a house's internal name and index 1 its display name;
	 * MajSpinnerMaison replaces the whole list from disk.
	 */
	static ArrayList<ArrayList<String>> listeMaisonIntExt = new ArrayList<>();
	public static ArrayAdapter<String> adapterMaison;
	public static Spinner spinner_choix_maison;
	public static ListePieceGridViewAdapter adapterGrid = null;
	/**
	 * Backing list of adapterMaison; position 0 is always an empty string, so house i of
	 * listeMaisonIntExt sits at spinner position i + 1.
	 */
	public static List<String> listMaison = new ArrayList<>();
	/**
	 * Gestion du drawer
	 */
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private Toolbar mToolbar;
	/**
	 * Analytics
	 */
	private static Tracker tracker;
	SharedPreferences preferences;
	DecimalFormat df = new DecimalFormat("0.0");

	/**
	 * Bundle received by onCreate, cleared and dropped before the activity finishes through drawer
	 * items 0 and 3.
	 */
	private Bundle MsavedInstanceState;
	/*
	 *Thread
	 */
	static boolean ThreadshouldContinue = false;
	/**
	 * Set by the picture tasks on a background thread and read in their onPostExecute on the UI
	 * thread; onDestroy recycles it.
	 */
	static Bitmap bmp;
	static Canvas ourNewCanvas;
	static Bitmap bitmapCanvas;

	/*
	 *DialogBox
	 */
	private Dialog DialQuiterApp;
	private Dialog dialogGrillProj;
	/**
	 * Fields of one room as read from the XML; the loader uses index 0 to name the room, 7 and 8
	 * for the linear-metre recalculation, 10 for the image name and 26 for the stored linear
	 * metre.
	 */
	static ArrayList<String> listemesurePiece;
	String Unitspinner;
	ImageButton buttonSupMaison, buttonExportMaison, buttonShareMaison;
	private Boolean ShakeActive;
	/**
	 * Set by the share and export buttons and read again in PermissionExportPDF and
	 * onActivityResult, so it must keep its value across the file-picker round trip.
	 */
	private boolean IsForShare = false;
	/**
	 * ACTION_CREATE_DOCUMENT intent built once in onCreate; PermissionExportPDF sets its title and
	 * MIME type for each export.
	 */
	Intent intentSaveExternalStore;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_consult);

		// The completion callback does nothing, and the banner request below does not wait for
		// initialization.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});


		// Objects.requireNonNull throws a NullPointerException when getExternalFilesDir returns
		// null, so the activity fails here rather than building paths from "null".
		ExternalFileDIrAbsPath = Objects.requireNonNull(getExternalFilesDir(null)).getAbsolutePath() + "/";
		/**
		 * Analytics
		 */
		if (tracker == null) {
			GoogleAnalytics ga = GoogleAnalytics.getInstance(getApplicationContext());
			ga.setLocalDispatchPeriod(1800);

			tracker = ga.newTracker("UA-00000000-0");
			tracker.enableExceptionReporting(true);
			tracker.enableAdvertisingIdCollection(true);
			tracker.enableAutoActivityTracking(true);
		}

		/**
		 * Verif si Packpro actif
		 */
		SharedPreferences preferences = getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
		AdView mAdView;
		mAdView = findViewById(R.id.adView2);
		boolean PackProActif = preferences.getBoolean("PackPRO", false);
		// With PackPRO the banner is hidden and no ad request is made; otherwise a request is
		// built, adding the "npa" = "1" extra only when consent is NON_PERSONALIZED.
		if (PackProActif)
			mAdView.setVisibility(View.GONE);
		else {
			Bundle extras = new Bundle();
			ConsentInformation consentInformation = ConsentInformation.getInstance(this);
			ConsentStatus consentStatus = consentInformation.getConsentStatus();
			if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED))
				extras.putString("npa", "1");
			AdRequest adRequest = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras)
					.build();

			mAdView.loadAd(adRequest);
		}
		MsavedInstanceState = savedInstanceState;

		/*
		 * Gestion de la toolbar et du drawer
		 */
		String[] mNavigationDrawerItemTitles = getResources().getStringArray(R.array.navigation_drawer_items_array);
		mDrawerLayout = findViewById(R.id.drawer_layoutModify);
		ListView mDrawerList = findViewById(R.id.left_drawer);

		// Four entries whose positions must match the switch in selectItem: 0 new measurement, 1
		// close drawer, 2 share, 3 upgrade; the title array needs at least four strings.
		ObjectDrawerItem[] drawerItem = new ObjectDrawerItem[4];
		drawerItem[0] = new ObjectDrawerItem(android.R.drawable.ic_menu_add, mNavigationDrawerItemTitles[0]);
		drawerItem[1] = new ObjectDrawerItem(android.R.drawable.ic_menu_view, mNavigationDrawerItemTitles[1]);
		drawerItem[2] = new ObjectDrawerItem(android.R.drawable.ic_menu_share, mNavigationDrawerItemTitles[2]);
		drawerItem[3] = new ObjectDrawerItem(android.R.drawable.ic_menu_upload, mNavigationDrawerItemTitles[3]);

		DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this, R.layout.nav_drawer_item_row, drawerItem);

		mDrawerList.setAdapter(adapter);

		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		mToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		// Both accessibility strings are R.string.about; opening or closing the drawer calls
		// invalidateOptionsMenu so the toolbar menu is rebuilt.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.about, R.string.about) {

			@Override
			public void onDrawerClosed(View v) {
				super.onDrawerClosed(v);
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View v) {
				super.onDrawerOpened(v);
				invalidateOptionsMenu();
			}

		};

		mDrawerToggle.setDrawerIndicatorEnabled(true);

		/*
		 * Preference
		 */
		this.preferences = getSharedPreferences("Pref", Context.MODE_PRIVATE);
		Unitspinner = this.preferences.getString("PrefUnit", "");

		/*
		 * Gestion de la spinner_choix
		 */
		spinner_choix_maison = findViewById(R.id.spinner_choix_maison_consult);
		// The adapter wraps listMaison itself, so changes to listMaison appear in the spinner once
		// the adapter refreshes.
		adapterMaison = new ArrayAdapter<>(this, R.layout.spiner_adapter_list_consult, listMaison);
		adapterMaison.setDropDownViewResource(R.layout.spiner_adapter_list_consult);
		// The list is filled before setAdapter, so the spinner reads it on first attach;
		// MajSpinnerMaison changes listMaison directly and does not call notifyDataSetChanged.
		MajSpinnerMaison();
		spinner_choix_maison.setAdapter(adapterMaison);

		/*
		 * Initialisation grid
		 */
		GridView gridPiece = findViewById(R.id.grid);
		// Kept static so ChargerListePieceDsGrid and ChargerGridView can notify it from static
		// code.
		adapterGrid = new ListePieceGridViewAdapter(this);
		gridPiece.setAdapter(adapterGrid);

		/*
		 * SpinnerChoix maison
		 */

		spinner_choix_maison.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {

				// The grid is cleared before loading so rooms of the previous house don't remain;
				// choosing the leading empty entry passes "" as the house name.
				NomMaisonAAfficher = spinner_choix_maison.getItemAtPosition(position).toString();
				ListePieceGridViewAdapter.clearGrid();
				ChargerListePieceDsGrid(NomMaisonAAfficher,ConsultActivity.this);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Position 1 is the first real house, because position 0 holds the empty entry; with no
		// houses the spinner stays on the empty entry and nothing is loaded here.
		if (listeMaisonIntExt.size() != 0)
			spinner_choix_maison.setSelection(1);

		/**
		 * Gestion Intent SAVE EXT
		 */

		intentSaveExternalStore = new Intent(Intent.ACTION_CREATE_DOCUMENT);
		intentSaveExternalStore.addCategory(Intent.CATEGORY_OPENABLE);

		/*
		 * Suppression maison
		 */
		buttonSupMaison = findViewById(R.id.buttonSupMaison);
		buttonSupMaison.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a yes/cancel confirmation each time the button is pressed; only the yes
				// button starts the deletion.
				View promptsView = getLayoutInflater().inflate(R.layout.layout_dialog_deux_bouton_text_view, null);
				AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(ConsultActivity.this);
				alertDialogBuilderUserInput.setCancelable(true).setView(promptsView);
				TextView Titre = promptsView.findViewById(R.id.Viewtext);
				Button cancel = promptsView.findViewById(R.id.cancel);
				Button yes = promptsView.findViewById(R.id.button3);
				cancel.setText(android.R.string.cancel);
				yes.setText(R.string.yes);
				Titre.setText(R.string.confirmDeleteMaison);
				final Dialog dialogDelete = alertDialogBuilderUserInput.create();
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogDelete.dismiss();
					}
				});
				yes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogDelete.dismiss();

						// Deletion runs on the internal name resolved from the displayed one,
						// inside the project directory root; what follows the deletion is up to
						// the task.
						new Traitement_fichier.SupProjetAsync(getNomMaisonInt(NomMaisonAAfficher), ExternalFileDIrAbsPath, ConsultActivity.this).execute();

					}
				});
				dialogDelete.show();
			}
		});

		/*
		 * Export maison
		 */

		buttonExportMaison = findViewById(R.id.buttonExportMaison);
		buttonExportMaison.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is set before the dialog opens because the generation step reads the
				// field, not the dialog's parameter; with no houses only a toast is shown.
				IsForShare=false;
				if ( listeMaisonIntExt.size() != 0)
					DialogExportShare(IsForShare,getNomMaisonInt(NomMaisonAAfficher),NomMaisonAAfficher,null,ConsultActivity.this);
				else
					Toast.makeText(ConsultActivity.this, getString(R.string.Projet_non_Trouve), Toast.LENGTH_LONG).show();
			}
		});


		/*
		 * Share maison
		 */

		buttonShareMaison = findViewById(R.id.buttonShareMaison);
		buttonShareMaison.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IsForShare=true;
				if ( listeMaisonIntExt.size() != 0)
					DialogExportShare(IsForShare,getNomMaisonInt(NomMaisonAAfficher),NomMaisonAAfficher,null,ConsultActivity.this);
				else
					Toast.makeText(ConsultActivity.this, getString(R.string.Projet_non_Trouve), Toast.LENGTH_LONG).show();
			}
		});

		// These must be assigned before a house is loaded, since ChargerListePieceDsGrid writes
		// its totals into them.
		SolSurface = findViewById(R.id.SolSurface);
		MurSurface = findViewById(R.id.MurSurface);
		murEtplafSurf = findViewById(R.id.murEtplafSurf);
		TV_metre_lineaire = findViewById(R.id.TV_metre_lineaire);
	}

	private class DrawerItemClickListener implements ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			selectItem(position);

		}

		/*
		 * Action drawer
		 */

		private void selectItem(int position) {

			Intent intent;
			// Positions follow the order of drawerItem built in onCreate; an unknown position does
			// nothing.
			switch (position) {

				case 0:
					// Starts a new measurement and finishes this screen, so Back from there does
					// not return here.
					intent = new Intent(ConsultActivity.this, NewMesurActivity.class);
					startActivity(intent);
					mDrawerLayout.closeDrawers();
					if (MsavedInstanceState != null) {
						MsavedInstanceState.clear();
						MsavedInstanceState = null;
					}
					finish();
					break;

				case 1:
					mDrawerLayout.closeDrawer(Gravity.LEFT);
					break;

				case 2:

					trackerAnalitique("Action", "Share");

					// The event is logged first; the share intent itself comes from
					// Fonction_DataBase.onShareClick.
					startActivity(Fonction_DataBase.onShareClick(ConsultActivity.this));

					break;

				case 3:
					intent = new Intent(ConsultActivity.this, UpgradeActivity.class);
					startActivity(intent);
					if (MsavedInstanceState != null) {
						MsavedInstanceState.clear();
						MsavedInstanceState = null;
					}
					finish();
					break;

			}

		}
	}

	/*
	 * Charger la Liste des Maisons
	 */
	public static void MajSpinnerMaison() {

		// Re-reads the house list from disk and rebuilds listMaison with a leading empty entry;
		// adapterMaison and ExternalFileDIrAbsPath must already be set. Example: display names "A"
		// and "B" give listMaison "", "A", "B".
		listeMaisonIntExt = Traitement_fichier.lireListeMaison(ExternalFileDIrAbsPath);
		adapterMaison.clear();
		listMaison.clear();
		listMaison.add("");
		if (listeMaisonIntExt.size() != 0) {

			for (int i = 0; i < listeMaisonIntExt.size(); i++) {

				listMaison.add(listeMaisonIntExt.get(i).get(1));

			}

		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_modify, menu);
		return true;
	}


	/*
	 * Action si click Back
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and only asks for confirmation; finish happens only through the
		// yes button. Other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A new confirmation dialog is inflated on each Back press; the activity closes only
			// from its yes button.
			final View promptsView = getLayoutInflater().inflate(R.layout.layout_dialog_deux_bouton_text_view, null);
			AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
			alertDialogBuilderUserInput.setCancelable(true).setView(promptsView);
			final Button cancel = promptsView.findViewById(R.id.cancel);
			final Button yes = promptsView.findViewById(R.id.button3);
			cancel.setText(android.R.string.cancel);
			yes.setText(android.R.string.yes);
			final TextView Titre = promptsView.findViewById(R.id.Viewtext);
			Titre.setText(R.string.confirmQuit);

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialQuiterApp.dismiss();
				}
			});
			yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialQuiterApp.dismiss();
					finish();
				}
			});

			// The button listeners read DialQuiterApp when clicked, and it is assigned here before
			// show, so they dismiss this same dialog.
			DialQuiterApp = alertDialogBuilderUserInput.create();
			DialQuiterApp.show();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Run after state restoration so the drawer indicator matches whether the drawer is open.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		mDrawerToggle.onConfigurationChanged(newConfig);
	}


	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// Those are values that can be restored by overriding onCreate() or onRestoreInstanceState(Bundle)
		outState.putString("NomProjet", NomProjet);
		outState.putString("NomProjetUtilisateur", NomProjetUtilisateur);
		if (imageCamera != null) {
			outState.putString("imageCamera", imageCamera.getAbsolutePath());
		}
		outState.putBoolean("IntentCamPICEnCours", IntentCamPICEnCours);
		// Stores false when the grid dialog was never created, so the key is always present in the
		// bundle.
		if (dialogGrillProj != null)
			outState.putBoolean("GrilleAfficher", dialogGrillProj.isShowing());
		else
			outState.putBoolean("GrilleAfficher", false);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Menu de la toolBar About
	 */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle your other action bar items...
		switch (item.getItemId()) {

			// Shows the about layout in a dialog; the OK listener is empty, and the button just
			// closes it.
			case R.id.About:

				View promptsView = getLayoutInflater().inflate(R.layout.layout_icon_about, null);
				AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
				alertDialogBuilderUserInput.setCancelable(true).setView(promptsView).setPositiveButton(getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});
				alertDialogBuilderUserInput.show();
				return true;

			case R.id.RGPD:

				// Resets the stored ad consent and sets RGPD_Verified back to false in
				// localPreferences, the same file checked for PackPRO in onCreate.
				ConsentInformation consentInformation = ConsentInformation.getInstance(this);
				consentInformation.reset();
				SharedPreferences localPreferences = getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
				localPreferences.edit().putBoolean("RGPD_Verified", false).apply();
				Toast.makeText(ConsultActivity.this, getString(R.string.done), Toast.LENGTH_LONG).show();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Gerer le resultat des intents
	 */
	@SuppressLint("WrongConstant")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/*
		 * Intent de chargement image depuis la gallerie
		 */
		if (requestCode == PICK_IMAGE_From_Modif_Piece && resultCode == RESULT_OK) {
			// Any result other than RESULT_OK, for any request code, unlocks the screen
			// orientation, so a cancelled camera or picker does not leave the screen locked.
			ConsultActivity.IntentCamPICEnCours = false;

			// A gallery result without a data URI shows the image-not-found toast instead of
			// starting a task.
			if (data.getData() != null) {
				new PickPictureAsync(data.getData(), data).execute();
			} else
				Toast.makeText(ConsultActivity.this, getString(R.string.Image_non_trouve), Toast.LENGTH_LONG).show();
		} else if (resultCode != RESULT_OK)
			unlockScreenOrientation();

		/*
		 * Intent de chargement image tackpicture
		 */
		if (requestCode == TACK_PICTURE_From_Modif_Piece && resultCode == RESULT_OK) {
			ConsultActivity.IntentCamPICEnCours = false;
			// The task reads the static imageCamera, which onRestoreInstanceState rebuilds if the
			// activity was recreated during the capture.
			new TackPictureAsync().execute();

		} else if (resultCode != RESULT_OK)
			unlockScreenOrientation();

		/**
		 * Intent pour la sauvegarde de Pdf
		 */


		if (requestCode == CREATE_FILE_REQUEST_CODEForSavePdf && resultCode == RESULT_OK) {

			// The URI is the document the user created in the picker; generation also uses the
			// static internal and display names of the house that was loaded.
			Uri uri = data.getData();
			new UIClass.GenCsv_Pdf_Async(IsForShare,this, "pdf", NomMaisonAAfficherInt, NomMaisonAAfficher, uri).execute();

		} else if (resultCode != RESULT_OK)
			unlockScreenOrientation();

		/**
		 * Intent pour la sauvegarde de Csv
		 */


		if (requestCode == CREATE_FILE_REQUEST_CODEForSaveCsv && resultCode == RESULT_OK) {

			Uri uri = data.getData();
			new UIClass.GenCsv_Pdf_Async(IsForShare,this, "csv", NomMaisonAAfficherInt, NomMaisonAAfficher, uri).execute();

		} else if (resultCode != RESULT_OK)
			unlockScreenOrientation();

	}

	/**
	 * Rotates with a Matrix and filtering into a new bitmap; for 90 or 270 degrees the sides swap,
	 * so a 400x300 source becomes 300x400. The source bitmap is not recycled.
	 */
	private Bitmap rotateImage (Bitmap src,float degree)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(src,0,0,src.getWidth(),src.getHeight(),matrix,true);
	}

	/**
	 * Portrait is kept as fixed portrait; any other orientation becomes sensor landscape, which
	 * still allows both landscape directions. context must be an Activity because of the cast.
	 */
	private static void lockScreenOrientation(Context context) {
		int currentOrientation = context.getResources().getConfiguration().orientation;
		if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
			((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	/**
	 * SENSOR lets the screen follow the device again in every orientation.
	 */
	private void unlockScreenOrientation() {
		ConsultActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}



	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restore UI state from the savedInstanceState.
		// This bundle has also been passed to onCreate.
		NomProjet = savedInstanceState.getString("NomProjet");
		NomProjetUtilisateur = savedInstanceState.getString("NomProjetUtilisateur");
		ConsultActivity.IntentCamPICEnCours = savedInstanceState.getBoolean("IntentCamPICEnCours", false);
		if (savedInstanceState.getString("imageCamera") != null)
			imageCamera = new File(Objects.requireNonNull(savedInstanceState.getString("imageCamera")));
	}

	@Override
	protected void onDestroy() {
		// Recycles the static bitmaps and drops static references so a later instance of this
		// activity does not reuse objects tied to this one.
		super.onDestroy();
		if (dialogGrillProj != null) {
			dialogGrillProj.cancel();
			dialogGrillProj = null;
		}
		if (bmp != null) {
			bmp.recycle();
			bmp = null;
		}
		if (bitmapCanvas != null) {
			bitmapCanvas.recycle();
			bitmapCanvas = null;
		}
		if (bitmapPunaise != null) {
			bitmapPunaise.recycle();
			bitmapPunaise = null;
		}
		if (listeMaisonIntExt != null)
			listeMaisonIntExt.clear();
		if (ourNewCanvas != null)
			ourNewCanvas = null;
		if (adapterGrid != null)
			adapterGrid = null;
		ThreadshouldContinue = false;
	}

	/*
	 * Retour des permissions
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_WRITE_STORAGE: {
				// An empty grantResults, as from a cancelled request, counts as a denial here and
				// in the photo case.
				if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					Toast.makeText(ConsultActivity.this, getString(R.string.AppNeedAccesStorage), Toast.LENGTH_LONG).show();
					finish();
				}
				// on enchaine volontairement sur le traitement de la prise de photo
			}
			case MY_PERMISSIONS_REQUEST_ForTackePhoto: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					LancementTackePhoto(this);
				} else {
					Toast.makeText(ConsultActivity.this, getString(R.string.AppNeedAccesStorage), Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	}

	/**
	 * Creates a uniquely named file in the public Pictures dir and asks the camera to write into
	 * it. createTempFile turns "JPEG_yyyyMMdd_HHmmss_" into a name with added digits and ".jpg".
	 * On IOException imageCamera stays null and the camera is not started. context must be an
	 * Activity because of the casts below.
	 */
	public static void LancementTackePhoto(Context context) {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES);
		if (!storageDir.exists()) {
			//noinspection ResultOfMethodCallIgnored
			storageDir.mkdirs();
		}
		// Reset first so a failed file creation leaves imageCamera null instead of pointing to an
		// older photo.
		imageCamera = null;
		try {
			imageCamera = File.createTempFile(
					imageFileName,  /* prefix */
					".jpg",         /* suffix */
					storageDir      /* directory */
			);
		} catch (IOException e) {
			// Error occurred while creating the File
			e.printStackTrace();
			return;
		}

		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri outputFileUri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

			outputFileUri = FileProvider.getUriForFile(context, "vin.sans.appli.surfacecalculator.free.provider", imageCamera);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			// Orientation is locked before launch and unlocked in onActivityResult on failure or
			// in TackPictureAsync.onPostExecute.
			IntentCamPICEnCours = true;
			lockScreenOrientation(context);

		} else {
			// Older versions accept a plain file URI; the read/write grant goes to one fixed
			// camera package only.
			outputFileUri = Uri.fromFile(imageCamera);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			context.grantUriPermission("com.google.android.GoogleCamera", outputFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			IntentCamPICEnCours = true;
			lockScreenOrientation(context);
		}

		((Activity) context).startActivityForResult(cameraIntent,
				TACK_PICTURE_From_Modif_Piece);
	}

	/**
	 * Trackeur Analityque
	 */
	public static void trackerAnalitique(String category, String action) {

		// tracker is created only in onCreate, so this requires an instance of the activity to
		// have been created in the process first.
		tracker.send(new HitBuilders.EventBuilder().setCategory(category)
				.setAction(action).build());
	}

	/**
	 * Charger les pieces de la maison a partie du Xml
	 */
	public static void ChargerListePieceDsGrid (String nomMaison,Context context) {
		// Resolves the internal name, then either empties the grid and totals when the house has
		// no rooms, or adds each room with its picture and then writes the four totals.
		NomMaisonAAfficherInt = getNomMaisonInt(nomMaison);
		int NombreDePiece = Traitement_Xml.GetNbDePiece(NomMaisonAAfficherInt, ExternalFileDIrAbsPath);
		Uri myUri;
		if (NombreDePiece == 0) {
			ListePieceGridViewAdapter.isEmpty(true);
			adapterGrid.notifyDataSetChanged();
			for (TextView total : new TextView[]{SolSurface, MurSurface, murEtplafSurf, TV_metre_lineaire})
				total.setText("");

		} else {
			for (int i = 0; i < NombreDePiece; i++) {
				listemesurePiece = Traitement_Xml.GetInfoPiece(i, NomMaisonAAfficherInt, ExternalFileDIrAbsPath, context);

				// An empty or "0" linear metre is recomputed as twice the sum of indexes 7 and 8
				// and written back to the XML; example: 4.0 and 3.5 give (4.0 + 3.5) * 2 = 15.0,
				// stored as "15.0". Indexes 7 and 8 must parse as floats, or parseFloat throws
				// NumberFormatException.
				if (listemesurePiece.get(26).equals("") | listemesurePiece.get(26).equals("0")) { /*Recalcul du metre lineaire s'il est vide*/
					DecimalFormat df = new DecimalFormat("0.0");
					float metreLinaire = (Float.parseFloat(listemesurePiece.get(7)) + Float.parseFloat(listemesurePiece.get(8))) * 2;
					Traitement_Xml.MajNewMetreLinaire(NomMaisonAAfficherInt, listemesurePiece.get(0), df.format(metreLinaire), context);
				}

				// The marker "NomImagePiece" stands for a room without its own picture, which then
				// uses image_file.jpg at the directory root; otherwise the path is the directory,
				// the internal house name, then the name from index 10 plus ".jpg".
				if (listemesurePiece.get(10).equals("NomImagePiece"))
					myUri = Uri.fromFile(new File(ExternalFileDIrAbsPath + "/", "image_file.jpg"));
				else
					myUri = Uri.fromFile(new File(ExternalFileDIrAbsPath + NomMaisonAAfficherInt + "/", listemesurePiece.get(10) + ".jpg"));
				// The adapter's empty flag is cleared before each room is added, so a grid emptied
				// earlier shows rooms again.
				ListePieceGridViewAdapter.isEmpty(false);

				ChargerGridView(listemesurePiece, myUri,context);

			}

			// Only houses with at least one room reach this point; with zero rooms the four
			// totals are emptied above. Indexes 0 to 3 fill floor, wall, wall-and-ceiling
			// and linear-metre texts, and index 4 is the unit. Example: "12.5" with unit "m" shows
			// "12.5m²". The linear metre gets no ².
			String[] SurfaceTotalMaison = Traitement_Xml.GetSurfTotalMaison(NomMaisonAAfficherInt, Objects.requireNonNull(context.getExternalFilesDir(null)).getAbsolutePath(),context);
			SolSurface.setText(Fonction_DataBase.replaceArabicNumbers(SurfaceTotalMaison[0]) + SurfaceTotalMaison[4] + '\u00B2');
			MurSurface.setText(Fonction_DataBase.replaceArabicNumbers(SurfaceTotalMaison[1]) + SurfaceTotalMaison[4] + '\u00B2');
			murEtplafSurf.setText(Fonction_DataBase.replaceArabicNumbers(SurfaceTotalMaison[2]) + SurfaceTotalMaison[4] + '\u00B2');
			TV_metre_lineaire.setText(Fonction_DataBase.replaceArabicNumbers(SurfaceTotalMaison[3]) + SurfaceTotalMaison[4]);

		}
	}

	/**
	 * Ajouter une piece et son image dans la grille
	 */
	private static void ChargerGridView( ArrayList<String> resultat_piece_xml,
									   Uri myUri,Context context) {

		// The picture is sampled down to about 400x400; when decoding yields null the room is not
		// added and the grid is not refreshed.
		Bitmap bitmap = BitmapResize.decodeSampledBitmapFromUri(context, myUri, 400, 400);

		if (bitmap != null) {
			ListePieceGridViewAdapter.addPieceInGrid(resultat_piece_xml, bitmap);
			adapterGrid.notifyDataSetChanged();
		}

	}

	private static String getNomMaisonInt(String NomMaisonAAfficherExt) {
		// Linear search on display names: the first match wins when names repeat, and null is
		// returned when none matches.
		for (int i = 0; i < listeMaisonIntExt.size(); i++) {
			if (listeMaisonIntExt.get(i).get(1).equals(NomMaisonAAfficherExt)) {
				return listeMaisonIntExt.get(i).get(0);
			}
		}
		return null;
	}

	/*
	 * Async
	 */

	@SuppressLint("StaticFieldLeak")
	public class PickPictureAsync extends AsyncTask<Void, Integer, Void> {
		final Intent data;
		Uri uri;

		public PickPictureAsync(Uri uri, Intent data) {
			this.data = data;
			this.uri = uri;

		}

		/**
		 * Runs on the UI thread: shows an indeterminate progress dialog and locks the orientation
		 * so a rotation cannot recreate the activity while the task holds it; onPostExecute
		 * dismisses the dialog and unlocks.
		 */
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(ConsultActivity.this, getString(R.string.attendreSVP),
					getString(R.string.opeEnCours), true);
			lockScreenOrientation(ConsultActivity.this);
		}


		@Override
		protected Void doInBackground(Void... voids) {
			// BitmapResize.getOrientation gives the rotation in degrees, or -1 when it cannot;
			// only -1 takes the cache path below, which copies the content to a temporary file so
			// ExifInterface can read it by path.
			int orientation= BitmapResize.getOrientation(getApplicationContext(),uri);

			/**
			 * Si l'orientation n'est pas disponible on passe par le cache pour l'obtenir
			 */
			if(orientation==-1) {

				Traitement_fichier.savefileFromCloudToCache(uri,getExternalCacheDir() + "/tempFile");
				File file = new File(getExternalCacheDir(), "/tempFile");
				ExifInterface exif=null;
				try {
					exif = new ExifInterface(file.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
				if(exif!=null) {
					// The EXIF code is turned into degrees, as the query above gives them.
					switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
						case ExifInterface.ORIENTATION_ROTATE_90: orientation = 90; break;
						case ExifInterface.ORIENTATION_ROTATE_180: orientation = 180; break;
						case ExifInterface.ORIENTATION_ROTATE_270: orientation = 270; break;
					}
				}

				// Other EXIF codes leave orientation at -1, which the rotation switch ignores; the
				// bitmap comes from the cached copy, not from the URI.
				bmp = BitmapResize.decodeSampledBitmapFromFile(file, 400, 400);

			}
			else {
				bmp = BitmapResize.decodeSampledBitmapFromUri(ConsultActivity.this, uri, 400, 400);
			}


			// Example: a 400x300 sample with orientation 90 is replaced by a 300x400 rotated copy;
			// 0 and -1 keep the bitmap as decoded.
			switch (orientation) {
				case 90:
					bmp = rotateImage(bmp, 90);
					break;
				case 180:
					bmp = rotateImage(bmp, 180);
					break;
				case 270:
					bmp = rotateImage(bmp, 270);
					break;
			}


			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}


		@Override
		protected void onPostExecute(Void aVoid) {

			// A null bitmap only shows a toast; otherwise the picture goes to UIClass.imageView, a
			// static view owned by that class.
			if (bmp == null)
				Toast.makeText(ConsultActivity.this, getString(R.string.Image_non_trouve), Toast.LENGTH_LONG).show();
			else
				UIClass.imageView.setImageBitmap(bmp);
			// dismiss can throw IllegalArgumentException when the dialog's window is no longer
			// attached, so the exception is caught and ignored.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				try {

					mProgressDialog.dismiss();
				} catch (IllegalArgumentException e) {
				}

			}
			unlockScreenOrientation();

		}

	}

	@SuppressLint("StaticFieldLeak")
	public class TackPictureAsync extends AsyncTask<Void, Integer, Void> {

		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(ConsultActivity.this, getString(R.string.attendreSVP),
					getString(R.string.opeEnCours), true);
			lockScreenOrientation(ConsultActivity.this);
		}


		@Override
		protected Void doInBackground(Void... voids) {

			// When EXIF cannot be read the orientation falls back to 0, so the photo is shown
			// unrotated.
			ExifInterface exif = null;
			try {
				exif = new ExifInterface(imageCamera.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
			int orientation = exif == null ? 0 : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

			bmp = BitmapResize.decodeSampledBitmapFromFile(imageCamera,400,400);


			// Unlike PickPictureAsync, this switch compares raw EXIF codes directly, without
			// converting them to degrees first.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					bmp = rotateImage(bmp, 90);
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					bmp = rotateImage(bmp, 180);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					bmp = rotateImage(bmp, 270);
					break;
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}


		@Override
		protected void onPostExecute(Void aVoid) {

			// A null bitmap leaves the current image as it was, without a toast.
			if (bmp != null)
				UIClass.imageView.setImageBitmap(bmp);
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				try {

					mProgressDialog.dismiss();
				} catch (IllegalArgumentException e) {
				}

			}
			unlockScreenOrientation();

		}

	}
	/**
	 * Returns true only when the permission is already granted and the code is
	 * MY_PERMISSIONS_REQUEST_ForTackePhoto. Otherwise it returns false. When not granted, it
	 * requests the permission and the answer arrives in onRequestPermissionsResult with
	 * VerifCode.
	 */
	public static boolean VerifPermission(int VerifCode, Context context) {

		// Both branches of the rationale check send the same request; no explanation is shown
		// first.
		if (ContextCompat.checkSelfPermission(context,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				ActivityCompat.requestPermissions((Activity) context,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						VerifCode);

			} else {


				ActivityCompat.requestPermissions((Activity) context,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						VerifCode);

			}

		} else if (VerifCode == MY_PERMISSIONS_REQUEST_ForTackePhoto) {
			return true;
		}

		return false;

	}

	public void PermissionExportPDF(String typefichier) {

		// Covers both formats despite its name. With the permission granted it opens the document
		// creator; the answer comes back to onActivityResult under the CSV or PDF request code.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						MY_PERMISSIONS_REQUEST_EXPORT_PDF);

			} else {


				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						MY_PERMISSIONS_REQUEST_EXPORT_PDF);

				// In this branch generation starts at once with a null URI, without waiting for
				// the permission answer.
				new UIClass.GenCsv_Pdf_Async(IsForShare,this, typefichier, NomMaisonAAfficherInt, NomMaisonAAfficher, null).execute();
            }

		} else {

			// The suggested file name is the display name plus the format; example: house "A" and
			// "csv" give "A.csv".
			intentSaveExternalStore.putExtra(Intent.EXTRA_TITLE, NomMaisonAAfficher+"."+typefichier);
			if(typefichier.equals("csv")) {
				intentSaveExternalStore.setType("application/txt");//fichier text
				this.startActivityForResult(intentSaveExternalStore, CREATE_FILE_REQUEST_CODEForSaveCsv);
			}
			else {
				intentSaveExternalStore.setType("application/pdf");//fichier pdf
				this.startActivityForResult(intentSaveExternalStore, CREATE_FILE_REQUEST_CODEForSavePdf);

			}
		}
	}

	public void DialogExportShare( boolean IsForShare,String NomMaisonAAfficherInt, String nomMaison,Uri uri,Context context)
	{
		String Titre;
		// Only the title differs between share and export; the share or export choice reaches
		// generation through the IsForShare field, which the calling buttons set first.
		if (IsForShare)
			Titre=context.getString(R.string.TitreShare);
		else {
			Titre = context.getString(R.string.TitreExport);
		}

		// context must be an Activity because of the cast used to get its layout inflater.
		View promptsView = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_dialog_choix_format_export, null);
		AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);
		alertDialogBuilderUserInput.setCancelable(true).setView(promptsView);
		TextView Titre_dialog = promptsView.findViewById(R.id.Titre);
		Button annul = promptsView.findViewById(R.id.BoutonAnnul);
		Button BoutonPDF = promptsView.findViewById(R.id.BoutonPDF);
		Button BoutonCSV = promptsView.findViewById(R.id.BoutonCSV);
		annul.setText(android.R.string.cancel);
		Titre_dialog.setText(Titre);
		final Dialog dialogExportPdfCsv = alertDialogBuilderUserInput.create();

		annul.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogExportPdfCsv.dismiss();
			}
		});
		// Each format button closes the dialog before asking for the permission or opening the
		// picker.
		BoutonPDF.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogExportPdfCsv.dismiss();

				PermissionExportPDF("pdf");

			}
		});

		BoutonCSV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogExportPdfCsv.dismiss();

				PermissionExportPDF("csv");
			}
		});
		dialogExportPdfCsv.show();
	}

}
