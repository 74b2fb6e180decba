/*
 * Sells one one-time in-app product through the Play Billing client and records whether the user
 * owns it in local preferences. onCreate builds the navigation drawer, the analytics tracker and
 * the purchase button, then creates the billing client with a purchase listener and opens a
 * connection. Each successful connection, which onResume also starts, queries the product's price
 * and the user's existing in-app purchases. Two keys in the "localPreferences" store, "PackPRO"
 * (owned flag) and "PackPRO_Price" (last formatted price), set the button and price text before
 * billing answers, and the billing callbacks rewrite them afterward. The back key asks for
 * confirmation before finishing.
 */
package vin.sans.appli.surfacecalculator.free.Activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.vending.billing.IInAppBillingService;
import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import vin.sans.appli.surfacecalculator.free.Adapters.DrawerItemCustomAdapter;
import vin.sans.appli.surfacecalculator.free.Adapters.ObjectDrawerItem;
import vin.sans.appli.surfacecalculator.free.Fonction_DataBase;
import vin.sans.appli.surfacecalculator.free.R;
import vin.sans.appli.surfacecalculator.free.util_inAppPurshase.IabHelper;

/**
 * Activity for the upgrade screen, with a drawer for navigation, an options menu for About and
 * consent reset, and a single purchase button whose state follows the "PackPRO" preference.
 */
public class UpgradeActivity extends AppCompatActivity {
    private static final String TAG = "VINCE_TAG" ;

    /**
     * Read only in onDestroy, where it must be true, together with a non-null mHelper, before the
     * helper is disposed.
     */
    boolean SetUpOK;
    DrawerLayout mDrawerLayout;
    private static Toolbar mToolbar;
    private ActionBarDrawerToggle mDrawerToggle;

    // On set up le SharedPreference
    private SharedPreferences settings;
    /**
     * Editor created once in onCreate; the RGPD menu branch writes through it, while the billing
     * callbacks call settings.edit() afresh for each write.
     */
    SharedPreferences.Editor settingsEditor;


    /**
     * onDestroy unbinds mServiceConn only when this is non-null.
     */
    private IInAppBillingService mService;

    private ServiceConnection mServiceConn;
    /**
     * Starts with the cached "PackPRO_Price" or "defaut", and is replaced by the formatted price
     * once product details arrive.
     */
    private TextView TextViewPrix;
    /**
     * Product id sent in the product-details query and compared against the first product of each
     * existing purchase.
     */
    private final String IDNoAds = "remove_ads" ;
    private Button boutonAchatupgrade ;

    /**
     * Disposed and cleared in onDestroy only when SetUpOK is also true.
     */
    private IabHelper mHelper ;

    private static final int RC_REQUEST = 1654;
    /**
     * Static, so it is shared by every instance in the process; the first onCreate that finds it
     * null builds it, and later ones reuse it.
     */
    private static Tracker tracker;



    /**
     * Built near the end of onCreate, before StartConnexionGooglPlay, and then used by the click
     * handler, handlePurchase and the connection callbacks.
     */
    BillingClient billingClient ;
    /**
     * Null until the product-details response arrives; the click handler checks for null or empty
     * before launching, and index 0 is treated as the only product for sale.
     */
    List<ProductDetails> mproductDetailsList;
    /**
     * After onCreate it holds only IDNoAds.
     */
    List<String> mSkuList = new ArrayList<>();

