/*
 * Callbacks the host activity implements to receive a habit to save, update or delete.
 */
package unnamed;

public interface HabitConfigListener {
	void saveHabit(HabitItem habit);

	void updateHabit(HabitItem habit);

	void deleteHabit(HabitItem habit);
}
