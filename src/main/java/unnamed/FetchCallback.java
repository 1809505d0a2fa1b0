/*
 * Receives a FetchRequest's cache, fetch, refresh and error results on the main thread.
 */
package unnamed;

public interface FetchCallback<T> {
    void onResult(T data);
    void onCacheLoaded(T data);
    void onUpdated(FetchRequest<T> request, T data);
    void onError(Exception e);
}
