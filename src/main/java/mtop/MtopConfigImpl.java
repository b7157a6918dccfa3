package mtop;

/**
 * The text a network failure is reported with, by the kind of its status code.
 */
public class MtopConfigImpl {

    /** For example "404" gives "client error 404", "-202" "network error -202". */
    public static String getErrorDesc(String code) {
        int status;
        try {
            status = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return "unknown error " + code;
        }
        if (status < 0) {
            return "network error " + status;
        }
        if (status >= 500) {
            return "server error " + status;
        }
        if (status >= 400) {
            return "client error " + status;
        }
        if (status >= 300) {
            return "redirect " + status;
        }
        return "http status " + status;
    }
}
