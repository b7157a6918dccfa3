package interaction;

import interactioncard.InteractionMessageBinder;

/**
 * The chat fragment registers interaction cards (type 10012) under this name; the chat screen
 * looks the same view up as an InteractionMessageBinder.
 */
public class InteractionMessageView extends InteractionMessageBinder {

    public InteractionMessageView(String tag) {
        super(tag);
    }
}
