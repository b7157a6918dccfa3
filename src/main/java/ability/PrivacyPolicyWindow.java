package ability;

/**
 * The runtime context of a pop-up ability shown over a window, such as the mini-app privacy-policy pop-up.
 */
public class PrivacyPolicyWindow extends AbilityRuntimeContext {
}
