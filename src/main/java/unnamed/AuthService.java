package unnamed;

public final class AuthService {
    /**
     * Static access to the ApiClient singleton, typed as ApiService.
     */
    public static ApiService getStore() {
        return ApiClient.getInstance();
    }
}
