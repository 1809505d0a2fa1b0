/*
 * Pages a food search. Each page posted to the server is saved into the food store, stamped with
 * this session's start time and a running order, and results are always read back from the store
 * for that stamp. Returned lists are held as a LazyList, and the previous one is closed when a new
 * one arrives or the session is released.
 */
package unnamed;

import de.greenrobot.dao.query.LazyList;
import android.text.TextUtils;

import com.elvirix.genie.domain.FoodDto;
import com.elvirix.genie.domain.FoodSearchDto;
import com.elvirix.genie.domain.PageDto;

import java.util.List;

public class FoodSearchSession extends FetchRequest<List<FoodItem>> {
    private String nextToken;
    private FoodSearchDto searchDto;
    private LazyList<FoodItem> results;
    private int pageIndex;
    private long startedAt;

    @Override
    public void onCacheLoaded(List<FoodItem> result) {
        updateResults(result);
    }

    @Override
    public void onDataLoaded(List<FoodItem> result) {
        refreshResults(result);
    }

    FoodSearchSession(FoodSearchDto searchDto, RestClient api, FetchCallback<List<FoodItem>> callback) {
        super(api, callback);
        // Trimmed once here, so cached searches and server requests use the same text.
        if (searchDto.query != null) {
            searchDto.query = searchDto.query.trim();
        }
        this.searchDto = searchDto;
        // Batch stamp shared by every food this session saves and by its cache query.
        startedAt = System.currentTimeMillis();
        attach(FoodManager.getInstance());
    }

    void setResults(List<FoodItem> result) {
        if (results != null) {
            results.close();
        }
        // Any list passed here must be a LazyList, or the cast throws ClassCastException.
        results = (LazyList<FoodItem>) result;
    }

    @Override
    List<FoodItem> fetchRemote() {
        return fetchPage();
    }

    @Override
    List<FoodItem> loadCached() {
        return getCachedResults();
    }

    List<FoodItem> getCachedResults() {
        return FoodManager.getInstance().searchFoods(searchDto, startedAt);
    }

    public void updateResults(List<FoodItem> result) {
        setResults(result);
    }

    List<FoodItem> fetchPage() {
        // Before the first page the token is null and is sent as an empty string.
        String nextToken = this.nextToken == null ? "" : this.nextToken;
        FoodSearchDto searchDto = this.searchDto;
        searchDto.nextToken = nextToken;

        PageDto<FoodDto> page =
                getApi().post("/foods/search", FoodSearchDto.class, searchDto, PageDto.PageDtoFood.class).getBody();

        FoodManager foodManager = FoodManager.getInstance();
        // Order continues across pages: a first page of 20 foods gets orders 0 to 19, and the next
        // page starts at 20.
        int pageIndex = this.pageIndex;
        onFetchStart();
        for (FoodDto dto : page.content) {
            FoodItem food = foodManager.findByServerId(dto.id);
            food = DtoMapper.fillFoodEntity(dto, food);
            food.setQueryBatch(startedAt);
            food.setQueryOrder(pageIndex);
            foodManager.updateFood(food, searchDto.key);
            pageIndex++;
        }
        foodManager.notifyChanged();
        onFetchEnd();
        // Index and token advance only after the whole page is saved; if the request or a save
        // throws, neither advances and the next fetch asks for the same page.
        this.pageIndex = pageIndex;
        this.nextToken = page.nextToken;
        return getCachedResults();
    }

    public void refreshResults(List<FoodItem> result) {
        setResults(result);
    }

    @Override
    public boolean hasMore() {
        // A null or empty token ends paging, so this is false before the first fetch.
        return !TextUtils.isEmpty(nextToken);
    }

    @Override
    public void release() {
        if (results != null) {
            results.close();
        }
        super.release();
    }
}
