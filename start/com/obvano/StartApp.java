package com.obvano;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The start (README): takes the MAIN/LAUNCHER activity from AndroidManifest.xml, starts it under
 * Robolectric as the launcher would, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		// What a device's decoder does for the bundled sounds.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		Class<? extends Activity> launcher = launcherActivity().asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher).setup().get();
		System.out.println("Started " + launcher.getName() + ": " + activity.getTitle());
		print(activity.findViewById(android.R.id.content), "");
	}

	private static Class<?> launcherActivity() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		NodeList activities = factory.newDocumentBuilder().parse(new File("AndroidManifest.xml"))
				.getElementsByTagName("activity");
		for (int i = 0; i < activities.getLength(); i++) {
			Element activity = (Element) activities.item(i);
			NodeList names = activity.getElementsByTagName("*");
			boolean main = false, launcher = false;
			for (int j = 0; j < names.getLength(); j++) {
				String name = ((Element) names.item(j)).getAttributeNS(
						"http://schemas.android.com/apk/res/android", "name");
				main |= name.equals("android.intent.action.MAIN");
				launcher |= name.equals("android.intent.category.LAUNCHER");
			}
			if (main && launcher) {
				return Class.forName(activity.getAttributeNS(
						"http://schemas.android.com/apk/res/android", "name"));
			}
		}
		throw new IllegalStateException("AndroidManifest.xml has no MAIN/LAUNCHER activity");
	}

	private static void print(View view, String indent) {
		if (view instanceof TextView) {
			System.out.println(indent + view.getClass().getSimpleName() + ": "
					+ ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
