/*
 * Runnable wrapper that HandlerTask.schedule posts; run calls the task's execute.
 */
package unnamed;

class HandlerTaskRunner implements Runnable {

    final HandlerTask task;

    HandlerTaskRunner(final HandlerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.execute();
    }

}
