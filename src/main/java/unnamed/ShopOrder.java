/*
 * Holds one shop order as a plain bean: shipping, billing, product, promotion and payment values
 * plus status and sync bookkeeping. ShopOrderCache loads, queries and saves it through its DAO,
 * using type, status, serverId and dirty to find the pending order of a type and the orders still
 * to send. Every field has a getter and all but createdTime have a setter, so createdTime can be
 * set only through the full constructor.
 */
package unnamed;

import java.io.Serializable;

/**
 * Serializable data row for an order. The boxed fields (Long, Integer) may hold null, while the
 * int fields type and status default to 0.
 */
public class ShopOrder implements Serializable {

    /**
     * serverId is matched by ShopOrderCache.findByServerId. A new order from getOrCreatePending
     * has neither id nor serverId set.
     */
    private Long id;
    /**
     * Null until assigned; a row with a null serverId never equals the long that findByServerId
     * compares against.
     */
    private Long serverId;
    /**
     * getOrCreatePending looks only at orders of the requested type and keeps one pending order
     * per type.
     */
    private int type;
    /**
     * Like the other boxed and String fields, this is null on an order freshly made by
     * getOrCreatePending, which sets only status and type.
     */
    private Integer shipType;
    private Integer shipFee;
    private Integer payType;
    private String shipName;
    private String shipTel;
    private String shipAddr;
    private String shipZipCode;
    private String shipCvsCode;
    private String shipCvsName;
    private String shipCvsTel;
    private String billName;
    private String billTel;
    private String billEmail;
    private String productIds;
    private String productQnts;
    private String promoCode;
    private Integer promoDiscount;
    private Integer amount;
    private String secret;
    /**
     * Orders created by ShopOrderCache.getOrCreatePending start at 0. ShopOrderCache compares
     * status with 100 in both getOrCreatePending and findDirty, so that value carries meaning for
     * those queries.
     */
    private int status;

    /**
     * Set true by ShopOrderCache.markDirty and false by markClean, each of which writes the whole
     * row. findDirty returns a row only when this is true and status is exactly 100.
     */
    private boolean dirty;
    /**
     * Has no setter, so an order built with the no-argument constructor keeps null here.
     */
    private Long createdTime;
    /**
     * markDirty and markClean write this value as it stands and do not update it.
     */
    private Long lastModified;

    public ShopOrder() {
    }

    /**
     * Takes every field in declaration order. The parameters are positional, so adjacent ones of
     * the same type, such as shipName and shipTel, swap silently if passed in the wrong order.
     */
    public ShopOrder(Long id, Long serverId, int type, Integer shipType, Integer shipFee, Integer payType, String shipName, String shipTel, String shipAddr, String shipZipCode, String shipCvsCode, String shipCvsName, String shipCvsTel, String billName, String billTel, String billEmail, String productIds, String productQnts, String promoCode, Integer promoDiscount, Integer amount, String secret, int status, boolean dirty, Long createdTime, Long lastModified) {
        this.id = id;
        this.serverId = serverId;
        this.type = type;
        this.shipType = shipType;
        this.shipFee = shipFee;
        this.payType = payType;
        this.shipName = shipName;
        this.shipTel = shipTel;
        this.shipAddr = shipAddr;
        this.shipZipCode = shipZipCode;
        this.shipCvsCode = shipCvsCode;
        this.shipCvsName = shipCvsName;
        this.shipCvsTel = shipCvsTel;
        this.billName = billName;
        this.billTel = billTel;
        this.billEmail = billEmail;
        this.productIds = productIds;
        this.productQnts = productQnts;
        this.promoCode = promoCode;
        this.promoDiscount = promoDiscount;
        this.amount = amount;
        this.secret = secret;
        this.status = status;
        this.dirty = dirty;
        this.createdTime = createdTime;
        this.lastModified = lastModified;
    }

    public Long getId() {
        return id;
    }

    /**
     * With an id set, insertOrReplace in ShopOrderCache overwrites the row with that key instead
     * of adding a new one.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getShipType() {
        return shipType;
    }

    public void setShipType(Integer shipType) {
        this.shipType = shipType;
    }

    public Integer getShipFee() {
        return shipFee;
    }

    public void setShipFee(Integer shipFee) {
        this.shipFee = shipFee;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getShipTel() {
        return shipTel;
    }

    public void setShipTel(String shipTel) {
        this.shipTel = shipTel;
    }

    public String getShipAddr() {
        return shipAddr;
    }

    public void setShipAddr(String shipAddr) {
        this.shipAddr = shipAddr;
    }

    public String getShipZipCode() {
        return shipZipCode;
    }

    public void setShipZipCode(String shipZipCode) {
        this.shipZipCode = shipZipCode;
    }

    public String getShipCvsCode() {
        return shipCvsCode;
    }

    public void setShipCvsCode(String shipCvsCode) {
        this.shipCvsCode = shipCvsCode;
    }

    public String getShipCvsName() {
        return shipCvsName;
    }

    public void setShipCvsName(String shipCvsName) {
        this.shipCvsName = shipCvsName;
    }

    public String getShipCvsTel() {
        return shipCvsTel;
    }

    public void setShipCvsTel(String shipCvsTel) {
        this.shipCvsTel = shipCvsTel;
    }

    public String getBillName() {
        return billName;
    }

    public void setBillName(String billName) {
        this.billName = billName;
    }

    public String getBillTel() {
        return billTel;
    }

    public void setBillTel(String billTel) {
        this.billTel = billTel;
    }

    public String getBillEmail() {
        return billEmail;
    }

    public void setBillEmail(String billEmail) {
        this.billEmail = billEmail;
    }

    public String getProductIds() {
        return productIds;
    }

    public void setProductIds(String productIds) {
        this.productIds = productIds;
    }

    public String getProductQnts() {
        return productQnts;
    }

    public void setProductQnts(String productQnts) {
        this.productQnts = productQnts;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public Integer getPromoDiscount() {
        return promoDiscount;
    }

    public void setPromoDiscount(Integer promoDiscount) {
        this.promoDiscount = promoDiscount;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public int getStatus() {
        return status;
    }

    /**
     * A status of 100 or more takes the order out of getOrCreatePending's results, and findDirty
     * can return it only at exactly 100.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

}