    private long mLastClickTime = 0;
    /**
     * Replaced each time back is pressed; the cancel button dismisses whichever dialog was stored
     * here most recently.
     */
    Dialog DialQuiterApp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade);

        // Same store name is used again by the RGPD branch of onOptionsItemSelected, so both read
        // and write the same keys.
        settings = getSharedPreferences("localPreferences", MODE_PRIVATE);
        settingsEditor = settings.edit();

        //On initialise les trucs pour le drawer:
        //------------------------------------------------------------------------------------------------------------------------
        //------------------------------------------------------------------------------------------------------------------------
        String[] mMenuTittles = getResources().getStringArray(R.array.navigation_drawer_items_array);
        mDrawerLayout = findViewById(R.id.drawer_layout_start);
        ListView mDrawerList = findViewById(R.id.left_drawer);

        // The four positions must match the cases in selectItem, and the titles array must hold at
        // least four entries or the indexing below throws.
        ObjectDrawerItem[] drawerItem = new ObjectDrawerItem[4];

        // 0 = new. 1 = consult. 2 = share. 3 = close the drawer.
        //IDs for icons.
        drawerItem[0] = new ObjectDrawerItem(android.R.drawable.ic_menu_add, mMenuTittles[0]);
        drawerItem[1] = new ObjectDrawerItem(android.R.drawable.ic_menu_view, mMenuTittles[1]);
        drawerItem[2] = new ObjectDrawerItem(android.R.drawable.ic_menu_share, mMenuTittles[2]);
        drawerItem[3] = new ObjectDrawerItem(android.R.drawable.ic_menu_upload, mMenuTittles[3]);

        DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this, R.layout.nav_drawer_item_row, drawerItem);
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The same string resource serves as both the open and close description; the overrides
        // below call invalidateOptionsMenu so onCreateOptionsMenu runs again whenever the drawer
        // changes state.
        mDrawerToggle = new ActionBarDrawerToggle(this,
                mDrawerLayout, toolbar, R.string.about, R.string.about){
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }


            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();

            }

        };
        // The indicator's state is synced later in onPostCreate, after any saved state has been
        // restored.
        mDrawerToggle.setDrawerIndicatorEnabled(true);

        //----------------------Google analytics------------------------------------------
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.setLocalDispatchPeriod(1800);
            tracker = analytics.newTracker("UA-00000000-0");
            tracker.enableExceptionReporting(true);
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(true);
        }

        //------------------------------------------------------------------------------------------------------------------------
        //------------------------------------------------------------------------------------------------------------------------
        //On peut commencer à configurer le code pour l'achat

        TextViewPrix = findViewById(R.id.TextViewPrix);
        // "defaut" is shown when no price has ever been cached.
        TextViewPrix.setText( settings.getString("PackPRO_Price", "defaut") );
        boutonAchatupgrade = findViewById(R.id.boutonAchatupgrade);
        // Disabled here only briefly; Config_button at the end of onCreate enables it again unless
        // the cached flag says the pack is owned.
        boutonAchatupgrade.setEnabled(false);

        Fonction_DataBase.getEncodedPublicKey() ;

        mSkuList.add(IDNoAds);

        // Starts the billing flow for the first loaded product; the outcome arrives later in
        // purchasesListener, not here. If details have not arrived yet or came back empty, an
        // alert says the store is unavailable.
        boutonAchatupgrade.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if(mproductDetailsList != null && !mproductDetailsList.isEmpty()) {

                    ImmutableList productList = ImmutableList.of(

                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                    .setProductDetails(mproductDetailsList.get(0))
                                    .build()
                    );

                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productList)
                            .build();

                    // Launch the billing flow
                    billingClient.launchBillingFlow(UpgradeActivity.this, billingFlowParams);

                }else{
                    Fonction_DataBase.messageAlerte(getString(R.string.PlayStoreNonDispo), UpgradeActivity.this);

                }
            };
        });

        // On OK with a non-null list, each purchase switches the button to a waiting state and is
        // passed to handlePurchase. A user cancel leaves everything as it was. Any other case,
        // including OK with a null list (OK is not USER_CANCELED), re-enables the button and
        // clears "PackPRO". Button changes are posted with runOnUiThread so that they run on the
        // main thread, whatever thread delivers the callback.
        final PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && purchases != null) {
                    for (Purchase purchase : purchases) {
                        runOnUiThread(new Runnable() {
                            public void run() {

                                //mettre une barre de chrgement. L'utilisateur a payé ou presque.
                                boutonAchatupgrade.setEnabled(false);
                                boutonAchatupgrade.setText(getString(R.string.attendreSVP));
                            }
                        });
                        handlePurchase(purchase);
                    }

                }
                else if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED){

                    runOnUiThread(new Runnable() {
                        public void run() {

                            boutonAchatupgrade.setEnabled(true);
                            boutonAchatupgrade.setText(getString(R.string.purchase));
                        }
                    });
                    // Written right away on the callback's thread, not inside the posted Runnable.
                    settings.edit().putBoolean("PackPRO", false).apply();
                }
            }
        };

        //check si à les google play service d'intallé ( empechant de faire l'achat )
        if(
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) !=
                        ConnectionResult.SUCCESS){
            Fonction_DataBase.messageAlerte(getString(R.string.PlayStoreNonDispo),this);
            tracker.send( new HitBuilders.EventBuilder()
                    .setCategory( "Erreur" )
                    .setAction( "Erreur pas de google play" )
                    .build()  );

        }

        // Pending purchases are enabled, so purchases can arrive in the PENDING state;
        // handlePurchase acts only on PURCHASED ones.
        billingClient = BillingClient.newBuilder(this).setListener(purchasesListener).enablePendingPurchases().build();
        // Sets the button from the cached flag first, so the screen is usable before the
        // connection answers; the purchases query may override it later.
        Config_button();

        StartConnexionGooglPlay();


    }

    // Call this when user is purchase successful
    void handlePurchase(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        int purchaseSate = purchase.getPurchaseState();
        // Ignores any response code other than OK, so a failed consume changes neither the flag
        // nor the button.
        ConsumeResponseListener purchaseConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    runOnUiThread(new Runnable() {
                        public void run() {

                            boutonAchatupgrade.setEnabled(false);
                            boutonAchatupgrade.setText(getString(R.string.Pack_deja_installe));
                        }
                    });
                    settings.edit().putBoolean("PackPRO", true).apply();
                }
            }
        };


        if (purchaseSate == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        //le code si le payment à reussi
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Toast.makeText(UpgradeActivity.this, "Purchase Acknowledged", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            // Issued right after acknowledgePurchase without waiting for its callback, so the two
            // requests proceed independently of each other.
            billingClient.consumeAsync(consumeParams, purchaseConsumeListener);
        }

    }

    /**
     * Opens the billing connection and, once it is ready, launches two independent async queries:
     * product details for the price and existing purchases for ownership. It runs from both
     * onCreate and onResume, so a fresh launch calls startConnection twice.
     */
    void StartConnexionGooglPlay(){

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any setup code other than OK does nothing further, leaving the button as
                // Config_button set it.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {

                    // The BillingClient is ready. You can query purchases here.
                    QueryProductDetailsParams queryProductDetailsParams =
                            QueryProductDetailsParams.newBuilder()
                                    .setProductList(
                                            ImmutableList.of(
                                                    QueryProductDetailsParams.Product.newBuilder()
                                                            .setProductId(IDNoAds)
                                                            .setProductType(BillingClient.ProductType.INAPP)
                                                            .build()))
                                    .build();

                    billingClient.queryProductDetailsAsync(
                            queryProductDetailsParams,
                            new ProductDetailsResponseListener() {
                                // The returned list is stored even when empty, and the click
                                // handler then shows the unavailable alert. The price text and
                                // cache are updated only for a non-empty list.
                                public void onProductDetailsResponse(
                                        BillingResult billingResult,
                                        List<ProductDetails> productDetailsList) {
                                    // process returned productDetailsList
                                    UpgradeActivity.this.mproductDetailsList = productDetailsList;
                                    if(!billingResult.equals(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) && mproductDetailsList.size() > 0 ) {
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            //k important . mproductDetailsList.get(0) assume que là seule chose qu'on a à vendre c'est le pack PRO.
                                                            TextViewPrix.setText(Objects.requireNonNull(mproductDetailsList.get(0).getOneTimePurchaseOfferDetails()).getFormattedPrice());
                                                        }
                                                    });
                                                    // Cached so that the next Config_button call shows
                                                    // this price before any query finishes.
                                                    settings.edit().putString("PackPRO_Price", mproductDetailsList.get(0).getOneTimePurchaseOfferDetails().getFormattedPrice()).apply();
                                                }
                                }
                            }
                    );


                    // An empty purchase list changes nothing, so the cached flag and button stay
                    // as they were. Otherwise "bought" becomes true only if some purchase matches
                    // IDNoAds and is PURCHASED. For example, a single matching purchase still
                    // PENDING leaves bought false, so the button is re-enabled and "PackPRO" is
                    // set to false.
                    billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build(),
                            new PurchasesResponseListener(){
                                public void onQueryPurchasesResponse(BillingResult queryAlreadyPurchasesResult, List<Purchase> alreadyPurchases) {
                                    if(alreadyPurchases.size() > 0){
                                        boolean bought=false;
                                        for (int i=0;i<alreadyPurchases.size();i++) {
                                            // Only the first product id of each purchase is
                                            // compared, which holds for single-product purchases.
                                            if(alreadyPurchases.get(i).getProducts().get(0).equals(IDNoAds)
                                                    && alreadyPurchases.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                                bought = true;
                                            }
                                        }
                                        if( bought  ) {
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    boutonAchatupgrade.setEnabled(false);
                                                    boutonAchatupgrade.setText(getString(R.string.Pack_deja_installe));
                                                }
                                            });
                                            settings.edit().putBoolean("PackPRO", true).apply();

                                        }else{
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    boutonAchatupgrade.setEnabled(true);
                                                    boutonAchatupgrade.setText(getString(R.string.purchase));
                                                }
                                            });
                                            settings.edit().putBoolean("PackPRO", false).apply();

                                        }
                                    }
                                }
                            }

                    );
                }
            }



            @Override
            public void onBillingServiceDisconnected() {
                // Retry the connection.
                StartConnexionGooglPlay();
            }
        });

    }

    /**
     * Reconnects on every return to the screen, so price and ownership are refreshed, for example
     * after a purchase finished elsewhere.
     */
    @Override
    protected void onResume(){
        super.onResume();
        StartConnexionGooglPlay();


        }



    /**
     * Provides the About and RGPD items handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_modify, menu);
        return true;
    }

    /**
     * For the back key this shows a confirm dialog and returns true, which skips super so the
     * default back action does not finish the activity; Yes calls finish instead. Any other key
     * short-circuits to super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(  keyCode == KeyEvent.KEYCODE_BACK ){

            LayoutInflater inflater = getLayoutInflater();
            View layout;
            // Inflated with a null root, because the AlertDialog supplies its own parent when it
            // shows the view.
            layout = inflater.inflate(R.layout.layout_dialog_deux_bouton_text_view, null);


            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
            builder2
                    .setCancelable(true)
                    .setView(layout);


            final Button boutonCancel = layout.findViewById(R.id.cancel);
            final Button boutonOk = layout.findViewById(R.id.button3);
            boutonCancel.setText(android.R.string.cancel);
            boutonOk.setText(android.R.string.yes ) ;
            final TextView Viewtext = layout.findViewById(R.id.Viewtext ) ;

            Viewtext.setText(getString(R.string.confirmQuit ) ) ;

            // Reads DialQuiterApp at click time, which is set below before the dialog is shown.
            boutonCancel.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    DialQuiterApp.dismiss();
                }
            });

            boutonOk.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){

                    finish();

                }
            });

            // Stored before show so that the cancel listener above can dismiss this same dialog.
            DialQuiterApp = builder2.create();
            DialQuiterApp.show();
        }

        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    /**
     * Forwarded so the drawer toggle can adjust its indicator to the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * About shows a layout with an OK button whose empty listener lets the dialog close by
     * default. RGPD resets the consent information, then stores "RGPD_Verified" as false through
     * the editor made in onCreate, which targets the same "localPreferences" file that settings is
     * reassigned to.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.About) {
            // APPUYER SUR LA BOUTON À PROPOS ( EN HAUT À DROITE )


            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.layout_icon_about, null);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog
                    .setCancelable(true)
                    .setView(layout)
                    .setPositiveButton(getString(android.R.string.ok),
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
            alertDialog.show();

            return true;

        }else if(id == R.id.RGPD){
            ConsentInformation consentInformation = ConsentInformation.getInstance(this);
            consentInformation.reset();

            settings = getSharedPreferences("localPreferences", MODE_PRIVATE);
            settingsEditor.putBoolean("RGPD_Verified", false).apply();

            Toast.makeText(this, getString(R.string.done), Toast.LENGTH_LONG).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each release runs only when its object exists, so disposal and unbinding are skipped if they
     * were never set up.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHelper != null && SetUpOK ) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }

        if (mService != null) {
            unbindService(mServiceConn);
        }
    }


    private class DrawerItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            selectItem(i);
        }

        /**
         * Positions 0 and 1 start the target screen and finish this one, position 2 sends a share
         * event and opens the share intent while staying here, and position 3 only closes the
         * drawer. Any other position does nothing.
         */
        private void selectItem(int position) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(UpgradeActivity.this,NewMesurActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case 1:
                        intent = new Intent(UpgradeActivity.this,ConsultActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case 2:
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Action")
                                .setAction("Share").build());

                        intent = Fonction_DataBase.onShareClick(UpgradeActivity.this);
                        startActivity(intent);
                        break;

                    case 3:
                        mDrawerLayout.closeDrawer(Gravity.LEFT);
                        break;

                }
        }
    }



    /**
     * Both branches show the cached price. If the cached flag says the pack is owned, the button
     * is disabled with the installed text; otherwise it is enabled and keeps the text it already
     * has.
     */
    private void Config_button(){
        if(settings.getBoolean("PackPRO", false)){
            TextViewPrix.setText(settings.getString("PackPRO_Price", "defaut"));
            boutonAchatupgrade.setEnabled(false);
            boutonAchatupgrade.setText(getString(R.string.Pack_deja_installe));
        }else {
            TextViewPrix.setText(settings.getString("PackPRO_Price", "defaut"));
            boutonAchatupgrade.setEnabled(true);
        }

    }


}
