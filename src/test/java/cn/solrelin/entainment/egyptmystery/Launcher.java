/*
 * Starts the app the way the launcher would and prints the main screen's visible view tree. The
 * launch intent names the activity class, which is loaded by name and driven through its lifecycle
 * by Robolectric. print then walks the window's views depth first, one line for each visible view,
 * with its id name, the text of text views and whether an animated background is running.
 */
package cn.solrelin.entainment.egyptmystery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part: starts the app as the launcher would, from its MAIN/LAUNCHER activity, and prints
 * what the main screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolved from the manifest's MAIN/LAUNCHER entry; with no such entry it is null and the
		// next call fails.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ActivityController<Activity> controller = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		Activity activity = controller.get();
		System.out.println("Started " + activity.getClass().getSimpleName());
		// The decor view is the window's root, so the whole screen is printed.
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// Views that are invisible or gone are skipped along with all of their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views without an id (View.NO_ID is -1) print an empty name instead of a resource lookup
		// that would fail.
		String name = view.getResources() != null && view.getId() > 0
				? view.getResources().getResourceEntryName(view.getId()) : "";
		StringBuilder line = new StringBuilder(indent + view.getClass().getSimpleName() + " " + name);
		if (view instanceof TextView) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view instanceof ImageView && view.getBackground() instanceof AnimationDrawable) {
			// Only image views with an AnimationDrawable background report whether it runs.
			line.append(" animation running: ").append(((AnimationDrawable) view.getBackground()).isRunning());
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Each level of depth adds two spaces, so the output shows the tree's nesting.
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
