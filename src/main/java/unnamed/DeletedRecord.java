/*
 * Holds one marker for a deleted row: the table it came from as a tableType code, and the row's
 * server id, which DeletedRepository.purgeRecord later uses to delete matching rows.
 */
package unnamed;

import java.io.Serializable;

public class DeletedRecord implements Serializable {

    private Long id;
    private long serverId;
    private int tableType;

    public DeletedRecord() {
    }

    /**
     * The arguments come in the order id, tableType, serverId, which differs from the field order.
     */
    public DeletedRecord(Long id, int tableType, long serverId) {
        this.id = id;
        this.tableType = tableType;
        this.serverId = serverId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTableType() {
        return tableType;
    }

    public void setTableType(int tableType) {
        this.tableType = tableType;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

}
