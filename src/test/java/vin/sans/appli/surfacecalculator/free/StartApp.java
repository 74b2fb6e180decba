/*
 * Runs the launcher screen once from a plain main method and prints its visible view tree as
 * indented text. main runs the start test through JUnit, prints failure traces and sets the exit
 * code. start drives the activity to resumed and hands its content view to print, which recurses
 * through groups.
 */
package vin.sans.appli.surfacecalculator.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: Robolectric, this app's host here, opens the launcher activity named by the manifest's
 * MAIN/LAUNCHER intent, brings it to resumed and prints what its screen shows.
 * Run by the README's start command (mvn -q test-compile exec:exec@start).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		// A failed start makes the shell command fail with 1.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// A device's shared storage is mounted; Robolectric's is not until told so.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		ActivityInfo info = context.getPackageManager().resolveActivity(launcher, 0).activityInfo;
		// Throws ClassCastException if the resolved name is not an Activity.
		Class<? extends Activity> launcherClass = Class.forName(info.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
		System.out.println("== " + info.name + " (resumed) ==");
		System.out.println("Title: " + activity.getTitle());
		print(activity.findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		// A hidden or gone view is skipped with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Tested before ViewGroup because a Spinner is a ViewGroup; its children are then not
		// walked.
		if (view instanceof Spinner) {
			Spinner spinner = (Spinner) view;
			StringBuilder entries = new StringBuilder();
			for (int i = 0; i < spinner.getCount(); i++) {
				entries.append(i == 0 ? "" : " | ").append(spinner.getItemAtPosition(i));
			}
			System.out.println(indent + "[spinner " + name(view) + "] " + entries
					+ "   (selected: " + spinner.getSelectedItem() + ")");
		} else if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field prints its hint instead; buttons, being TextViews, print their label.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			System.out.println(indent + "[" + view.getClass().getSimpleName() + " " + name(view) + "] "
					+ (shown == null ? "" : shown));
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}

	private static String name(View view) {
		// Views without an id print an empty name.
		return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
	}
}
