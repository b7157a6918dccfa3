package app.feature.message.ui.support.event;

/**
 * Posted on the app's event bus when the seller has replied to a Q&A question.
 */
public class QnaRepliedEvent {
}
