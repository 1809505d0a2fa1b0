package unnamed;

public interface Syncable {

    /**
     * Implementors supply a table id. getSyncTime is boxed and may return null.
     */
    int getTableId();

    Long getSyncTime();

}
