/*
 * Checks under Robolectric that a TimedTask whose work sleeps 30 ms ends with consistent stats:
 * the start is no earlier than the call, the duration is at least the sleep, and the duration
 * equals end minus start.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A timed task's stats hold the start, end and duration of its work. */
@RunWith(RobolectricTestRunner.class)
public class TimedTaskTest {

	@Test
	public void executeRecordsTheTimesOfTheWork() {
		TimedTask task = new TimedTask(RuntimeEnvironment.getApplication(), new TaskConfig()) {
			@Override
			protected void performWork() {
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					recordError(1, e);
				}
			}
		};
		// Read before execute, so any start time recorded inside execute must be at or after this
		// value.
		long before = System.currentTimeMillis();
		task.execute();
		TaskStats stats = task.getStats();
		assertTrue(stats.getStartTime() >= before);
		assertTrue(stats.getDuration() >= 30);
		assertEquals(stats.getEndTime() - stats.getStartTime(), stats.getDuration());
	}
}
