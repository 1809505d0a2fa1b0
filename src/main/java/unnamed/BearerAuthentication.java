/*
 * Supplies an Authorization header value of "Bearer " plus the owning RestClient's current OAuth
 * token, reread on every call.
 */
package unnamed;

import org.springframework.http.HttpAuthentication;

class BearerAuthentication extends HttpAuthentication {
    final RestClient owner;

    BearerAuthentication(RestClient owner) {
        this.owner = owner;
    }

    @Override
    public String getHeaderValue() {
        return "Bearer " + owner.getOauthInfo().getValue();
    }
}
