/*
 * Collects one room's measurements, computes its areas live and saves the room into a house chosen
 * from a spinner. Every numeric field's watcher calls calcul, which parses all fields into float
 * fields and shows floor area, wall area (minus openings, plus extras), walls-plus-ceiling area
 * and perimeter. The Save button validates the house and room name, packs the values into a
 * 42-entry string list through getValeurPiece, writes the optional photo and passes the list to
 * Traitement_Xml. The photo sits in the static bmp; the gallery and camera async tasks fill it and
 * rotate it from EXIF, and a temp file carries it across recreation. Start-up also runs first-run
 * migration, ad consent, analytics and the navigation drawer.
 */
package vin.sans.appli.surfacecalculator.free.Activities;

import android.Manifest;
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
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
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
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import vin.sans.appli.surfacecalculator.free.Adapters.DrawerItemCustomAdapter;
import vin.sans.appli.surfacecalculator.free.Adapters.ObjectDrawerItem;
import vin.sans.appli.surfacecalculator.free.BitmapResize;
import vin.sans.appli.surfacecalculator.free.FilesManagement.Traitement_Xml;
import vin.sans.appli.surfacecalculator.free.FilesManagement.Traitement_fichier;
import vin.sans.appli.surfacecalculator.free.Fonction_DataBase;
import vin.sans.appli.surfacecalculator.free.R;
import vin.sans.appli.surfacecalculator.free.UI.UIClass;

/**
 * Several members are static so the static helpers MajSpinnerMaison and trackerAnalitique can
 * reach them without an instance. onCreate sets them, so those helpers work only after an instance
 * has gone through onCreate.
 */
public class NewMesurActivity extends AppCompatActivity
{
    // Les données pour le navigation drawer
    private Toolbar mToolbar;
    /**
     * Needed by the drawer item handler to close the drawer after the New entry is picked.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * Drives the toolbar's drawer icon; onPostCreate and onConfigurationChanged forward to it so
     * the icon matches the drawer state after a restore or a configuration change.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    // Dialog de la class
    private Dialog DialQuiterApp;

    /**
     * Request code passed to requestPermissions by onCreate and echoed back to
     * onRequestPermissionsResult, where the switch matches it.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 88;
    private static final int MY_PERMISSIONS_REQUEST_ForTackePhoto = 89;

    /**
     * Shared by all three async tasks: each onPreExecute stores a new modal dialog here, and the
     * matching onPostExecute dismisses whatever dialog the field holds at that moment.
     */
    private ProgressDialog mProgressDialog;

    /**
     * App-specific external files directory with a trailing slash. onCreate sets it only when
     * external storage is mounted. It is static so the static MajSpinnerMaison can list houses
     * from it, and the save path also uses it to check for an existing room.
     */
    private static String ExternalFileDIrAbsPath;

    /**
     * Room name; Save refuses an empty name and clears this field itself after a save, because
     * ResetVal leaves it alone.
     */
    EditText Edit_nom_piece;
    /**
     * Height, length and width of the room, then the quantity field of each of the five opening
     * rows.
     */
    EditText EditH, EditL, Editl, EditT_qte1, EditT_qte2, EditT_qte3, EditT_qte4, EditT_qte5;
    EditText EditT_ouvl1, EditT_ouvl2, EditT_ouvl3, EditT_ouvl4, EditT_ouvl5;
    EditText EditT_h1, EditT_h2, EditT_h3, EditT_h4, EditT_h5;
	/**
	 * Free-text comment saved at index 9 of the room list and cleared by ResetVal.
	 */
	EditText EditT_Comment;
    /**
     * Extra rows mirror the opening rows field for field, but calcul adds their area to the walls
     * instead of subtracting it.
     */
    EditText Extra_EditT_qte1, Extra_EditT_qte2, Extra_EditT_qte3, Extra_EditT_qte4, Extra_EditT_qte5;
    EditText Extra_EditT_ouvl1, Extra_EditT_ouvl2, Extra_EditT_ouvl3, Extra_EditT_ouvl4, Extra_EditT_ouvl5;
    EditText Extra_EditT_h1, Extra_EditT_h2, Extra_EditT_h3, Extra_EditT_h4, Extra_EditT_h5;
    /**
     * Result views written by calcul; getValeurPiece copies their displayed text, unit suffix
     * included, into the saved list.
     */
    TextView TvSurface, TvSurface_mur, TvSurfaceMurPlaf, TV_metre_lineaire;
    /**
     * Toggles that only show or hide the opening and extra panels.
     */
    ToggleButton TbOuverture, TbExtra;
    /**
     * Parsed copies of the form fields. Every calcul call refreshes them, and getValeurPiece reads
     * them at save time; empty or half-typed input counts as 0.
     */
    float val_H, val_L, val_l;
    float val_l_ouv1, val_h_ouv1;
    float val_l_ouv2, val_h_ouv2; 
    float val_l_ouv3, val_h_ouv3; 
    float val_l_ouv4, val_h_ouv4;
    float val_l_ouv5, val_h_ouv5;
    /**
     * Quantity of each opening row; row n removes quantity × width × height from the wall area.
     */
    float val_qte_ouv1, val_qte_ouv2, val_qte_ouv3, val_qte_ouv4, val_qte_ouv5;
    /**
     * Quantities of the extra rows; row n adds quantity × width × height to the wall area.
     */
    float Extra_val_qte_ouv1, Extra_val_qte_ouv2, Extra_val_qte_ouv3, Extra_val_qte_ouv4, Extra_val_qte_ouv5;
    float Extra_val_l_ouv1, Extra_val_h_ouv1;
    float Extra_val_l_ouv2, Extra_val_h_ouv2;
    float Extra_val_l_ouv3, Extra_val_h_ouv3;
    float Extra_val_l_ouv4, Extra_val_h_ouv4;
    float Extra_val_l_ouv5, Extra_val_h_ouv5;
    /**
     * Text of the selected unit item. calcul appends it to every displayed result and stores it as
     * PrefUnit.
     */
    String unite;
    /**
     * Unit read from PrefUnit at start-up. Only "m" and "ft" move the spinner; any other value,
     * including the empty default, leaves it at its initial position.
     */
    String Unitspinner;
    /**
     * The "Pref" file holding the unit. It is separate from "localPreferences", which holds the
     * first-run, pro and consent flags.
     */
    SharedPreferences preferences;
    /**
     * Bundle given to onCreate, kept so drawer navigation can clear it before this activity
     * finishes.
     */
    private Bundle MsavedInstanceState;

    /**
     * Both flags are read from the default preferences when a result with request code GoToSetting
     * arrives.
     */
    private Boolean ShakeActive;
    static Boolean VibrationActive;

    /**
     * Request code 0, compared in onActivityResult to reload the settings flags.
     */
    private static final int GoToSetting = 0;

    /**
     * Static so it is built once per process in onCreate and reused by every later instance and by
     * trackerAnalitique.
     */
    private static Tracker tracker;

    /**
     * Panels shown or hidden by OuvertureShowHide and ExtraShowHide.
     */
    LinearLayout LinLayOuverture, LinLayExtra;
    /**
     * Scrolled to the bottom when the new-house entry is picked.
     */
    ScrollView ScrollView;
    ImageButton infoImage;

    /**
     * Current photo-source dialog. Its buttons dismiss it through this field, and onDestroy
     * cancels it so it does not outlive the activity window.
     */
    private Dialog dialogNewPicture;
    /**
     * Shows bmp; cleared after a successful save.
     */
    ImageView PhotoPiece;
    /**
     * Save button wired in onCreate to the validation and write sequence.
     */
    Button BoutonSave;
    /**
     * Unit spinner filled from the choix_unite array; the text of the selected item becomes the
     * unit suffix.
     */
    Spinner choix_unite;
    /**
     * Static so MajSpinnerMaison can refill and reselect it; onCreate assigns it before the first
     * refill.
     */
    static Spinner spinner_choix_maison;
    /**
     * Wraps listMaison directly, so changes to that list show once notifyDataSetChanged is called.
     */
    static ArrayAdapter<String> adapterMaison;
    /**
     * Time-based file name given to the photo at save time and kept in instance state.
     */
    private static String nomImage;
    /**
     * Rows read from storage by MajSpinnerMaison. Fonction_DataBase.getNomMaisonInt uses them to
     * map a display name to the internal name that the save and the existence check need.
     */
    static ArrayList<ArrayList<String>> listeMaisonIntExt = new ArrayList<>();
    /**
     * Backing list of adapterMaison: an empty entry at index 0, one display name per house, then
     * the new-house entry last. House i of listeMaisonIntExt therefore sits at spinner position
     * i+1.
     */
    static List<String> listMaison = new ArrayList<String>();

    /**
     * Request code of the gallery picker, matched in onActivityResult to start PickPictureAsync.
     */
    private static final int PICK_IMAGE_secondaire_REQUEST = 2;

    /**
     * Request code of the camera capture, matched in onActivityResult to start TackPictureAsync.
     */
    private static final int TACK_PICTURE = 3;
    /**
     * Set true when the picker or camera is launched and false when a successful result arrives.
     * It is also saved and restored with the instance state.
     */
    private boolean IntentCamPICEnCours;
    /**
     * File the camera writes into. LancementTackePhoto creates it, TackPictureAsync reads it, and
     * its path goes into instance state so a recreated activity still has it.
     */
    private File imageCamera;
    /**
     * Room values built by getValeurPiece at save time: 42 strings at indices 0 to 41.
     */
    private ArrayList<String> Liste_valeur_piece = new ArrayList<>();
    /**
     * Current room photo, decoded with a 400×400 request; null means no photo. It is static, so it
     * lives past one instance until onDestroy recycles it or a save clears it.
     */
    static Bitmap  bmp;

    /**
     * Kept in a field so the load callback can call show on the same form.
     */
    private ConsentForm consentForm;

    /**
     * Always prints one decimal: 12 becomes "12.0" and 31.22 becomes "31.2". It follows the
     * default locale, so the separator may be a comma.
     */
    DecimalFormat df = new DecimalFormat("0.0");
    /**
     * Last computed results, overwritten by each calcul call.
     */
    float resultat_surf = 0;
    float resultat_surf_mur = 0;
	float resultat_surf_mur_plaf = 0;
	float resultat_metre_lineaire = 0;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        // The layout must be set before any findViewById below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_mesure);

