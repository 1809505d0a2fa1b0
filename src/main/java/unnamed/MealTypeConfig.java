package unnamed;

/**
 * The meal types (indexes into R.array.meal_types) that the meal pickers offer, in order: the
 * same four meals as the home's add menu.
 */
public final class MealTypeConfig {
    public static final int[] pageIndexes = {0, 2, 4, 6};
}
