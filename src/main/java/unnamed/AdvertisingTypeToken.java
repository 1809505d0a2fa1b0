/*
 * Gson type token that names AdvertisingDto as the target type when parsing responses; the
 * ApiClient reference is only stored.
 */
package unnamed;

import com.elvirix.genie.domain.AdvertisingDto;
import com.google.gson.reflect.TypeToken;

class AdvertisingTypeToken extends TypeToken<AdvertisingDto> {
    final ApiClient owner;

    AdvertisingTypeToken(ApiClient apriClient) {
        super();
        owner = apriClient;
    }
}
