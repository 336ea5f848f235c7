package com.lannevan.dfcd.shd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.lannevan.dfcd.shd.ui.AdGuideUI;
import com.lannevan.dfcd.shd.ui.GuideUI;
import com.lannevan.dfcd.shd.ui.TabUI;
import com.lannevan.dfcd.shd.ui.vip.LoginRegist.LoginUI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Plays the host's part for the start and the tests: the user grants the permissions the app asks
 * for, the system starts the activities the app asks for, and TabUI's TabHost starts its tab
 * activities (Robolectric records the tab specs but starts none of them).
 */
public final class Host {

	private Host() {
	}

	/**
	 * The shop server stand-in, started once and put back to its seed data, and the process made
	 * ready for a new application: each test gets one, but the screens of the tests before stay in
	 * the process, so the host takes them off the event bus (on a device they are gone) and lets the
	 * databases their applications left open be collected under the default VM policy (the order
	 * detail, receipt and continued-sale screens set one that ends the process on a leaked closable).
	 */
	public static ShopServer server() throws Exception {
		ShopServer server = ShopServer.startOnce();
		server.reset();
		forgetEarlierApplications();
		return server;
	}

	public static void forgetEarlierApplications() throws Exception {
		Field subscribers = EventBus.class.getDeclaredField("subscribers");
		subscribers.setAccessible(true);
		synchronized (EventBus.getDefault()) {
			((List<?>) subscribers.get(EventBus.getDefault())).clear();
		}
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		System.gc();
		System.runFinalization();
	}

	/** The user answers yes to every permission the manifest asks for. */
	public static void grantPermissions() throws PackageManager.NameNotFoundException {
		PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
				RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
		if (info.requestedPermissions != null) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
		}
	}

	/** Runs the main looper, giving replies from worker threads up to the given time to arrive. */
	public static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits for the requests still on their way and runs their replies while this test's
	 * application is up, so that none lands in the next test's start, where there is none.
	 */
	public static void settle() {
		for (int round = 0; round < 3 && requesting(); round++) {
			until(() -> !requesting(), 5000);
		}
	}

	private static boolean requesting() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if ("HttpUtils".equals(thread.getName()) && thread.isAlive()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs the main looper until the condition holds or the time is up; says whether it holds. A
	 * condition on the server's data can hold before the app has its reply, so the reply is given
	 * a moment to land before the test goes on.
	 */
	public static boolean until(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			idle(20);
		}
		idle(100);
		return true;
	}

	/** Starts the activity the intent names, as the system would, and brings it to the front. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts, one after another, the activities that the given one starts, and returns the last. */
	public static Activity follow(Activity activity, long millis) {
		idle(millis);
		Intent next = shadowOf(activity).getNextStartedActivity();
		while (next != null) {
			activity = start(next);
			idle(millis);
			next = shadowOf(activity).getNextStartedActivity();
		}
		return activity;
	}

	/**
	 * Starts the program from its launcher as the user does: grants the permissions it asks for,
	 * goes on from the guide pages shown on a first start, and returns the screen it comes to.
	 */
	public static Activity startApp() throws PackageManager.NameNotFoundException {
		grantPermissions();
		Activity screen = follow(Robolectric.buildActivity(AdGuideUI.class).setup().get(), 200);
		if (screen instanceof GuideUI) {
			screen.findViewById(R.id.guide_start).performClick();
			screen = follow(screen, 200);
		}
		return screen;
	}

	/**
	 * Logs in on the login screen as the user does, and returns the screen the app goes on to.
	 */
	public static Activity logIn(String name, String password) {
		Activity login = Robolectric.buildActivity(LoginUI.class).setup().get();
		((EditText) login.findViewById(R.id.login_name)).setText(name);
		((EditText) login.findViewById(R.id.login_pwd)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		return waitForStart(login, 5000);
	}

	/** Waits until the activity starts another one, which is then started and returned (or null). */
	public static Activity waitForStart(Activity activity, long millis) {
		long end = System.currentTimeMillis() + millis;
		Intent next;
		do {
			idle(50);
			next = shadowOf(activity).getNextStartedActivity();
		} while (next == null && System.currentTimeMillis() < end);
		return next == null ? null : start(next);
	}

	/** Starts the activity of TabUI's current tab, as the TabHost does on a device. */
	public static Activity currentTab(TabUI tabUI) {
		TabHost tabHost = tabUI.getTabHost();
		TabHost.TabSpec spec = shadowOf(tabHost).getCurrentTabSpec();
		return start(shadowOf(spec).getContentAsIntent());
	}

	/** Clicks the first shown view under root whose text is the given one. */
	public static void click(View root, String text) {
		View view = withText(root, text);
		if (view == null) {
			throw new AssertionError("no view shows " + text);
		}
		view.performClick();
	}

	/** Clicks the button with the given text in the dialog shown last. */
	public static void clickInDialog(String text) {
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	private static View withText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = withText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts that the activity's window shows, one a line. */
	public static String visibleTexts(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.append(text.toString().trim()).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/**
	 * Draws the activity's window into a PNG file; with a tab activity, its window is drawn where
	 * the TabHost shows it, in the tab content area.
	 */
	public static void screenshot(Activity activity, Activity tab, File file) throws IOException {
		View decor = activity.getWindow().getDecorView();
		int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
		int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		View area = tab == null ? null : decor.findViewById(android.R.id.tabcontent);
		if (area != null) {
			int[] at = new int[2];
			area.getLocationInWindow(at);
			canvas.save();
			canvas.clipRect(at[0], at[1], at[0] + area.getWidth(), at[1] + area.getHeight());
			canvas.translate(at[0], at[1]);
			tab.getWindow().getDecorView().draw(canvas);
			canvas.restore();
		}
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
