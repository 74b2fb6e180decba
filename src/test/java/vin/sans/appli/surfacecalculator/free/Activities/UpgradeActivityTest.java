/*
 * Checks the upgrade screen with Robolectric, started as the drawer of the other screens starts
 * it. The price is read from the shared preferences, and a store-unavailable alert appears at
 * start and again on each purchase attempt. The PackPRO flag is never set by a purchase; set by
 * the test, it disables the purchase button. The About and RGPD menus, the back confirmation and
 * the three drawer entries are also checked.
 */
package vin.sans.appli.surfacecalculator.free.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vin.sans.appli.surfacecalculator.free.AppTest;
import vin.sans.appli.surfacecalculator.free.R;

public class UpgradeActivityTest extends AppTest {

	/**
	 * The same preferences file the screens read for PackPRO, its price and RGPD_Verified.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
	}

	/** As the drawer of the other screens starts it. */
	private static UpgradeActivity start() {
		Context context = RuntimeEnvironment.getApplication();
		// An explicit intent, as the drawer of the other screens uses.
		UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class,
				new Intent(context, UpgradeActivity.class)).setup().get();
		idle();
		return activity;
	}

	private static String alertText(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.text_view)).getText().toString();
	}

	@Test
	public void showsPriceAndStoreMissing_purchaseNeverSetsPro() {
		prefs().edit().putString("PackPRO_Price", "1,99 €").apply();
		UpgradeActivity activity = start();
		// The stored price string is shown unchanged.
		assertEquals("1,99 €", ((TextView) activity.findViewById(R.id.TextViewPrix)).getText().toString());
		Button achat = activity.findViewById(R.id.boutonAchatupgrade);
		assertEquals(activity.getString(R.string.purchase), achat.getText().toString());
		assertTrue(achat.isEnabled());
		// The store-unavailable alert is already showing when the screen has started.
		Dialog noPlay = latestDialog();
		assertTrue(noPlay.isShowing());
		assertEquals(activity.getString(R.string.PlayStoreNonDispo), alertText(noPlay));
		noPlay.findViewById(R.id.button3).performClick();

		achat.performClick();
		idle();
		// The purchase opens a new alert instance and leaves PackPRO false.
		assertNotSame(noPlay, latestDialog());
		assertEquals(activity.getString(R.string.PlayStoreNonDispo), alertText(latestDialog()));
		assertFalse(prefs().getBoolean("PackPRO", false));
	}

	@Test
	public void proFlagShowsPackInstalled() {
		// Only a test sets the flag, as a paid user would have it.
		prefs().edit().putBoolean("PackPRO", true).apply();
		UpgradeActivity activity = start();
		Button achat = activity.findViewById(R.id.boutonAchatupgrade);
		assertEquals(activity.getString(R.string.Pack_deja_installe), achat.getText().toString());
		// With the flag set, the button reads Pack_deja_installe and is disabled.
		assertFalse(achat.isEnabled());
	}

	@Test
	public void menusAndBack() {
		UpgradeActivity activity = start();
		// The start-up alert is dismissed first, so the next latestDialog() is the About dialog.
		latestDialog().dismiss();
		shadowOf(activity).clickMenuItem(R.id.About);
		ArrayList<View> version = new ArrayList<>();
		latestDialog().getWindow().getDecorView().findViewsWithText(version, activity.getString(R.string.app_VersionName), View.FIND_VIEWS_WITH_TEXT);
		// FIND_VIEWS_WITH_TEXT matches text case-insensitively as a substring; exactly one view
		// holds the version name.
		assertEquals(1, version.size());

		ConsentInformation consent = ConsentInformation.getInstance(activity);
		// A personalized status and RGPD_Verified are written first, so the reset by the RGPD menu
		// changes both.
		activity.getSharedPreferences("ads_consent", Context.MODE_PRIVATE).edit().putString("status", "PERSONALIZED").apply();
		prefs().edit().putBoolean("RGPD_Verified", true).apply();
		shadowOf(activity).clickMenuItem(R.id.RGPD);
		assertEquals(ConsentStatus.UNKNOWN, consent.getConsentStatus());
		assertFalse(prefs().getBoolean("RGPD_Verified", true));
		assertEquals(activity.getString(R.string.done), ShadowToast.getTextOfLatestToast());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog quit = latestDialog();
		assertEquals(activity.getString(R.string.confirmQuit), ((TextView) quit.findViewById(R.id.Viewtext)).getText().toString());
		quit.findViewById(R.id.cancel).performClick();
		// Cancel closes the dialog and leaves the screen running.
		assertFalse(quit.isShowing() || activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		latestDialog().findViewById(R.id.button3).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void drawerOpensScreensAndShares() {
		Class<?>[] screens = {NewMesurActivity.class, ConsultActivity.class};
		// Drawer positions 0 and 1 open the New and Consult screens and finish this screen, so
		// each pass starts a fresh one.
		for (int i = 0; i < 2; i++) {
			UpgradeActivity activity = start();
			((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, i, i);
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			assertTrue(activity.isFinishing());
		}
		UpgradeActivity activity = start();
		((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
		// Position 2 opens a share chooser and keeps the screen open.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		assertFalse(activity.isFinishing());
	}
}
