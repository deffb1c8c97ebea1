/*
 * Plain holder for one listing record, with string fields read by the adapters and written as a
 * map by AddCallsImage. The adapters read the name, alternate name and image fields to fill each
 * row. Comparisons give no ordering, so each instance counts as equal to every other.
 */
package com.evlator.castingcallsnew.entities;

/**
 * Comparable is raw, so compareTo takes any Object, and no cast or type check happens.
 */
public class ItemDetailsInfo implements Comparable{
    private String id;
    private String ItemCode;
    private String ItemDisplayStatus;
    private String ItemID;
    /**
     * MyAdapter loads this with Glide when non-empty, hides the image view when empty, and throws
     * when null.
     */
    private String ItemImage;
    /**
     * AddCallsImage stores the same download URL here as in ItemImage.
     */
    private String ItemImageAlt;
    private String ItemName;
    /**
     * Holds the requirements text from the AddCallsImage form.
     */
    private String ItemNameAlt;
    private String ItemPhoneNumber;
    private String ItemStatus;
    private String ItemViewOrder;
    private String SubCategoryID;
    private String WhatsappNumbr;
    private String Email;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }

    public String getItemDisplayStatus() {
        return ItemDisplayStatus;
    }

    public void setItemDisplayStatus(String itemDisplayStatus) {
        ItemDisplayStatus = itemDisplayStatus;
    }

    public String getItemID() {
        return ItemID;
    }

    public void setItemID(String itemID) {
        ItemID = itemID;
    }

    public String getItemImage() {
        return ItemImage;
    }

    public void setItemImage(String itemImage) {
        ItemImage = itemImage;
    }

    public String getItemImageAlt() {
        return ItemImageAlt;
    }

    public void setItemImageAlt(String itemImageAlt) {
        ItemImageAlt = itemImageAlt;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getItemNameAlt() {
        return ItemNameAlt;
    }

    public void setItemNameAlt(String itemNameAlt) {
        ItemNameAlt = itemNameAlt;
    }

    public String getItemPhoneNumber() {
        return ItemPhoneNumber;
    }

    public void setItemPhoneNumber(String itemPhoneNumber) {
        ItemPhoneNumber = itemPhoneNumber;
    }

    public String getItemStatus() {
        return ItemStatus;
    }

    public void setItemStatus(String itemStatus) {
        ItemStatus = itemStatus;
    }

    public String getItemViewOrder() {
        return ItemViewOrder;
    }

    public void setItemViewOrder(String itemViewOrder) {
        ItemViewOrder = itemViewOrder;
    }

    public String getSubCategoryID() {
        return SubCategoryID;
    }

    public void setSubCategoryID(String subCategoryID) {
        SubCategoryID = subCategoryID;
    }

    public String getWhatsappNumbr() {
        return WhatsappNumbr;
    }

    public void setWhatsappNumbr(String whatsappNumbr) {
        WhatsappNumbr = whatsappNumbr;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    /**
     * Always 0, so every pair is equal, and a stable sort such as Collections.sort leaves the list
     * in its current order.
     */
    @Override
    public int compareTo(Object o) {
        return 0;
    }
}
