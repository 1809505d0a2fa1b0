package unnamed;

/**
 * Implemented by the activity hosting HabitDbFragment; receives the chosen habit.
 */
public interface HabitDbListener {
	void selectHabit (HabitItemInput habit);
}
