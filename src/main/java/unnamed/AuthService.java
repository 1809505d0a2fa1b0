package unnamed;

public final class AuthService {
    /**
     * Static access to the ShopApi singleton, typed as ApiService.
     */
    public static ApiService getStore() {
        return ApiClient.getInstance();
    }
}
