package app.rx.drain;

/**
 * Root of the drain counters: padding ahead of {@link WipCounter#wip}.
 */
public class DrainBase {
}
