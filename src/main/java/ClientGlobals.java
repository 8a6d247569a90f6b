/**
 * Settings the client is started with.
 */
public final class ClientGlobals {

    /**
     * The field is static and not initialised here, so it stays null until assigned.
     */
    static String serverListUrl;
}
