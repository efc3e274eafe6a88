/*
 * Each turn of the loop waits for the current screen to start another activity, then builds that
 * activity from the recorded intent. The chain must reach MainActivity, or await fails after ten
 * seconds. The output lists the text of each visible TextView in the main window.
 */
package com.priverix.tao;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priverix.tao.activity.FirstActivity;
import com.priverix.tao.activity.maintabs.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, against the stand-in server: the launcher FirstActivity, then
 * each screen it opens, until the main screen shows; then prints what the main screen shows.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void run() throws Exception {
		shadowOf(BaseApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		System.out.println("stand-in server at " + TestServer.start().address());
		Activity screen = Robolectric.buildActivity(FirstActivity.class).setup().get();
		while (!(screen instanceof MainActivity)) {
			// A final copy is needed for the lambda, because screen changes on every turn.
			final Activity current = screen;
			System.out.println("showing " + current.getClass().getSimpleName());
			TestServer.await(() -> shadowOf(current).peekNextStartedActivity() != null);
			Intent next = shadowOf(current).getNextStartedActivity();
			// Builds the next screen from the intent's class name and the intent itself, so it
			// gets its extras as it would on a device.
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
		MainActivity main = (MainActivity) screen;
		View home = main.findViewById(R.id.home_container);
		// The home container is filled asynchronously, so printing waits for its first child.
		TestServer.await(() -> ((ViewGroup) home).getChildCount() > 0);
		System.out.println("showing MainActivity:");
		print(main.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		// A hidden view and everything under it are skipped. The indent is passed down unchanged,
		// so every line shares it.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
	}
}
