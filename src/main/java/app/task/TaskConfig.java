package app.task;

/**
 * The configuration a {@link TimedTask} is created with. A task must be given one; it carries no
 * settings yet.
 */
public class TaskConfig {
}
