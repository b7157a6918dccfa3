package lib.message.feature.app.service.event;

/**
 * Posted on the app-wide EventBus to ask the Q&amp;A item whose answer box has focus to submit its
 * answer.
 */
public class EventMessage {
}