        // Settign l'initialisation pour AdMob
        MobileAds.initialize(this, new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Création du Path externe pour l'application  dans le file system de Android
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            // The trailing slash lets callers append a file or folder name directly.
            ExternalFileDIrAbsPath=this.getExternalFilesDir(null).getAbsolutePath()+"/";
        }
        else
        {
            // Without mounted storage the path stays null; only this toast is shown and start-up
            // continues.
            Toast.makeText(NewMesurActivity.this, getString(R.string.NeedExternStorage), Toast.LENGTH_LONG).show();
        }


        // First-run setup runs before the ad check below reads PackPRO, so that flag is written as
        // false on a first launch.
        VerifyFirstRun();

        // Both the storage permission request and a consent information refresh start here.
        VerifPermission(MY_PERMISSIONS_REQUEST_WRITE_STORAGE);

        // Création de l'objet Tracker GoogleAnalytics
        if (tracker == null)
        {
            // Built only when no earlier instance in this process created the static tracker.
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(getApplicationContext());
            // Hits are batched locally and dispatched every 1800 seconds.
            analytics.setLocalDispatchPeriod(1800);

            tracker = analytics.newTracker("YOUR_GA_TRACKING_ID");
            tracker.enableExceptionReporting(true);
            tracker.enableAdvertisingIdCollection(true);
            // With automatic activity tracking, screen views are reported without explicit calls;
            // trackerAnalitique adds custom events.
            tracker.enableAutoActivityTracking(true);


        }

        // Préférences
        SharedPreferences prefs = getSharedPreferences("localPreferences", Context.MODE_PRIVATE);

        // Hidden for pro users; otherwise loaded with the consent-dependent request below.
        AdView adView2 = findViewById(R.id.adView2);

        // Pro users get no ad and no consent prompt.
        if (prefs.getBoolean("PackPRO", false))
        {
            // on cache juste la vue des publicités
            adView2.setVisibility(View.GONE);
        }
        else
        {
            // Consent is asked only when the user is in the EEA or the location is unknown, and
            // only until RGPD_Verified is set; the RGPD menu item clears that flag. The check runs
            // asynchronously, so the ad below is requested with the consent status stored before
            // this call.
            if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown() && !prefs.getBoolean("RGPD_Verified", false))
            {
                VerifGRPD();
            }

            // on charge la publicité
            Bundle extras = new Bundle();

