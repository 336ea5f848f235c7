/*
 * Checks that an error passed to LogHandle.error and a crash handed to the default
 * uncaught-exception handler both end up in one file under the logs folder. It also checks that
 * the app's start sends that file to the test server's "logs" list, unchanged and under its own
 * name, and then deletes it. setUp empties the folder first, so the count of written files refers
 * only to this test.
 */
package com.lannevan.dfcd.shd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** Errors and crashes are logged to files, which the next start uploads and deletes. */
@RunWith(RobolectricTestRunner.class)
public class LogTest {

	private static final File LOGS = new File("/sdcard/dfcd/shd/logs");

	private ShopServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
		// listFiles gives null when the folder does not exist yet, so the null check sits in the
		// loop condition.
		File[] earlier = LOGS.listFiles();
		for (int i = 0; earlier != null && i < earlier.length; i++) {
			earlier[i].delete();
		}
	}

	@After
	public void tearDown() {
		Host.settle();
	}

	@Test
	public void loggedErrorAndCrashAreUploadedAtStartThenDeleted() throws Exception {
		LogHandle.error("Vipui", "", new IllegalStateException("screen failed"), "/VipUI/test");
		// Calls the installed handler directly instead of throwing, so the test thread keeps
		// running while the crash is written next to the logged error.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalArgumentException("crashed"));
		File[] written = LOGS.listFiles();
		assertEquals(1, written.length);
		String text = new String(Files.readAllBytes(written[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(text.contains("screen failed") && text.contains("crashed"));

		// MyApplication.onCreate posted the upload to the main looper: it runs once the start goes on.
		List<Map<String, Object>> received = server.data().list("logs");
		// The upload runs later, so this polls for up to 5000 ms on the list fetched above, until
		// an entry has arrived and the local file is gone.
		assertTrue(Host.until(() -> !received.isEmpty() && !written[0].exists(), 5000));
		assertEquals(written[0].getName(), received.get(0).get("fname"));
		// "file" holds the path where the server kept the uploaded bytes, so comparing its text
		// proves the whole file was sent.
		String sent = new String(Files.readAllBytes(new File((String) received.get(0).get("file")).toPath()),
				StandardCharsets.UTF_8);
		assertEquals(text, sent);
		assertFalse(written[0].exists());
	}
}
