package ability;

/**
 * What an ability call gives back to its caller.
 */
public class AbilityResult {
}
