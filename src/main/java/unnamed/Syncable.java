package unnamed;

public interface Syncable {

    /**
     * Implementors supply a table id. getServerId is boxed and may return null.
     */
    int getTableId();

    Long getServerId();

}