            // Users who chose non-personalized ads get the "npa" extra set to "1", which asks
            // AdMob for non-personalized ads.
            if (ConsentInformation.getInstance(this).getConsentStatus().equals(ConsentStatus.NON_PERSONALIZED))
            {
                extras.putString("npa", "1");
            }

            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                                         .build();
            adView2.loadAd(adRequest);
        }

        // The same layout entry is used for the closed spinner and its drop-down rows.
        MsavedInstanceState = savedInstanceState;

        choix_unite = findViewById(R.id.choix_unite);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.choix_unite, R.layout.spiner_adapter_list_new_mes);
        adapter.setDropDownViewResource(R.layout.spiner_adapter_list_new_mes);
        choix_unite.setAdapter(adapter);

        // Four drawer entries, one icon each; the positions 0 to 3 are the cases handled by
        // DrawerItemClickListener.selectItem, so the string array must hold at least four items.
        String[] mDrawerListItems = getResources().getStringArray(R.array.navigation_drawer_items_array);

        mDrawerLayout = findViewById(R.id.drawer_layoutModify);
        ListView mDrawerList = findViewById(R.id.left_drawer);

        ObjectDrawerItem[] drawerItem = new ObjectDrawerItem[4];
        drawerItem[0] = new ObjectDrawerItem(android.R.drawable.ic_menu_add, mDrawerListItems[0]);
        drawerItem[1] = new ObjectDrawerItem(android.R.drawable.ic_menu_view, mDrawerListItems[1]);
        drawerItem[2] = new ObjectDrawerItem(android.R.drawable.ic_menu_share, mDrawerListItems[2]);
        drawerItem[3] = new ObjectDrawerItem(android.R.drawable.ic_menu_upload, mDrawerListItems[3]);

        DrawerItemCustomAdapter adapterDraw = new DrawerItemCustomAdapter(this, R.layout.nav_drawer_item_row, drawerItem);
        mDrawerList.setAdapter(adapterDraw);

        // Clicks are routed to selectItem by position.
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        mToolbar = findViewById(R.id.toolbar);
        // The toolbar must become the action bar before the toggle is built on it.
        setSupportActionBar(mToolbar);

        //noinspection deprecation
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.about, R.string.about)
        {
            // Rebuilding the options menu on open and close makes onCreateOptionsMenu run again.
            @Override
            public void onDrawerClosed(View view)
            {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View view)
            {
                super.onDrawerOpened(view);
                invalidateOptionsMenu();
            }
        };

        // Shows the drawer icon instead of an up arrow.
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        
        PhotoPiece = findViewById(R.id.image1);
        // Unit preference file, read here and written by calcul.
        preferences = getSharedPreferences("Pref", MODE_PRIVATE);
        Unitspinner = preferences.getString("PrefUnit", "");
        // Restoring the unit here, before ResetVal triggers calcul, matters: calcul writes the
        // selected item back to PrefUnit, so it saves the restored unit instead of the spinner's
        // initial one.
        if (Unitspinner.equals("m"))
        {
            choix_unite.setSelection(0);
        }
        if (Unitspinner.equals("ft"))
        {
            choix_unite.setSelection(1);
        }

        // Lookup of every input and result view that calcul, ResetVal and getValeurPiece touch;
        // all must be assigned before ResetVal runs.
        EditH = findViewById(R.id.EditT_H);
        EditL = findViewById(R.id.EditT_L);
        Editl = findViewById(R.id.EditT_l);
        EditT_qte1 = findViewById(R.id.EditT_qte1);
        EditT_ouvl1 = findViewById(R.id.EditT_ouvl1);
        EditT_h1 = findViewById(R.id.EditT_h1);
        EditT_qte2 = findViewById(R.id.EditT_qte2);
        EditT_ouvl2 = findViewById(R.id.EditT_ouvl2);
        EditT_h2 = findViewById(R.id.EditT_h2);
        EditT_qte3 = findViewById(R.id.EditT_qte3);
        EditT_ouvl3= findViewById(R.id.EditT_ouvl3);
        EditT_h3 = findViewById(R.id.EditT_h3);
        EditT_qte4 = findViewById(R.id.EditT_qte4);
        EditT_ouvl4 = findViewById(R.id.EditT_ouvl4);
        EditT_h4 = findViewById(R.id.EditT_h4);
        EditT_qte5 = findViewById(R.id.EditT_qte5);
        EditT_ouvl5 = findViewById(R.id.EditT_ouvl5);
        EditT_h5 = findViewById(R.id.EditT_h5);
        TvSurface = findViewById(R.id.SolSurface);
        TvSurface_mur = findViewById(R.id.MurSurface);
        TvSurfaceMurPlaf= findViewById(R.id.murEtplafSurf);
        choix_unite = findViewById(R.id.choix_unite);
        Edit_nom_piece = findViewById(R.id.EditTextNomPiece);
		EditT_Comment = findViewById(R.id.EditT_Comment);
        ScrollView = findViewById(R.id.scroll);
        TbOuverture = findViewById(R.id.TbOuverture);
        LinLayOuverture = findViewById(R.id.LinLayOuverture);

        infoImage = findViewById(R.id.infoImage);
        TV_metre_lineaire = findViewById(R.id.TV_metre_lineaire);

        TbExtra = findViewById(R.id.TbExtra);
        LinLayExtra = findViewById(R.id.LinLayExtra);
        Extra_EditT_qte1 = findViewById(R.id.Extra_EditT_qte1);
        Extra_EditT_ouvl1 = findViewById(R.id.Extra_EditT_ouvl1);
        Extra_EditT_h1 = findViewById(R.id.Extra_EditT_h1);
        Extra_EditT_qte2 = findViewById(R.id.Extra_EditT_qte2);
        Extra_EditT_ouvl2 = findViewById(R.id.Extra_EditT_ouvl2);
        Extra_EditT_h2 = findViewById(R.id.Extra_EditT_h2);
        Extra_EditT_qte3 = findViewById(R.id.Extra_EditT_qte3);
        Extra_EditT_ouvl3= findViewById(R.id.Extra_EditT_ouvl3);
        Extra_EditT_h3 = findViewById(R.id.Extra_EditT_h3);
        Extra_EditT_qte4 = findViewById(R.id.Extra_EditT_qte4);
        Extra_EditT_ouvl4 = findViewById(R.id.Extra_EditT_ouvl4);
        Extra_EditT_h4 = findViewById(R.id.Extra_EditT_h4);
        Extra_EditT_qte5 = findViewById(R.id.Extra_EditT_qte5);
        Extra_EditT_ouvl5 = findViewById(R.id.Extra_EditT_ouvl5);
        Extra_EditT_h5 = findViewById(R.id.Extra_EditT_h5);

        // Every numeric field gets the same kind of watcher. Any change recomputes all results
        // through calcul, so no per-field state has to stay consistent.
        EditH.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                calcul();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        EditL.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                calcul();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        Editl.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                calcul();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        // Opening rows follow the same pattern: each of quantity, width and height triggers a full
        // recompute.
        EditT_qte1.addTextChangedListener(new TextWatcher()
        { 
        	
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
        	} 
        	@Override 
    		public void afterTextChanged(Editable s)
	        { 
        	} 
		});
        EditT_ouvl1.addTextChangedListener(new TextWatcher()
        {
        	
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
        	} 
        	@Override 
    		public void afterTextChanged(Editable s)
	        { 
        	} 
    	}); 
        EditT_h1.addTextChangedListener(new TextWatcher()
        {
        	
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
        	} 
        	@Override 
    		public void afterTextChanged(Editable s)
	        { 
        	} 
    	}); 
        
        EditT_qte2.addTextChangedListener(new TextWatcher()
        { 
        	
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
        	} 
        	@Override 
    		public void afterTextChanged(Editable s)
	        { 
        	}
    	});
        EditT_ouvl2.addTextChangedListener(new TextWatcher() 
        { 
        	
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
	        } 
	        @Override 
    		public void afterTextChanged(Editable s)
	        { 
	        } 
    	}); 
        EditT_h2.addTextChangedListener(new TextWatcher() 
        { 
        	
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
	        } 
	        @Override 
    		public void afterTextChanged(Editable s)
	        { 
	        } 
    	}); 
        
        EditT_qte3.addTextChangedListener(new TextWatcher() 
        { 
        	
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
	        } 
	        @Override 
    		public void afterTextChanged(Editable s)
	        { 
	        }
    	});
        EditT_ouvl3.addTextChangedListener(new TextWatcher()
        { 
        	
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
	        } 
	        @Override 
    		public void afterTextChanged(Editable s)
	        { 
	        }
    	});
        EditT_h3.addTextChangedListener(new TextWatcher() 
        { 
        	
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
	        }
	        @Override 
    		public void afterTextChanged(Editable s)
	        { 
	        } 
    	});
        
        EditT_qte4.addTextChangedListener(new TextWatcher()
        { 
        	
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
	        }
	        @Override 
    		public void afterTextChanged(Editable s)
	        { 
	        }
    	});
        EditT_ouvl4.addTextChangedListener(new TextWatcher()
        {

        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
	        } 
	        @Override 
    		public void afterTextChanged(Editable s)
	        { 
	        }
    	});
        EditT_h4.addTextChangedListener(new TextWatcher()
        { 
    
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
	        } 
	        @Override 
    		public void afterTextChanged(Editable s)
	        { 
	        }
    	});
        
        EditT_qte5.addTextChangedListener(new TextWatcher()
        {

        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
	        } 
	        @Override 
    		public void afterTextChanged(Editable s)
	        { 
	        }
    	});
        EditT_ouvl5.addTextChangedListener(new TextWatcher() 
        { 
        	
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
	        } 
	        @Override 
    		public void afterTextChanged(Editable s)
	        { 
	        }
    	});
        EditT_h5.addTextChangedListener(new TextWatcher() 
        { 
        	
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
	        } 
	        @Override 
    		public void afterTextChanged(Editable s)
	        { 
	        }
    	});
        
        // Extra rows use the same watcher, so their added area updates as the user types.
        Extra_EditT_qte1.addTextChangedListener(new TextWatcher()
        { 
        	
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
        	} 
        	@Override 
    		public void afterTextChanged(Editable s)
	        { 
        	} 
		});
        Extra_EditT_ouvl1.addTextChangedListener(new TextWatcher()
        {
        	
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
        	} 
        	@Override 
    		public void afterTextChanged(Editable s)
	        { 
        	} 
    	}); 
        Extra_EditT_h1.addTextChangedListener(new TextWatcher()
        {
        	
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
        	} 
        	@Override 
    		public void afterTextChanged(Editable s)
	        { 
        	} 
    	}); 
        
        Extra_EditT_qte2.addTextChangedListener(new TextWatcher()
        { 
        	
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
        	} 
        	@Override 
    		public void afterTextChanged(Editable s)
	        { 
        	}
    	});
        Extra_EditT_ouvl2.addTextChangedListener(new TextWatcher() 
        { 
        	
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
	        } 
	        @Override 
    		public void afterTextChanged(Editable s)
	        { 
	        } 
    	}); 
        Extra_EditT_h2.addTextChangedListener(new TextWatcher() 
        { 
        	
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
	        } 
	        @Override 
    		public void afterTextChanged(Editable s)
	        { 
	        } 
    	}); 
        
        Extra_EditT_qte3.addTextChangedListener(new TextWatcher() 
        { 
        	
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
	        } 
	        @Override 
    		public void afterTextChanged(Editable s)
	        { 
	        }
    	});
        Extra_EditT_ouvl3.addTextChangedListener(new TextWatcher()
        { 
        	
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
	        } 
	        @Override 
    		public void afterTextChanged(Editable s)
	        { 
	        }
    	});
        Extra_EditT_h3.addTextChangedListener(new TextWatcher() 
        { 
        	
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
	        }
	        @Override 
    		public void afterTextChanged(Editable s)
	        { 
	        } 
    	});
        
        Extra_EditT_qte4.addTextChangedListener(new TextWatcher()
        { 
        	
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
	        }
	        @Override 
    		public void afterTextChanged(Editable s)
	        { 
	        }
    	});
        Extra_EditT_ouvl4.addTextChangedListener(new TextWatcher()
        {

        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
	        } 
	        @Override 
    		public void afterTextChanged(Editable s)
	        { 
	        }
    	});
        Extra_EditT_h4.addTextChangedListener(new TextWatcher()
        { 
    
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
	        } 
	        @Override 
    		public void afterTextChanged(Editable s)
	        { 
	        }
    	});
        
        Extra_EditT_qte5.addTextChangedListener(new TextWatcher()
        {

        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
	        } 
	        @Override 
    		public void afterTextChanged(Editable s)
	        { 
	        }
    	});
        Extra_EditT_ouvl5.addTextChangedListener(new TextWatcher() 
        { 
        	
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
	        } 
	        @Override 
    		public void afterTextChanged(Editable s)
	        { 
	        }
    	});
        Extra_EditT_h5.addTextChangedListener(new TextWatcher() 
        { 
        	
        	@Override 
        	public void onTextChanged(CharSequence s, int start, int before, int count)
	        { 
               calcul();
        	} 
        	@Override 
        	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        { 
	        } 
	        @Override 
    		public void afterTextChanged(Editable s)
	        { 
	        }
    	});

        // ResetVal runs after the watchers are attached, so each cleared field triggers calcul and
        // the result views start at 0.0 with the unit suffix.
        ResetVal(); //on vide les chanps

        // The adapter wraps the static listMaison. MajSpinnerMaison, given null, refills that list
        // and selects the last house read from storage.
        spinner_choix_maison = findViewById(R.id.spinner_choix_maison);
        adapterMaison =new ArrayAdapter<>(this, R.layout.spiner_adapter_list_new_mes, listMaison);
        adapterMaison.setDropDownViewResource(R.layout.spiner_adapter_list_new_mes);
        spinner_choix_maison.setAdapter(adapterMaison);
        MajSpinnerMaison(this, null);

        spinner_choix_maison.setOnItemSelectedListener(new Spinner.OnItemSelectedListener ()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
            {
                // The label is built the same way as the entry MajSpinnerMaison appends last, so
                // picking that entry opens the new-house dialog. If one side changes, the other
                // must change with it.
                if (spinner_choix_maison.getItemAtPosition(pos).toString().equals(getString(R.string.NouvelleMaison)+"..."))
                {
                    UIClass.NewMaison(NewMesurActivity.this, listMaison);
                    ScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView)
            {
            }

        });

        TbOuverture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                OuvertureShowHide(isChecked);
            }
        });

        TbExtra.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                ExtraShowHide(isChecked);
            }
        });

        infoImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UIClass.AffichepopUpImagepiece(NewMesurActivity.this);
            }
        });

        BoutonSave = findViewById(R.id.BoutonSave);
        BoutonSave.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Position 0 is the empty entry, so this rejects a save with no house chosen.
                if (spinner_choix_maison.getSelectedItem().toString().equals(""))
                {
                    Fonction_DataBase.messageAlerte(getString(R.string.choix_fichier), NewMesurActivity.this);
                    return;
                }

                if (Edit_nom_piece.getText().toString().equals(""))
                {
                    // The room name is the room's identity inside the house, so it cannot be
                    // empty.
                    Fonction_DataBase.messageAlerte(getString(R.string.champVide), NewMesurActivity.this);
                    return;
                }

                // getNomMaisonInt turns the displayed house name into its internal file name. A
                // room whose name already exists in that house is rejected rather than
                // overwritten.
                boolean pieceExiste = Traitement_Xml.PieceExiste(Edit_nom_piece.getText().toString(),
                                          Fonction_DataBase.getNomMaisonInt(listeMaisonIntExt, spinner_choix_maison.getSelectedItem().toString()),
                                          ExternalFileDIrAbsPath);

                if (pieceExiste)
                {
                    Fonction_DataBase.messageAlerte(getString(R.string.piece_existe), NewMesurActivity.this);
                    return;
                }

                // Built before the photo step so index 10 can be replaced below.
                Liste_valeur_piece = getValeurPiece();

                String maison = spinner_choix_maison.getSelectedItem().toString();
                // A photo gets a time-based name and is written under the house's internal folder,
                // and that name replaces the placeholder at index 10. Without a photo, index 10
                // keeps "NomImagePiece".
                if (bmp != null)
                {
                    String nomMaisonInt = Fonction_DataBase.getNomMaisonInt(listeMaisonIntExt, maison);
                    nomImage = Fonction_DataBase.getStringTimeForNameFile();
                    Liste_valeur_piece.set(10, nomImage); //Nom image piece si changé
                    Traitement_fichier.Write_file(nomImage, nomMaisonInt, bmp, getApplicationContext());

                    // Clearing bmp and the image view starts the next room without a photo, and a
                    // later save cannot reuse this one.
                    bmp = null;
                    PhotoPiece.setImageResource(0);
                }

                Traitement_Xml.SaveNewPiece(Liste_valeur_piece,
                                            Fonction_DataBase.getNomMaisonInt(listeMaisonIntExt, maison),
                                            NewMesurActivity.this);

                // Re-reads houses from storage and reselects the house just used, so several rooms
                // can be entered in a row.
                MajSpinnerMaison(NewMesurActivity.this, maison);
                ResetVal();
                // ResetVal does not touch the room name, so it is cleared here.
                Edit_nom_piece.setText("");
                Toast.makeText(NewMesurActivity.this, getString(R.string.saved), Toast.LENGTH_LONG).show();
            }
        });

        // Opens the dialog that offers the gallery or the camera.
        ImageButton ButtonPhoto = findViewById(R.id.ButtonPhoto);
        ButtonPhoto.setOnClickListener(new View.OnClickListener() 
        {
        	public void onClick(View v) 
            {
        		DialogNewImage();
        	}
		});

        ImageButton ButtonRotate = findViewById(R.id.ButtonRotate);
        ButtonRotate.setOnClickListener(new View.OnClickListener() 
        {
        	public void onClick(View v) 
            {
                // Turns the current photo by 90 degrees on each tap.
                RotatePicture();
        	}
		});
        
        if (savedInstanceState != null)
        {
            // The previous instance's onDestroy recycled bmp, so the photo is decoded again from
            // the temp file written in onSaveInstanceState. It is then written back so a further
            // recreation still finds it.
            if (savedInstanceState.getBoolean("bmpToRestore"))
            {
                //la nouvelle pièce comporte une image
                bmp = BitmapResize.decodeSampledBitmapFromFile(
                                                new File(ExternalFileDIrAbsPath + "/temp_files/", "bmp_save.jpg"),
                                                400,
                                                400);

                PhotoPiece.setImageBitmap(bmp);
                Traitement_fichier.Write_file("bmp_save", "temp_files", bmp, getApplicationContext());
            }
        }
        
    } // FIN onCreate()


    /**
     * Only changes visibility. Values left in hidden fields still count in calcul.
     */
    public void OuvertureShowHide(boolean t)
    {
        if (t)
        {
            LinLayOuverture.setVisibility(View.VISIBLE);
        }
        else
        {
            LinLayOuverture.setVisibility(View.GONE);
        }
    }
    /**
     * Only changes visibility. Hidden extra rows still add their area in calcul.
     */
    public void ExtraShowHide(boolean t)
    {
        if (t)
        {
            LinLayExtra.setVisibility(View.VISIBLE);
        }
        else
        {
            LinLayExtra.setVisibility(View.GONE);
        }
    }
    /**
     * Rebuilds the house spinner from storage. adapterMaison wraps listMaison, so both clear calls
     * empty the same list. Items are then added to the list directly, which is why
     * notifyDataSetChanged is called at the end. Needs spinner_choix_maison, adapterMaison and
     * ExternalFileDIrAbsPath, all set by onCreate.
     */
    public static void MajSpinnerMaison(Context c, String maisonToSelect)
    {
        listeMaisonIntExt = Traitement_fichier.lireListeMaison(ExternalFileDIrAbsPath);
        adapterMaison.clear();
        listMaison.clear();
        // The empty first entry is the "no house chosen" state that Save rejects.
        listMaison.add("");
        
        //listeMaisonIntExt est une liste double
        //la première colonne est une colonne caché qui contient l'équivalence interne/externe du nomdu fichier
        //la seconde contient le nom de la maison
    	if (listeMaisonIntExt.size() != 0)
    	{
            for (int i=0; i < listeMaisonIntExt.size(); i++)
            {
                listMaison.add(listeMaisonIntExt.get(i).get(1));
            }
        }
    	// The new-house entry is always appended last, after every stored house.
    	listMaison.add(c.getString(R.string.NouvelleMaison) + "...");

        //permet de sélectionner la dernière maison dans la liste
        if (maisonToSelect != null)
        {
            // Searches by display name. The loop does not stop at a match, so with duplicate names
            // the last one is selected; no match leaves the selection as it was.
            for(int i=0; i < spinner_choix_maison.getAdapter().getCount(); i++)
            {
                if (spinner_choix_maison.getItemAtPosition(i).equals(maisonToSelect))
                {
                    spinner_choix_maison.setSelection(i);
                }
            }
        }
        else
        {
            // Because of the empty entry at 0, position size() is the last house. With three
            // houses the list is "", A, B, C, new-house, and position 3 selects C; with no houses
            // it selects the empty entry.
            spinner_choix_maison.setSelection(listeMaisonIntExt.size());
        }

        // Needed because the list was changed directly, not through the adapter's add methods.
        adapterMaison.notifyDataSetChanged();
    }
    
    /**
     * Recomputes every result from scratch. It re-parses all 33 numeric fields on each keystroke
     * in any of them and writes four result views, so the results never depend on which field
     * changed.
     */
    private void calcul() 
    {
        // The unit is saved on each recompute, so the last unit used becomes the default at the
        // next start-up.
        unite = String.valueOf(choix_unite.getSelectedItem());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("PrefUnit", unite);
        editor.apply();

        // An empty field, or one holding only "-", "." or "-.", counts as 0. This way a value
        // still being typed never reaches Float.valueOf, which throws NumberFormatException on
        // those strings. Every field below follows the same rule, and negative values pass through
        // as typed.
        if (EditH.getText().length()!=0 && !EditH.getText().toString().equals("-")&& !EditH.getText().toString().matches("-?\\."))
        {
            val_H = Float.valueOf(EditH.getText().toString());
        }
        else
        {
            val_H = 0.f;
        }
        if (EditL.getText().length()!=0 && !EditL.getText().toString().equals("-")&& !EditL.getText().toString().matches("-?\\."))
        {
            val_L = Float.valueOf(EditL.getText().toString());
        }
        else
        {
            val_L = 0;
        }
        if (Editl.getText().length()!=0 && !Editl.getText().toString().equals("-")&& !Editl.getText().toString().matches("-?\\."))
        {
            val_l = Float.valueOf(Editl.getText().toString());
        }
        else
        {
            val_l = 0;
        }
        if (EditT_qte1.getText().length()!=0 && !EditT_qte1.getText().toString().equals("-")&& !EditT_qte1.getText().toString().matches("-?\\."))
        {
            val_qte_ouv1 = Float.valueOf(EditT_qte1.getText().toString());
        }
        else
        {
            val_qte_ouv1 = 0;
        }
        if (EditT_ouvl1.getText().length()!=0 && !EditT_ouvl1.getText().toString().equals("-")&& !EditT_ouvl1.getText().toString().matches("-?\\."))
        {
            val_l_ouv1 = Float.valueOf(EditT_ouvl1.getText().toString());
        }
        else
        {
            val_l_ouv1 = 0;
        }
        if (EditT_h1.getText().length()!=0 && !EditT_h1.getText().toString().equals("-")&& !EditT_h1.getText().toString().matches("-?\\."))
        {
            val_h_ouv1 = Float.valueOf(EditT_h1.getText().toString());
        }
        else
        {
            val_h_ouv1 = 0;
        }
        if (EditT_qte2.getText().length()!=0 && !EditT_qte2.getText().toString().equals("-")&& !EditT_qte2.getText().toString().matches("-?\\."))
        {
            val_qte_ouv2 = Float.valueOf(EditT_qte2.getText().toString());
        }
        else
        {
            val_qte_ouv2 = 0;
        }
        if (EditT_ouvl2.getText().length()!=0 &&!EditT_ouvl2.getText().toString().equals("-")&& !EditT_ouvl2.getText().toString().matches("-?\\."))
        {
            val_l_ouv2 = Float.valueOf(EditT_ouvl2.getText().toString());
        }
        else
        {
            val_l_ouv2 = 0;
        }
        if (EditT_h2.getText().length()!=0 && !EditT_h2.getText().toString().equals("-")&& !EditT_h2.getText().toString().matches("-?\\."))
        {
            val_h_ouv2 = Float.valueOf(EditT_h2.getText().toString());
        }
        else
        {
            val_h_ouv2 = 0;
        }
        if (EditT_qte3.getText().length()!=0 && !EditT_qte3.getText().toString().equals("-")&& !EditT_qte3.getText().toString().matches("-?\\."))
        {
            val_qte_ouv3 = Float.valueOf(EditT_qte3.getText().toString());
        }
        else
        {
            val_qte_ouv3 = 0;
        }
        if (EditT_ouvl3.getText().length()!=0 && !EditT_ouvl3.getText().toString().equals("-")&& !EditT_ouvl3.getText().toString().matches("-?\\."))
        {
            val_l_ouv3 = Float.valueOf(EditT_ouvl3.getText().toString());
        }
        else
        {
            val_l_ouv3 = 0;
        }
        if (EditT_h3.getText().length()!=0 && !EditT_h3.getText().toString().equals("-")&& !EditT_h3.getText().toString().matches("-?\\."))
        {
            val_h_ouv3 = Float.valueOf(EditT_h3.getText().toString());
        }
        else
        {
            val_h_ouv3 = 0;
        }
        if (EditT_qte4.getText().length()!=0 && !EditT_qte4.getText().toString().equals("-")&& !EditT_qte4.getText().toString().matches("-?\\."))
        {
            val_qte_ouv4 = Float.valueOf(EditT_qte4.getText().toString());
        }
        else
        {
            val_qte_ouv4 = 0;
        }
        if (EditT_ouvl4.getText().length()!=0 && !EditT_ouvl4.getText().toString().equals("-")&& !EditT_ouvl4.getText().toString().matches("-?\\."))
        {
            val_l_ouv4 = Float.valueOf(EditT_ouvl4.getText().toString());
        }
        else
        {
            val_l_ouv4 = 0;
        }
        if (EditT_h4.getText().length()!=0 && !EditT_h4.getText().toString().equals("-")&& !EditT_h4.getText().toString().matches("-?\\."))
        {
            val_h_ouv4 = Float.valueOf(EditT_h4.getText().toString());
        }
        else
        {
            val_h_ouv4 = 0;
        }
        if (EditT_qte5.getText().length()!=0 && !EditT_qte5.getText().toString().equals("-")&& !EditT_qte5.getText().toString().matches("-?\\."))
        {
            val_qte_ouv5 = Float.valueOf(EditT_qte5.getText().toString());
        }
        else
        {
            val_qte_ouv5 = 0;
        }
        if (EditT_ouvl5.getText().length()!=0 && !EditT_ouvl5.getText().toString().equals("-")&& !EditT_ouvl5.getText().toString().matches("-?\\."))
        {
            val_l_ouv5 = Float.valueOf(EditT_ouvl5.getText().toString());
        }
        else
        {
            val_l_ouv5 = 0;
        }
        if (EditT_h5.getText().length()!=0 && !EditT_h5.getText().toString().equals("-") && !EditT_h5.getText().toString().matches("-?\\."))
        {
            val_h_ouv5 = Float.valueOf(EditT_h5.getText().toString());
        }
        else
        {
            val_h_ouv5 = 0;
        }



        // Extra rows are parsed with the same empty-or-partial-means-zero rule as the openings.
        if (Extra_EditT_qte1.getText().length()!=0 && !Extra_EditT_qte1.getText().toString().equals("-")&& !Extra_EditT_qte1.getText().toString().matches("-?\\."))
        {
            Extra_val_qte_ouv1 = Float.valueOf(Extra_EditT_qte1.getText().toString());
        }
        else
        {
            Extra_val_qte_ouv1 = 0;
        }
        if (Extra_EditT_ouvl1.getText().length()!=0 && !Extra_EditT_ouvl1.getText().toString().equals("-")&& !Extra_EditT_ouvl1.getText().toString().matches("-?\\."))
        {
            Extra_val_l_ouv1 = Float.valueOf(Extra_EditT_ouvl1.getText().toString());
        }
        else
        {
            Extra_val_l_ouv1 = 0;
        }
        if (Extra_EditT_h1.getText().length()!=0 && !Extra_EditT_h1.getText().toString().equals("-")&& !Extra_EditT_h1.getText().toString().matches("-?\\."))
        {
            Extra_val_h_ouv1 = Float.valueOf(Extra_EditT_h1.getText().toString());
        }
        else
        {
            Extra_val_h_ouv1 = 0;
        }
        if (Extra_EditT_qte2.getText().length()!=0 && !Extra_EditT_qte2.getText().toString().equals("-")&& !Extra_EditT_qte2.getText().toString().matches("-?\\."))
        {
            Extra_val_qte_ouv2 = Float.valueOf(Extra_EditT_qte2.getText().toString());
        }
        else
        {
            Extra_val_qte_ouv2 = 0;
        }
        if (Extra_EditT_ouvl2.getText().length()!=0 &&!Extra_EditT_ouvl2.getText().toString().equals("-")&& !Extra_EditT_ouvl2.getText().toString().matches("-?\\."))
        {
            Extra_val_l_ouv2 = Float.valueOf(Extra_EditT_ouvl2.getText().toString());
        }
        else
        {
            Extra_val_l_ouv2 = 0;
        }
        if (Extra_EditT_h2.getText().length()!=0 && !Extra_EditT_h2.getText().toString().equals("-")&& !Extra_EditT_h2.getText().toString().matches("-?\\."))
        {
            Extra_val_h_ouv2 = Float.valueOf(Extra_EditT_h2.getText().toString());
        }
        else
        {
            Extra_val_h_ouv2 = 0;
        }
        if (Extra_EditT_qte3.getText().length()!=0 && !Extra_EditT_qte3.getText().toString().equals("-")&& !Extra_EditT_qte3.getText().toString().matches("-?\\."))
        {
            Extra_val_qte_ouv3 = Float.valueOf(Extra_EditT_qte3.getText().toString());
        }
        else
        {
            Extra_val_qte_ouv3 = 0;
        }
        if (Extra_EditT_ouvl3.getText().length()!=0 && !Extra_EditT_ouvl3.getText().toString().equals("-")&& !Extra_EditT_ouvl3.getText().toString().matches("-?\\."))
        {
            Extra_val_l_ouv3 = Float.valueOf(Extra_EditT_ouvl3.getText().toString());
        }
        else
        {
            Extra_val_l_ouv3 = 0;
        }
        if (Extra_EditT_h3.getText().length()!=0 && !Extra_EditT_h3.getText().toString().equals("-")&& !Extra_EditT_h3.getText().toString().matches("-?\\."))
        {
            Extra_val_h_ouv3 = Float.valueOf(Extra_EditT_h3.getText().toString());
        }
        else
        {
            Extra_val_h_ouv3 = 0;
        }
        if (Extra_EditT_qte4.getText().length()!=0 && !Extra_EditT_qte4.getText().toString().equals("-")&& !Extra_EditT_qte4.getText().toString().matches("-?\\."))
        {
            Extra_val_qte_ouv4 = Float.valueOf(Extra_EditT_qte4.getText().toString());
        }
        else
        {
            Extra_val_qte_ouv4 = 0;
        }
        if (Extra_EditT_ouvl4.getText().length()!=0 && !Extra_EditT_ouvl4.getText().toString().equals("-")&& !Extra_EditT_ouvl4.getText().toString().matches("-?\\."))
        {
            Extra_val_l_ouv4 = Float.valueOf(Extra_EditT_ouvl4.getText().toString());
        }
        else
        {
            Extra_val_l_ouv4 = 0;
        }
        if (Extra_EditT_h4.getText().length()!=0 && !Extra_EditT_h4.getText().toString().equals("-")&& !Extra_EditT_h4.getText().toString().matches("-?\\."))
        {
            Extra_val_h_ouv4 = Float.valueOf(Extra_EditT_h4.getText().toString());
        }
        else
        {
            Extra_val_h_ouv4 = 0;
        }
        if (Extra_EditT_qte5.getText().length()!=0 && !Extra_EditT_qte5.getText().toString().equals("-")&& !Extra_EditT_qte5.getText().toString().matches("-?\\."))
        {
            Extra_val_qte_ouv5 = Float.valueOf(Extra_EditT_qte5.getText().toString());
        }
        else
        {
            Extra_val_qte_ouv5 = 0;
        }
        if (Extra_EditT_ouvl5.getText().length()!=0 && !Extra_EditT_ouvl5.getText().toString().equals("-")&& !Extra_EditT_ouvl5.getText().toString().matches("-?\\."))
        {
            Extra_val_l_ouv5 = Float.valueOf(Extra_EditT_ouvl5.getText().toString());
        }
        else
        {
            Extra_val_l_ouv5 = 0;
        }
        if (Extra_EditT_h5.getText().length()!=0 && !Extra_EditT_h5.getText().toString().equals("-") && !Extra_EditT_h5.getText().toString().matches("-?\\."))
        {
            Extra_val_h_ouv5 = Float.valueOf(Extra_EditT_h5.getText().toString());
        }
        else
        {
            Extra_val_h_ouv5 = 0;
        }

        unite = String.valueOf(choix_unite.getSelectedItem());

        // Floor area is length × width; the height does not enter it.
        resultat_surf = val_L * val_l;

        // Each opening row is quantity × width × height; two doors of 0.9 by 2.1 remove 2 × 0.9 ×
        // 2.1 = 3.78.
        float TotalSurface_Ouverture = (val_qte_ouv1 * val_l_ouv1 * val_h_ouv1) +
                                    (val_qte_ouv2 * val_l_ouv2 * val_h_ouv2) +
                                    (val_qte_ouv3 * val_l_ouv3 * val_h_ouv3) +
                                    (val_qte_ouv4 * val_l_ouv4 * val_h_ouv4) +
                                    (val_qte_ouv5 * val_l_ouv5 * val_h_ouv5);

        // Built like the openings but added to the walls instead of removed; one row of 1 × 2 ×
        // 0.5 adds 1.
        float TotalSurface_Extra = (Extra_val_qte_ouv1 * Extra_val_l_ouv1 * Extra_val_h_ouv1) +
                                (Extra_val_qte_ouv2 * Extra_val_l_ouv2 * Extra_val_h_ouv2) +
                                (Extra_val_qte_ouv3 * Extra_val_l_ouv3 * Extra_val_h_ouv3) +
                                (Extra_val_qte_ouv4 * Extra_val_l_ouv4 * Extra_val_h_ouv4) +
                                (Extra_val_qte_ouv5 * Extra_val_l_ouv5 * Extra_val_h_ouv5);

        // Four walls: two of width × height and two of length × height. With L 4, l 3, H 2.5 and
        // the two doors above: 3×2×2.5 + 4×2×2.5 = 15 + 20 = 35, minus 3.78 gives 31.22, shown as
        // "31.2".
        resultat_surf_mur = ((val_l * 2) * val_H + (val_L * 2) * val_H) - TotalSurface_Ouverture + TotalSurface_Extra;
        // Adds the floor area as the ceiling: 31.22 + 12 = 43.22, shown as "43.2".
        resultat_surf_mur_plaf = resultat_surf_mur + resultat_surf;
		// Perimeter of the floor: (4 + 3) × 2 = 14, shown as "14.0" with no square sign.
		resultat_metre_lineaire = (val_L+val_l)*2;
		
		
		// Formatted to one decimal first, then passed through replaceArabicNumbers before display.
		String s_resultat_surf = Fonction_DataBase.replaceArabicNumbers(df.format(resultat_surf));
        String s_resultat_surf_mur = Fonction_DataBase.replaceArabicNumbers(df.format(resultat_surf_mur));
        String s_resultat_surf_mur_plaf = Fonction_DataBase.replaceArabicNumbers(df.format(resultat_surf_mur_plaf));
        String s_resultat_metre_lineaire = Fonction_DataBase.replaceArabicNumbers(df.format(resultat_metre_lineaire));

        // Areas get the unit followed by a superscript two.
        TvSurface.setText(s_resultat_surf + unite + "\u00B2");
        TvSurface_mur.setText(s_resultat_surf_mur + unite + "\u00B2");
        TvSurfaceMurPlaf.setText(s_resultat_surf_mur_plaf + unite + "\u00B2");
        TV_metre_lineaire.setText(s_resultat_metre_lineaire + unite);

    }

    /*******************************************************************/
    private void ResetVal()
    {
        // Zeroes the parsed values and clears the comment and every numeric input except the
        // height EditH; the room name is not touched either. Each setText("") fires that field's
        // watcher, so calcul runs repeatedly and recomputes the values from the emptied fields,
        // while the kept height stays parsed.
        val_H = 0.f;
        val_L = 0.f;
        val_l = 0.f;
        val_qte_ouv1 = 0.f;
        val_l_ouv1 = 0;
        val_h_ouv1= 0;
        val_qte_ouv2= 0;
        val_l_ouv2= 0;
        val_h_ouv2= 0;
        val_qte_ouv3= 0;
        val_l_ouv3= 0;
        val_h_ouv3= 0;
        val_qte_ouv4= 0;
        val_l_ouv4= 0;
        val_h_ouv4= 0;
        val_qte_ouv5= 0;
        val_l_ouv5= 0;
        val_h_ouv5= 0;

        EditT_Comment.setText("");

        Extra_val_qte_ouv1 = 0.f;
        Extra_val_l_ouv1 = 0.f;
        Extra_val_h_ouv1= 0.f;
        Extra_val_qte_ouv2= 0.f;
        Extra_val_l_ouv2= 0.f;
        Extra_val_h_ouv2= 0.f;
        Extra_val_qte_ouv3= 0.f;
        Extra_val_l_ouv3= 0.f;
        Extra_val_h_ouv3= 0.f;
        Extra_val_qte_ouv4= 0.f;
        Extra_val_l_ouv4= 0.f;
        Extra_val_h_ouv4= 0.f;
        Extra_val_qte_ouv5= 0.f;
        Extra_val_l_ouv5= 0.f;
        Extra_val_h_ouv5= 0.f;

        EditL.setText("");
        Editl.setText("");
        EditT_qte1.setText("");
        EditT_ouvl1.setText("");
        EditT_h1.setText("");
        EditT_qte2.setText("");
        EditT_ouvl2.setText("");
        EditT_h2.setText("");
        EditT_qte3.setText("");
        EditT_ouvl3.setText("");
        EditT_h3.setText("");
        EditT_qte4.setText("");
        EditT_ouvl4.setText("");
        EditT_h4.setText("");
        EditT_qte5.setText("");
        EditT_ouvl5.setText("");
        EditT_h5.setText("");

        Extra_EditT_qte1.setText("");
        Extra_EditT_ouvl1.setText("");
        Extra_EditT_h1.setText("");
        Extra_EditT_qte2.setText("");
        Extra_EditT_ouvl2.setText("");
        Extra_EditT_h2.setText("");
        Extra_EditT_qte3.setText("");
        Extra_EditT_ouvl3.setText("");
        Extra_EditT_h3.setText("");
        Extra_EditT_qte4.setText("");
        Extra_EditT_ouvl4.setText("");
        Extra_EditT_h4.setText("");
        Extra_EditT_qte5.setText("");
        Extra_EditT_ouvl5.setText("");
        Extra_EditT_h5.setText("");
    }
     
    /**********************************************************************************/
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
	{
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_new_mes, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // Back opens a confirmation dialog instead of closing the screen, and a new dialog is
        // built on each press.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            View confirmQuit = getLayoutInflater().inflate(R.layout.layout_dialog_deux_bouton_text_view, null);
            AlertDialog.Builder mbuilder;

            mbuilder = new AlertDialog.Builder(this);
            mbuilder.setCancelable(true);
            mbuilder.setView(confirmQuit);

            Button cancel= confirmQuit.findViewById(R.id.cancel);
            Button ok= confirmQuit.findViewById(R.id.button3);

            cancel.setText(android.R.string.cancel);
            ok.setText(android.R.string.yes);
            TextView dialogViewText = confirmQuit.findViewById(R.id.Viewtext);
            dialogViewText.setText(R.string.confirmQuit);

            cancel.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // Both buttons dismiss through the field, so it must hold the dialog built
                    // below.
                    DialQuiterApp.dismiss();
                }
            });

            ok.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    DialQuiterApp.dismiss();
                    // Finishing here is the only way the back key leaves this screen.
                    finish();
                }
            });

            // Assigned before show, so the button listeners, which read the field when clicked,
            // dismiss this dialog.
            DialQuiterApp = mbuilder.create();
            DialQuiterApp.show();
        }

        // Back is always consumed here, so it closes the screen only through the OK button; other
        // keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        // Syncing after the restore makes the drawer icon match whether the drawer was left open.
        mDrawerToggle.syncState();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Lets the toggle update its icon for the new configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    @Override
  	public void onSaveInstanceState(Bundle savedInstanceState)
    {
        // Camera and picker state is saved so a result that arrives after recreation can still be
        // handled.
        savedInstanceState.putString("nomImage", nomImage);


        if (imageCamera != null)
        {
            // Only the path is saved; onRestoreInstanceState rebuilds the File from it.
            savedInstanceState.putString("imageCamera", imageCamera.getAbsolutePath());
        }

        savedInstanceState.putBoolean("IntentCamPICEnCours", IntentCamPICEnCours);


        if (bmp != null) //l'image à analiser une rotation peut avoir eu lieu
        {
            // The bitmap itself is not put into the bundle; it goes to temp_files so a rotated
            // photo is kept as shown.
            Traitement_fichier.Write_file("bmp_save", "temp_files", bmp, getApplicationContext());
            savedInstanceState.putBoolean("bmpToRestore",true);
        }
        else
        {
            savedInstanceState.putBoolean("bmpToRestore",false);
        }


        super.onSaveInstanceState(savedInstanceState);
  	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        
        // Clear resets the form the same way a successful save does, leaving height and room name.
        if (id == R.id.Clear)
        {
            ResetVal();
            return true;
        }
        
        // About shows a static view with only an OK button that does nothing but close it.
        if (id == R.id.About)
        {

            View AboutView = getLayoutInflater().inflate(R.layout.layout_icon_about, null);
            AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);

            dialogbuilder
                    .setCancelable(true)
                    .setView(AboutView)
                    .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                        }
                    });

            dialogbuilder.show();

            return true;
        }

        if (id == R.id.RGPD)
        {
            // Resets the consent information and the RGPD_Verified flag, so the next start-up in
            // the EEA or with unknown location asks again.
            ConsentInformation.getInstance(this).reset();

            SharedPreferences prefs = getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("RGPD_Verified", false).apply();
            Toast.makeText(NewMesurActivity.this, getString(R.string.done), Toast.LENGTH_LONG).show();

            return true;
        }
        
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imgReturnedIntent)
    {
        super.onActivityResult(requestCode, resultCode, imgReturnedIntent);

        // A successful pick with a URI is loaded in the background; with no URI, only a toast
        // appears and the orientation is unlocked.
        if (requestCode == PICK_IMAGE_secondaire_REQUEST && resultCode == RESULT_OK)
        {
            IntentCamPICEnCours = false;
            if (imgReturnedIntent.getData() != null)
            {
                new NewMesurActivity.PickPictureAsync(imgReturnedIntent.getData(), imgReturnedIntent).execute();
            }
            else
            {
                //data is empty
                Toast.makeText(this, getString(R.string.Image_non_trouve), Toast.LENGTH_LONG).show();
                unlockScreenOrientation();
            }

        }
        else if (resultCode != RESULT_OK)
        {
            // A cancelled or failed result unlocks the orientation that was locked before
            // launching the picker or camera.
            unlockScreenOrientation();
        }

        if (requestCode == TACK_PICTURE && resultCode == RESULT_OK)
        {
            IntentCamPICEnCours = false;
            // The photo is read from imageCamera, which the camera wrote into through
            // EXTRA_OUTPUT, so the returned intent is not used.
            new TackPictureAsync().execute();
        }
        else if (resultCode != RESULT_OK)
        {
            unlockScreenOrientation();
        }
        
        if (requestCode == GoToSetting)
        {
            // Settings results reload the two flags from the default preferences.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            VibrationActive = sharedPref.getBoolean("pref_vibration", false);

            ShakeActive = sharedPref.getBoolean("perform_updates", false);

            if(ShakeActive)
            {
                // the value is set to "true"
            }
        }
    }
    
    /**
     * Builds a rotated copy without recycling the source. With the filter flag the result is
     * smoothed, and for 90 or 270 degrees width and height swap: a 400×300 bitmap becomes 300×400.
     */
    private Bitmap rotateImage(Bitmap source, float angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),matrix, true);
    }

    /**
     * Locks the current orientation so the activity is not recreated while a picker, camera or
     * async task is in progress. Any landscape falls to sensor landscape, which allows either
     * landscape side but not portrait.
     */
    private void lockScreenOrientation()
    {
        int currentOrientation = getResources().getConfiguration().orientation;

        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * Returns orientation to the sensor, which allows rotation again.
     */
    private void unlockScreenOrientation()
    {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
    
    /**
     * Restores what onSaveInstanceState stored, except the photo, which onCreate reloads from its
     * temp file.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        nomImage = savedInstanceState.getString("nomImage");
        IntentCamPICEnCours = savedInstanceState.getBoolean("IntentCamPICEnCours", false);

        if(savedInstanceState.getString("imageCamera")!=null)
        {
            // A camera result delivered to a recreated activity still finds the file the camera
            // wrote.
            imageCamera = new File(savedInstanceState.getString("imageCamera"));
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Vérifiez que nous ne perdons pas une boîte de dialogue?":
        if (dialogNewPicture != null)
        {
            // Cancelling an open dialog keeps it from outliving the destroyed window.
            dialogNewPicture.cancel();
            dialogNewPicture = null;
        }

        if (bmp != null)
        {
            // Recycling frees the pixels of the static bitmap; after a recreation onCreate decodes
            // it again from the temp file.
            bmp.recycle();
            bmp = null;
        }
        if (listeMaisonIntExt != null)
        {
            // The static list is emptied; the next MajSpinnerMaison call reads it again from
            // storage.
            listeMaisonIntExt.clear(); // Construire peut-être pas besoin mais il est mieux si nous détruisons tout objet / instance null.
        }

    }

    /**
     * Requests the storage write permission when it is not granted; both branches make the same
     * request, and the answer arrives in onRequestPermissionsResult under the passed code. It then
     * starts a consent information refresh, and a failed refresh is only logged.
     */
    private void VerifPermission(final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE)
    {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
        {

            // Should we show an explanation )?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_STORAGE);

            }
            else
            {

                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_STORAGE);

                // MY_PERMISSIONS_REQUEST_WRITE_STORAGE est une constante définie dans l'application. Le rappel retour est un résultat vérifier

            }
        }

        // Only the failure callback of this refresh has an effect, which is a log line.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"YOUR_PUBLISHER_ID"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener()
        {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus)
            {
                // l'état de consentement a été mis à jour, il a donc été possible de charger
                consentStatus = ConsentStatus.UNKNOWN;
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // L'état de consentement n'a pas été mis à jour
                Log.e("ERROR", errorDescription);
            }
        });

    }
    /**
     * Passes the result to the parent; a granted answer triggers no further action here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions,grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE: {
                // Si une requête est annulée, les résultats tableaux sont vides.

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // autorisation d'accorder
                }
            }

        }

    }


    /**
     * Runs once per install, keyed on isFirstRun in "localPreferences". It resets the pro flags,
     * copies the room image and, when files in the old name format are present, starts their
     * conversion.
     */
    private void VerifyFirstRun()
    {
        SharedPreferences prefs = getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
        // The flag defaults to true, so a missing key means first run.
        boolean isFirstRun = prefs.getBoolean("isFirstRun", true);

        if (isFirstRun)
        {
            // C'est la première fois que l'application est en cours d'exécution
            SharedPreferences.Editor editor = prefs.edit();
            // puis il est peut-être temps de définir le isFirstRun pour faux
            editor.putBoolean("isFirstRun", false).apply();
            // Définissez ensuite le rappel de pack PRO à la valeur par défaut
            SharedPreferences.Editor editor2 = prefs.edit();
            // Two separate apply calls on one editor; each persists the edits made so far.
            editor2.putBoolean("PackPRO", false).apply();
            editor2.putString("PackPRO_Price", "").apply();

            // Copies the room image before any old-format conversion starts.
            Traitement_fichier.copyImagePiece(this);

            //Pour les anciennes versions, on a le format de nom de fichier différent = ancien format
            //il va falloir convertir ces fichiers dans
            if (Traitement_fichier.oldFilesPresent(this))
            {
                // Conversion runs in the background; its onPreExecute shows the wait dialog right
                // away, even though onCreate has not finished.
                new RestorOldFormatToNewFormat().execute();
            }
        }
    }

    /**
     * Converts old-format files off the main thread behind a modal dialog with the orientation
     * locked, then refreshes the house spinner.
     */
    public class RestorOldFormatToNewFormat extends AsyncTask<Void, Integer, Void>
    {
        @Override
        protected void onPreExecute()
        {
            mProgressDialog = ProgressDialog.show(NewMesurActivity.this,
                    getString(R.string.attendreSVP),
                    getString(R.string.opeEnCours),
                    true);

            lockScreenOrientation();
        }
        @Override
        protected Void doInBackground(Void... params)
        {
            // The static house list on screen was read before this finished, which is why
            // onPostExecute rebuilds it.
            Traitement_Xml.ReadOldFileWriteNewFile(NewMesurActivity.this);

            return null;

        }

        @Override
        protected void onPostExecute(Void result)
        {
            if (mProgressDialog != null)//on ferme la boîte de dialogue d'attente
            {
                if (mProgressDialog.isShowing())
                {
                    // Dismissing a dialog whose window is gone throws IllegalArgumentException; it
                    // is ignored so the orientation is still unlocked.
                    try
                    {
                        mProgressDialog.dismiss();
                    }
                    catch(IllegalArgumentException e)
                    {

                    }
                }
            }

            unlockScreenOrientation();
            // Runs on the main thread after onCreate has completed, so the spinner and adapter
            // exist and the converted houses appear.
            MajSpinnerMaison(NewMesurActivity.this, null);

        }
        @Override
        protected void onProgressUpdate(Integer... progress)
        {

        }

    }

    /**
     * Offers cancel, gallery or camera; each button first dismisses the dialog through
     * dialogNewPicture.
     */
    private void DialogNewImage()
    {
        View dialogbutton = getLayoutInflater().inflate(R.layout.layout_dialog_trois_bouton_text_view, null);
        AlertDialog.Builder mbuilder;

        mbuilder = new AlertDialog.Builder(this);
        mbuilder.setCancelable(true);
        mbuilder.setView(dialogbutton);

        TextView Titre = dialogbutton.findViewById(R.id.Titre);
        Button cancel= dialogbutton.findViewById(R.id.cancel);
        Button PicPicture= dialogbutton.findViewById(R.id.button2);
        Button TackPicture= dialogbutton.findViewById(R.id.button3);

        cancel.setText(android.R.string.cancel);
        PicPicture.setText(R.string.PicPhoto);
        TackPicture.setText(R.string.PrendrePhoto);
        Titre.setText(R.string.NouvellPicture);

        cancel.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dialogNewPicture.dismiss();
            }
        });

        TackPicture.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dialogNewPicture.dismiss();
                // Launches the camera; the photo comes back through onActivityResult with
                // TACK_PICTURE.
                LancementTackePhoto();
            }
        });

        PicPicture.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dialogNewPicture.dismiss();

                // Any image type through the system content picker.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");

                // Verify the intent will resolve to at least one activity
                if (intent.resolveActivity(NewMesurActivity.this.getPackageManager()) != null)
                {
                    // The flag and orientation lock are set only when some app can handle the
                    // intent; otherwise nothing happens.
                    IntentCamPICEnCours = true;
                    lockScreenOrientation();
                    startActivityForResult(intent, PICK_IMAGE_secondaire_REQUEST);
                }
            }
        });

        dialogNewPicture = mbuilder.create();
        dialogNewPicture.show();
    }


    /**
     * Creates the destination file, locks the orientation and starts the camera with that file as
     * EXTRA_OUTPUT. If the file cannot be created, the stack trace is printed and no camera is
     * launched.
     */
    void LancementTackePhoto()
    {
        // Timestamp prefix such as JPEG_20240101_120000_; createTempFile appends a random number
        // and the .jpg suffix, so names do not collide.
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_";

        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // Vérifiez si le répertoire de stockage existe sinon le créer
        if(!storageDir.exists())
        {
            // Creating the public Pictures folder when missing lets createTempFile succeed on a
            // fresh device.
            storageDir.mkdirs();
        }

        // Cleared first so a failed creation leaves no stale file from an earlier photo.
        imageCamera = null;

        try
        {
            imageCamera = File.createTempFile(imageFileName,  /* préfixe */
                    ".jpg",         /* suffixe */
                    storageDir      /* répertoire */
            );
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return;
        }

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(NewMesurActivity.this,"vin.sans.appli.surfacecalculator.free.provider", imageCamera));
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            IntentCamPICEnCours = true;
            lockScreenOrientation();
        }
        else
        {
            // Older versions accept a plain file URI for the camera output.
            Uri photoURI = Uri.fromFile(imageCamera);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            grantUriPermission("com.google.android.GoogleCamera", photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            IntentCamPICEnCours = true;
            lockScreenOrientation();
        }

        // The result is matched in onActivityResult by TACK_PICTURE.
        startActivityForResult(takePictureIntent, TACK_PICTURE);
    }




    /**
     * Sends one custom event through the static tracker, which onCreate must have created first.
     */
    public static void trackerAnalitique(String Categorie, String Action)
    {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(Categorie)
                .setAction(Action)
                .build());
    }


    /**
     * Each tap turns the photo 90 degrees clockwise; four taps bring back the original
     * orientation. Without a photo it does nothing.
     */
    private void RotatePicture()
    {
        if (bmp != null)
        {
            bmp = rotateImage(bmp, 90);
            PhotoPiece.setImageBitmap(bmp);
        }
    }


    /**
     * Builds the 42-entry room list in a fixed index layout that Traitement_Xml.SaveNewPiece and
     * the Save handler rely on. Index 10 holds a placeholder that Save replaces when there is a
     * photo. Entries 3 to 5 and 26 are the displayed result texts with unit suffix; the other
     * numbers are raw float strings from the last calcul call.
     */
    private ArrayList<String> getValeurPiece()
    {
        String DateTime;

        Calendar c = Calendar.getInstance();
        // Local formatter for the save timestamp, for example "05-03-2024 14:07:09"; it hides the
        // one-decimal field of the same name.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        DateTime = df.format(c.getTime());

        ArrayList <String> Liste_valeur_piece = new ArrayList<>();

        // Explicit indices with add on a fresh list just append in order, so every add must stay
        // in sequence.
        Liste_valeur_piece.add(0, Edit_nom_piece.getText().toString());
        Liste_valeur_piece.add(1, DateTime);
        Liste_valeur_piece.add(2, choix_unite.getSelectedItem().toString());
        // Index 3 is wall area, 4 floor area and 5 walls plus ceiling, each as displayed.
        Liste_valeur_piece.add(3, TvSurface_mur.getText().toString());
        Liste_valeur_piece.add(4, TvSurface.getText().toString());
        Liste_valeur_piece.add(5, TvSurfaceMurPlaf.getText().toString());
        // Indices 6 to 8 are height, length and width as parsed floats, such as "2.5".
        Liste_valeur_piece.add(6, String.valueOf(val_H)); //Hauteur de la pièce
        Liste_valeur_piece.add(7, String.valueOf(val_L));
        Liste_valeur_piece.add(8, String.valueOf(val_l));
		Liste_valeur_piece.add(9, EditT_Comment.getText().toString());  //Commentaire pour la piece
        // Placeholder kept when no photo is saved.
        Liste_valeur_piece.add(10, "NomImagePiece");

        // Openings take three entries each, quantity, width and height, from index 11 to 25.
        Liste_valeur_piece.add(11, String.valueOf(val_qte_ouv1));
        Liste_valeur_piece.add(12, String.valueOf(val_l_ouv1));
        Liste_valeur_piece.add(13, String.valueOf(val_h_ouv1));

        Liste_valeur_piece.add(14, String.valueOf(val_qte_ouv2));
        Liste_valeur_piece.add(15, String.valueOf(val_l_ouv2));
        Liste_valeur_piece.add(16, String.valueOf(val_h_ouv2));

        Liste_valeur_piece.add(17, String.valueOf(val_qte_ouv3));
        Liste_valeur_piece.add(18, String.valueOf(val_l_ouv3));
        Liste_valeur_piece.add(19, String.valueOf(val_h_ouv3));

        Liste_valeur_piece.add(20, String.valueOf(val_qte_ouv4));
        Liste_valeur_piece.add(21, String.valueOf(val_l_ouv4));
        Liste_valeur_piece.add(22, String.valueOf(val_h_ouv4));

        Liste_valeur_piece.add(23, String.valueOf(val_qte_ouv5));
        Liste_valeur_piece.add(24, String.valueOf(val_l_ouv5));
        Liste_valeur_piece.add(25, String.valueOf(val_h_ouv5));
		
		// Perimeter text sits between the openings and the extras.
		Liste_valeur_piece.add(26, TV_metre_lineaire.getText().toString());

        // Extras take three entries each from index 27 to 41.
        Liste_valeur_piece.add(27, String.valueOf(Extra_val_qte_ouv1));
        Liste_valeur_piece.add(28, String.valueOf(Extra_val_l_ouv1));
        Liste_valeur_piece.add(29, String.valueOf(Extra_val_h_ouv1));

        Liste_valeur_piece.add(30, String.valueOf(Extra_val_qte_ouv2));
        Liste_valeur_piece.add(31, String.valueOf(Extra_val_l_ouv2));
        Liste_valeur_piece.add(32, String.valueOf(Extra_val_h_ouv2));

        Liste_valeur_piece.add(33, String.valueOf(Extra_val_qte_ouv3));
        Liste_valeur_piece.add(34, String.valueOf(Extra_val_l_ouv3));
        Liste_valeur_piece.add(35, String.valueOf(Extra_val_h_ouv3));

        Liste_valeur_piece.add(36, String.valueOf(Extra_val_qte_ouv4));
        Liste_valeur_piece.add(37, String.valueOf(Extra_val_l_ouv4));
        Liste_valeur_piece.add(38, String.valueOf(Extra_val_h_ouv4));

        Liste_valeur_piece.add(39, String.valueOf(Extra_val_qte_ouv5));
        Liste_valeur_piece.add(40, String.valueOf(Extra_val_l_ouv5));
        Liste_valeur_piece.add(41, String.valueOf(Extra_val_h_ouv5));

        return Liste_valeur_piece;
    }


    /**
     * Loads a picked image in the background, applies its orientation and shows it, with a modal
     * dialog and a locked orientation while it runs.
     */
    public class PickPictureAsync extends AsyncTask<Void, Integer, Void>
    {
        final Intent data;
        Uri uri;

        public PickPictureAsync( Uri uri, Intent data)
        {
            this.data = data;
            this.uri = uri;
        }

        @Override
        protected void onPreExecute()
        {
            mProgressDialog = ProgressDialog.show(NewMesurActivity.this,
                    getString(R.string.attendreSVP),
                    getString(R.string.opeEnCours),
                    true);

            lockScreenOrientation();
        }
        @Override
        protected Void doInBackground(Void... params)
        {
            int rotate = 0;
            ExifInterface exif;

            // getOrientation returns degrees for a local image, and -1 for an image held in the
            // cloud.
            int orientation = BitmapResize.getOrientation(getApplicationContext(), uri);

            if (orientation == -1) //image dans le clould
            {
                // A cloud image is first copied to the cache file "tempFile" so its EXIF data and
                // pixels can be read from a local path.
                Traitement_fichier.savefileFromCloudToCache(uri, getExternalCacheDir() + "/tempFile");
                File tmpFile = new File(getExternalCacheDir(), "/tempFile");

                try
                {
                    exif = new ExifInterface(tmpFile.toString());
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    exif = null;
                }

                // If the EXIF data cannot be read, rotate stays 0 and the image is shown as
                // stored; only the 90, 180 and 270 codes turn into degrees.
                if (exif != null)
                {
                    // conversion du code d'orientation EXIF en degrés
                    switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED))
                    {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotate = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotate = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotate = 270;
                            break;
                    }
                }

                bmp = BitmapResize.decodeSampledBitmapFromFile(
                                                        tmpFile,
                                                        400,
                                                 400);
            }
            else
            {
                // A local image is decoded straight from its URI, and getOrientation's degrees are
                // used as the rotation.
                bmp = BitmapResize.decodeSampledBitmapFromUri(
                        NewMesurActivity.this,
                        uri,
                        400,
                        400);

                rotate = orientation;
            }


            // A failed decode leaves bmp null, which onPostExecute reports with a toast. Any angle
            // other than 90, 180 or 270 leaves the bitmap unrotated.
            if (bmp != null)
            {
                switch (rotate)
                {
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
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // Runs on the main thread, so the view can be updated with the bitmap set in the
            // background.
            if (bmp == null)
            {
                Toast.makeText(NewMesurActivity.this, getString(R.string.Image_non_trouve),Toast.LENGTH_LONG).show();
            }
            else
            {
                PhotoPiece.setImageBitmap(bmp);
            }

            if (mProgressDialog != null)//on ferme la boîte de dialogue d'attente
            {
                if (mProgressDialog.isShowing())
                {
                    try
                    {
                        mProgressDialog.dismiss();
                    }
                    catch(IllegalArgumentException e)
                    {

                    }
                }
            }

            // The unlock comes after the dialog is closed, so the orientation only frees once the
            // work is done.
            unlockScreenOrientation();
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {

        }
    }

    /**
     * Decodes the camera file in the background, turns it from its EXIF orientation and shows it.
     */
    public class TackPictureAsync extends AsyncTask<Void, Integer, Void>
    {
        @Override
        protected void onPreExecute()
        {
            mProgressDialog = ProgressDialog.show(NewMesurActivity.this,
                    getString(R.string.attendreSVP),
                    getString(R.string.opeEnCours),
                    true);

            lockScreenOrientation();
        }
        @Override
        protected Void doInBackground(Void... params)
        {
            ExifInterface exif;
            try
            {
                // imageCamera must still point at the file the camera wrote; after a recreation
                // onRestoreInstanceState restores it.
                exif = new ExifInterface(imageCamera.toString());
            }
            catch (IOException e)
            {
                e.printStackTrace();
                exif = null;
            }

            // An unreadable EXIF header counts as undefined orientation, which means no rotation.
            int attribute = exif == null ? ExifInterface.ORIENTATION_UNDEFINED : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_UNDEFINED);


            // The decode is requested at 400×400, the same size as the gallery path.
            bmp = BitmapResize.decodeSampledBitmapFromFile(imageCamera, 400, 400);

            switch (attribute)
            {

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
        protected void onPostExecute(Void result)
        {
            // The photo is shown only when decoding produced a bitmap.
            if (bmp != null)
            {
                PhotoPiece.setImageBitmap(bmp);

            }

            if (mProgressDialog != null)//on ferme la boîte de dialogue d'attente
            {
                if (mProgressDialog.isShowing())
                {
                    try
                    {
                        mProgressDialog.dismiss();
                    }
                    catch(IllegalArgumentException e)
                    {

                    }
                }
            }

            unlockScreenOrientation();

        }
        @Override
        protected void onProgressUpdate(Integer... progress)
        {

        }

    }


    /*******************************************************************/
    // Le Navigation Drawer
    private class DrawerItemClickListener implements ListView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id)
        {
            // Mettre en surbrillance l'élément sélectionné, mettre à jour le contenu principal et fermer le tiroir
            selectItem(position);

        }

        /**
         * Position 0 only closes the drawer since this screen is New. Positions 1 and 3 open
         * another screen, clear the kept bundle and finish this one. Position 2 logs a share event
         * and starts the share intent.
         */
        private void selectItem(int position) {

            switch (position)
            {
                case 0: //New

                    // Gravity.LEFT closes the drawer attached on the left edge.
                    mDrawerLayout.closeDrawer(Gravity.LEFT);

                    break;

                case 1: //Consult
                    // Consult replaces this screen; the form is not saved on the way out.
                    Intent ConsultIntent = new Intent(NewMesurActivity.this, ConsultActivity.class);
                    startActivity(ConsultIntent);
                    mDrawerLayout.closeDrawers();

                    if (MsavedInstanceState != null)
                    {
                        MsavedInstanceState.clear();
                        MsavedInstanceState = null;
                    }

                    finish();

                    break;

                case 2: //Share

                    // The event is sent before the share intent starts.
                    trackerAnalitique("Action", "Share");
                    startActivity(Fonction_DataBase.onShareClick(NewMesurActivity.this));
                    break;

                case 3: //Upgrade

                    // Upgrade also replaces this screen and drops the unsaved form.
                    Intent UpIntent = new Intent(NewMesurActivity.this, UpgradeActivity.class);
                    startActivity(UpIntent);

                    if (MsavedInstanceState  != null)
                    {
                        MsavedInstanceState.clear();
                        MsavedInstanceState = null;
                    }

                    finish();

                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Builds a consent form offering personalized and non-personalized ads and loads it; showing
     * waits for the load callback.
     */
    private void displayConsentForm()
    {
        URL privacyUrl = getAppsPrivacyPolicy();
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener()
                {
                    @Override
                    public void onConsentFormLoaded()
                    {
                        // Consent form loaded successfully.
                        if (!isFinishing())
                        {
                            // Showing only while the activity is not finishing avoids attaching a
                            // window to a closing activity.
                            consentForm.show();

                            SharedPreferences prefs = getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Set when the form is shown, not when the user answers, so closing it
                            // without a choice still stops later prompts.
                            editor.putBoolean("RGPD_Verified", true).apply();
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                        Log.e("Error", errorDescription);
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        // Loading runs asynchronously; onConsentFormLoaded shows the form when ready.
        consentForm.load();
    }

    /**
     * Builds the privacy policy URL for the form; a MalformedURLException is only logged and
     * leaves null.
     */
    private URL getAppsPrivacyPolicy()
    {
        URL privacyUrl = null;

        try
        {
            // GRDP Politique de confidentialité de l'application
            privacyUrl = new URL("https://privacy.example/policy");
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();

        }
        return privacyUrl;
    }

    /**
     * Refreshes consent information and opens the form only when the status comes back unknown.
     */
    private void VerifGRPD()
    {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"YOUR_PUBLISHER_ID"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener()
        {
            // Only the UNKNOWN status opens the form; a stored personalized or non-personalized
            // choice is kept as it is.
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus)
            {
                // l'état de consentement a été mis à jour, il a donc été possible de charger.
                if (consentStatus == ConsentStatus.UNKNOWN)
                {
                    // L'état de consentement est inconnu, affichez donc le formulaire de consentement.
                    displayConsentForm();
                }
            }

            // A failed update is only logged, so no form appears and the ad uses the stored
            // status.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // L'état de consentement n'a pas été mis à jour
                Log.e("ERROR", errorDescription);
            }
        });
    }

}
