package com.mobvista.msdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays the Unity game's part, which can't be had here. It starts UnityAndroidBridge and
 * makes the calls listed in the file that the system property "calls" names, one a line:
 * method|arg|arg... ("#" starts a comment line). As the player would, the line "click" taps the
 * newest touch view and "rotate" turns the device; a toast shown is printed. Run with: mvn -q test -Dtest=UnityCalls -Dcalls=examples/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityCalls {

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<UnityAndroidBridge> controller = Robolectric.buildActivity(UnityAndroidBridge.class).setup();
		UnityAndroidBridge bridge = controller.get();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			String[] parts = line.split("\\|", -1);
			Toast toast = ShadowToast.getLatestToast();
			if (parts[0].equals("rotate")) {
				Configuration config = new Configuration(bridge.getResources().getConfiguration());
				config.orientation = config.orientation == Configuration.ORIENTATION_PORTRAIT
						? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
				controller.configurationChange(config);
				System.out.println("orientation " + bridge.getBaseContext().getResources().getConfiguration().orientation);
			} else if (parts[0].equals("click")) {
				ViewGroup unityView = (ViewGroup) ((ViewGroup) bridge.findViewById(android.R.id.content)).getChildAt(0);
				unityView.getChildAt(unityView.getChildCount() - 1).performClick();
			} else {
				Method method = find(parts[0], parts.length - 1);
				Object[] args = new Object[parts.length - 1];
				for (int i = 0; i < args.length; i++) {
					args[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(parts[i + 1]) : parts[i + 1];
				}
				Object result = method.invoke(bridge, args);
				if (method.getReturnType() != void.class) {
					System.out.println("returns " + result);
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowToast.getLatestToast() != toast) {
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
	}

	private static Method find(String name, int argumentCount) {
		for (Method method : UnityAndroidBridge.class.getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == argumentCount) {
				return method;
			}
		}
		throw new IllegalArgumentException("no method " + name + " with " + argumentCount + " arguments");
	}
}
