/*
 * Appends error records to a per-day log file on external storage. Both error overloads end in
 * write, which stores module, message, stack text, subject and the current time as one JSON
 * record. The Throwable overload first turns the exception into stack-trace text with device
 * details added. Failures inside are caught and printed or dropped, so logging does not throw to
 * the caller.
 */
package com.lannevan.dfcd.shd.utils.logs;

import android.os.Build;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogHandle {

	public static void error(String m, String me, String stak, String sub) {
		write(m, me, stak, sub);
	}

	public static void error(String m, String me, Throwable ex, String sub) {
		try {
			// If formatting the stack trace throws, the exception is dropped and nothing is
			// written.
			write(m, me, LogHandle.getExToString(ex), sub);
		} catch (Exception e) {

		}
	}

	private static void write(String m, String me, String stak, String sub) {
		FileWriter fw = null;
		try {
			try {
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

				// 日志名称
				String name = sf.format(new Date()) + ".log";

				// 日志路径
				File foldpath = new File("/sdcard/dfcd/shd/logs");
				if (!foldpath.exists())
					foldpath.mkdirs();

				String logPath = "/sdcard/dfcd/shd/logs/" + name;
				File filepath = new File(logPath);
				if (filepath.exists())
					filepath.createNewFile();
				// The true flag opens the file in append mode, so earlier records of the day are
				// kept.
				fw = new FileWriter(logPath, true);

				LogInfo logInfo = new LogInfo();
				logInfo.setModule(m);
				logInfo.setMsgtime(new Date());
				logInfo.setMsg(me);
				logInfo.setStack(stak);
				logInfo.setSubject(sub);
				String json = JSON.toJSONString(logInfo);
				// Each JSON record is followed by the literal marker A.ld.D with no newline, and
				// that marker is what separates records in the file.
				fw.write(json + "A.ld.D");
				fw.flush();
				fw.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {
			// Closing again here covers the path where an exception skipped the close above.
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static String getExToString(Throwable t) throws IOException {
		Writer writer = new StringWriter();
		StackTraceElement[] elems = t.getStackTrace();
		// Three slots are added after the real frames; with 5 frames the array holds 8, and
		// indices 5 to 7 carry model, OS release and build fingerprint.
		StackTraceElement[] newElems = new StackTraceElement[elems.length + 3];
		System.arraycopy(elems, 0, newElems, 0, elems.length);
		newElems[elems.length + 0] = new StackTraceElement("Android", "MODEL", android.os.Build.MODEL, -1);
		newElems[elems.length + 1] = new StackTraceElement("Android", "VERSION", android.os.Build.VERSION.RELEASE, -1);
		newElems[elems.length + 2] = new StackTraceElement("Android", "FINGERPRINT", android.os.Build.FINGERPRINT, -1);
		// This replaces the passed throwable's own stack trace, so the extra frames also appear
		// wherever it is printed later.
		t.setStackTrace(newElems);
		t.printStackTrace(new PrintWriter(writer, true));
		String str = writer.toString();
		writer.close();
		return str;
	}

}
