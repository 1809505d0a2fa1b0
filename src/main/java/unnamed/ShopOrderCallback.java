/*
 * Adapts an HTTP response callback into one that delivers only the parsed shop order response.
 * Status 200 passes on the body. Status 401 becomes AuthException, and any other status becomes
 * ApiException with the server's message. When there is no response at all, the error is logged
 * and wrapped in ApiException. In each failure case the value passed on is null.
 */
package unnamed;

import com.elvirix.genie.domain.ShopOrderResponseDto;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

class ShopOrderCallback implements FutureCallback<Response<ShopOrderResponseDto>> {
    final ApiClient owner;
    final FutureCallback<ShopOrderResponseDto> callback;

    ShopOrderCallback(ApiClient apriClient, FutureCallback<ShopOrderResponseDto> callback) {
        this.owner = apriClient;
        this.callback = callback;
    }

    @Override
    public void onCompleted(Exception e, Response<ShopOrderResponseDto> resultDto) {
        ShopOrderResponseDto value = null;
        if (resultDto != null) {
            // A 401 replaces any original exception, so callers can recognise a login problem by
            // its type.
            if (resultDto.getHeaders().getResponseCode() == 401)
                e = new AuthException("Login required.");
            else if (resultDto.getHeaders().getResponseCode() == 200)
                value = resultDto.getResult();
            else
                e = new ApiException(resultDto.getHeaders().getResponseMessage(), e);
        } else {
            Analytics.logError("bapi", "getShopOrders", e);
            e = new ApiException(e.getMessage(), e);
        }
        this.callback.onCompleted(e, value);
    }
}
