package app.task;

import android.content.Context;

/**
 * Base class for an internal task whose work is done in {@link #performWork()}.
 * The execution time of that work is measured by {@link #execute()} and
 * recorded in {@link TaskStats}.
 */
abstract class TimedTask {
    protected TaskConfig config;

    protected TaskStats stats;

    protected Context appContext;

    public TimedTask(Context context, TaskConfig config) {
        if ((context == null) || (config == null)) {
            throw new NullPointerException();
        }
        // Keeps the application context, which outlives any Activity passed in.
        this.appContext = context.getApplicationContext();
        this.config = config;
        this.stats = new TaskStats();
    }

    /**
     * The stats recorded for this task.
     * 
     * @return the task's stats
     */
    public TaskStats getStats() {
        return this.stats;
    }

    protected void recordError(int type, Exception e) {
        if (stats != null) {
            stats.setErrorType(type);
            stats.setException(e);
        }
    }

    /**
     * Runs {@link #performWork()} and records its start time, end time and
     * duration in the stats.
     */
    public synchronized void execute() {
        // Execution is synchronized, so concurrent runs of one task never mix their start and end
        // times in the shared stats.
        long startTime = System.currentTimeMillis();
        stats.setStartTime(startTime);
        // If performWork throws, only the start time is updated; end time and duration keep
        // whatever they held before.
        performWork();
        long endTime = System.currentTimeMillis();
        stats.setEndTime(endTime);
        stats.setDuration(endTime - startTime);
    }

    protected abstract void performWork();
}
