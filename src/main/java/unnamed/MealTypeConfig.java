package unnamed;

/**
 * The meal types that the meal pickers offer, in order, as indexes into R.array.meal_types.
 */
class MealTypeConfig {
    static final int[] pageIndexes = {0, 2, 4, 6};
}
