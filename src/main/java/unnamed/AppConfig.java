package unnamed;

/**
 * Build configuration: debug switch, API scheme and hosts, HTTP timeouts (ms), the bundled
 * backgrounds and the API keys. The system property {@code genie.backend} (for example
 * {@code http://127.0.0.1:8080}) sends every API host to one server, such as the stub backend.
 */
public class AppConfig {

    public static boolean debugMode = false;

    public static String scheme = "https";

    public static int longTimeout = 30000;

    public static int shortTimeout = 15000;

    /** YouTube player key; none is bundled. */
    public static String apiKey = "";

    public static String[] backgroundNames = {"bg_a", "bg_b"};

    public static String defaultBackground = "bg_a";

    private static final String backend = System.getProperty("genie.backend");

    /** Host (and port) of the REST API. */
    public static String apiHost = host("api.service.example");

    /** Host of the static files (shop categories). */
    public static String staticHost = host("static-files.service.example");

    /** Host of the shop service (store-map callback). */
    public static String storeHost = host("api.store.example");

    /** The convenience-store picker page of the shipping service. */
    public static String storeMapUrl = (backend == null ? "http://map.ezship.com.tw" : backend) + "/ezship_map_web.jsp";

    static {
        if (backend != null) scheme = backend.substring(0, backend.indexOf(':'));
    }

    private static String host(String name) {
        return backend == null ? name : backend.substring(backend.indexOf("//") + 2);
    }
}
