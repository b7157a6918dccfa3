package app.tutorial;

import app.context.AppContext2;

/**
 * Spm codes of the tutorial screens.
 */
public class TutorialKeys {

    public static final String tutorialFlagKey = AppContext2.getSecretKey() + ".tutorial";

    public static final String tutorialGuideKey = AppContext2.getSecretKey() + ".tutorial_guide";
}
