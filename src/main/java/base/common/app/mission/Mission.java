package base.common.app.mission;

/**
 * One editing mission of a session.
 */
public class Mission {
}
