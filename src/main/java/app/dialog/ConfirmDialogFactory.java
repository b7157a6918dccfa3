package app.dialog;

/**
 * The refund confirm dialog's state: whether the line it confirms is under BPO (set by
 * {@link ActionDialogFactory#show} from the line), which picks the dialog's tips.
 */
public class ConfirmDialogFactory {

    public static boolean underBpo;
}
