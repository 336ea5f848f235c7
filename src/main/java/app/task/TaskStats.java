package app.task;

/**
 * What {@link TimedTask#execute()} records about a run: start and end time and duration in
 * milliseconds, and the last error reported through recordError.
 */
public class TaskStats {
    private long startTime;

    private long endTime;

    private long duration;

    private int errorType;

    private Exception exception;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
