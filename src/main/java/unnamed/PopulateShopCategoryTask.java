/*
 * Loads the bundled shop/categories.json asset and compares its version field with the
 * shop_category_version preference. Only when the asset is newer does it save every category into
 * ShopCategoryStore inside a batch, merging each DTO into any stored entity with the same id. It
 * then calls deleteStale and records the new version, so later runs skip the import until the
 * asset's version rises.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elvirix.genie.domain.ShopCategoryDto;
import com.elvirix.genie.domain.ShopCategoryResponseDto;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the bundled shop categories when their version is newer than the stored one.
 */
final class PopulateShopCategoryTask extends AsyncTask<Void, Void, Void> {

    final Context context;

    PopulateShopCategoryTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        ShopCategoryStore store = ShopCategoryStore.getInstance();

        // Defaults to 0 when the preference was never written, so any asset version above 0
        // triggers the first import.
        int oldVersion = SyncDates.getPrefs(context).getInt("shop_category_version", 0);
        int newVersion = 0;
        try {
            AssetManager assetsRoot = context.getAssets();
            ObjectMapper objectMapper = new ObjectMapper();
            InputStream r = assetsRoot.open("shop/categories.json");
            ShopCategoryResponseDto responseDto = objectMapper.readValue(r, ShopCategoryResponseDto.class);
            newVersion = responseDto.version;
            if (newVersion > oldVersion) {
                store.startBatch();
                store.touchSyncTime();
                for (ShopCategoryDto dto : responseDto.data) {
                    ShopCategory existingEntity = store.findById(Long.valueOf(dto.id));
                    store.save(DtoMapper.fillShopCategoryEntity(dto, existingEntity));
                }
                store.deleteStale();

                // Written only after every save and deleteStale succeed. An IOException earlier
                // leaves the old version in place, so the next run tries the import again.
                SyncDates.getPrefs(context).edit().putInt("shop_category_version", newVersion).apply();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // endBatch runs on every path, including when the version check skips the import or
            // opening the asset fails, so it can run without a matching startBatch.
            store.endBatch();
        }
        return null;
    }
}
