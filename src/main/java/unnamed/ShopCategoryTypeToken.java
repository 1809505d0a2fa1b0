/*
 * Gson type token that names ShopCategoryResponseDto as the parse target; the ApiClient reference
 * is only stored.
 */
package unnamed;

import com.elvirix.genie.domain.ShopCategoryResponseDto;
import com.google.gson.reflect.TypeToken;

class ShopCategoryTypeToken extends TypeToken<ShopCategoryResponseDto> {
    final ApiClient owner;

    ShopCategoryTypeToken(ApiClient apriClient) {
        super();
        owner = apriClient;
    }
}
