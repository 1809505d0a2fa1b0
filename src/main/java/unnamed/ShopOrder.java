package unnamed;

import java.io.Serializable;

/**
 * Serializable data row for an order. The boxed fields (Long, Integer) may hold null, while the
 * int fields type and retryCount default to 0. The time strings are kept exactly as given and are
 * not parsed here.
 */
public class ShopOrder implements Serializable {

    /**
     * serverId is matched by ShopOrderCache.findByServerId. A new order from getOrCreatePending
     * has neither serverId nor rowId set.
     */
    private Long serverId;
    private Long rowId;
    private int type;
    /**
     * ShopOrderCache compares status with 100 in both getOrCreatePending and findDirty, so that
     * value carries meaning for those queries.
     */
    private Integer status;
    private Integer quantity;
    private Integer payType;
    private String orderNo;
    private String productName;
    private String productImage;
    private String productSpec;
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;
    private String remark;
    private String trackingNo;
    private String createTime;
    private String payTime;
    private String shipTime;
    private String finishTime;
    private Integer deliveryMode;
    private Integer discountType;
    private String extraInfo;
    /**
     * Orders created by ShopOrderCache.getOrCreatePending start at 0.
     */
    private int retryCount;

    /**
     * ShopOrderCache.markDirty sets this true and markClean sets it false, each just before
     * handing the order to orderDao.
     */
    private boolean dirty;
    /**
     * There is no setter, so createdTime can only come from the full constructor. An instance
     * built with the no-arg constructor keeps null here.
     */
    private Long createdTime;
    private Long updatedTime;

    public ShopOrder() {
    }

    /**
     * Arguments follow the field declaration order. Swapping two arguments of the same type, such
     * as two of the String times, still compiles without any error.
     */
    public ShopOrder(Long serverId, Long rowId, int type, Integer status, Integer quantity, Integer payType, String orderNo, String productName, String productImage, String productSpec, String receiverName, String receiverPhone, String receiverAddress, String remark, String trackingNo, String createTime, String payTime, String shipTime, String finishTime, Integer deliveryMode, Integer discountType, String extraInfo, int retryCount, boolean dirty, Long createdTime, Long updatedTime) {
        this.serverId = serverId;
        this.rowId = rowId;
        this.type = type;
        this.status = status;
        this.quantity = quantity;
        this.payType = payType;
        this.orderNo = orderNo;
        this.productName = productName;
        this.productImage = productImage;
        this.productSpec = productSpec;
        this.receiverName = receiverName;
        this.receiverPhone = receiverPhone;
        this.receiverAddress = receiverAddress;
        this.remark = remark;
        this.trackingNo = trackingNo;
        this.createTime = createTime;
        this.payTime = payTime;
        this.shipTime = shipTime;
        this.finishTime = finishTime;
        this.deliveryMode = deliveryMode;
        this.discountType = discountType;
        this.extraInfo = extraInfo;
        this.retryCount = retryCount;
        this.dirty = dirty;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductSpec() {
        return productSpec;
    }

    public void setProductSpec(String productSpec) {
        this.productSpec = productSpec;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTrackingNo() {
        return trackingNo;
    }

    public void setTrackingNo(String trackingNo) {
        this.trackingNo = trackingNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getShipTime() {
        return shipTime;
    }

    public void setShipTime(String shipTime) {
        this.shipTime = shipTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public Integer getDeliveryMode() {
        return deliveryMode;
    }

    public void setDeliveryMode(Integer deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public Integer getDiscountType() {
        return discountType;
    }

    public void setDiscountType(Integer discountType) {
        this.discountType = discountType;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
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

    public Long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(Long updatedTime) {
        this.updatedTime = updatedTime;
    }

}
