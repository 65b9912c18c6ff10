package com.sample.pandas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as a launcher does and prints its first screen. It is not a
 * test, and surefire's default run leaves it out: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	/** Resolves the package's launch intent from the manifest and takes its activity through create, start and resume. */
	static Activity launch() throws ClassNotFoundException {
		Intent intent=RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.sample.pandas");
		Class<? extends Activity> type=Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The name of the drawable resource that an ImageView shows. */
	static String shown(ImageView view) {
		return view.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
	}

	@Test public void start() throws Exception {
		Activity activity=launch();
		System.out.println(activity.getClass().getSimpleName()+" shows picture "+shown(activity.findViewById(R.id.mImageView))
			+" with caption \""+((TextView)activity.findViewById(R.id.descriptionText)).getText()+"\"");
		for (int id: new int[]{R.id.leftDoubleArrowButton, R.id.leftArrowButton, R.id.rightArrowButton, R.id.rightDoubleArrowButton,
				R.id.setWallpButton, R.id.saveSDButton}) {
			ImageView button=activity.findViewById(id);
			System.out.println("  "+activity.getResources().getResourceEntryName(id)+": "+(button.isShown() ? "shown" : "hidden")
				+", "+(button.isEnabled() ? "enabled" : "disabled")+", image "+shown(button));
		}
		System.out.println("  rating/wallpaper prompt: "+(activity.findViewById(R.id.userDialogText).isShown() ? "shown" : "hidden"));
	}
}
