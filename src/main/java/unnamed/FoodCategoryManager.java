/*
 * Provides read-only lookups over food categories through a DAO taken once, when the lazily
 * created single instance is built. It finds one category by id, the children of a parent, or the
 * roots; both lists are ordered by ascending id.
 */
package unnamed;

import com.elvirix.genie.dao.FoodCategoryDao;

import java.util.List;

public class FoodCategoryManager extends SyncedRepository<FoodCategory> {

    private static FoodCategoryManager instance;

    public static FoodCategoryManager getInstance() {
        if (instance == null) {
            instance = new FoodCategoryManager();
        }

        return instance;
    }

    @Override
    public int getTableId() {
        // Fixed table id 0 handed to the base class; this repository has no write methods.
        return 0;
    }

    private final FoodCategoryDao categoryDao;

    private FoodCategoryManager() {
        categoryDao = DbInitializer.getDaoSession().getFoodCategoryDao();
    }

    public FoodCategory findById(Long id) {
        // A null id returns null without a query.
        return id == null ? null : categoryDao.load(id);
    }

    public List<FoodCategory> findChildren(long parentId) {
        return categoryDao.queryBuilder()
                .where(FoodCategoryDao.Properties.Parent.eq(parentId))
                .orderAsc(FoodCategoryDao.Properties.Id)
                .list();
    }

    public List<FoodCategory> findRootCategories() {
        return categoryDao.queryBuilder()
                .where(FoodCategoryDao.Properties.Parent.isNull())
                .orderAsc(FoodCategoryDao.Properties.Id)
                .list();
    }
}
