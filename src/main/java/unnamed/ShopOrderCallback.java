package unnamed;

import com.elvirix.genie.domain.ShopOrderResponseDto;

class ShopOrderCallback implements ResultCallback<ApiResponse<ShopOrderResponseDto>> {
    final ApiClient owner;
    final ResultCallback callback;

    ShopOrderCallback(ApiClient apriClient, ResultCallback<ShopOrderResponseDto> callback) {
        this.owner = apriClient;
        this.callback = callback;
    }

    @Override
    public void onResult(Exception e, ApiResponse<ShopOrderResponseDto> resultDto) {
        ShopOrderResponseDto value = null;
        if (resultDto != null) {
            if (resultDto.getStatus().getCode() == 401)
                e = new AuthException("Login required.");
            else if (resultDto.getStatus().getCode() == 200)
                value = resultDto.getData();
            else
                e = new ApiException(resultDto.getStatus().getMessage(), e);
        } else {
            Analytics.logError("bapi", "getShopOrders", e);
            e = new ApiException(e.getMessage(), e);
        }
        this.callback.onResult(e, value);
    }
}
