/*
 * Describes one service request record as Gson reads it from the server: the requester's contact
 * details, the request text, type ids and names, the channel, a creation date and a record count.
 * Unlike the snake_case keys in the other response classes here, its JSON keys are camelCase and
 * match the field names. Every member is a plain accessor for one field.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceRequestResult {
    /**
     * Kept as the raw string from the JSON, with no parsing into a date.
     */
    @SerializedName("createdDate")
    @Expose
    private String createdDate;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;

    @SerializedName("requestDescription")
    @Expose
    private String requestDescription;

    /**
     * businessRequestId identifies this request record, and businessRequestTypeId is the id of its
     * type, a separate value.
     */
    @SerializedName("businessRequestId")
    @Expose
    private Integer businessRequestId;

    @SerializedName("businessRequestTypeId")
    @Expose
    private Integer businessRequestTypeId;

    @SerializedName("channelId")
    @Expose
    private Integer channelId;

    /**
     * The type name comes in two strings, requestTypeName and requestTypeNameArabic. The caller
     * picks which one to show, since nothing here chooses by locale.
     */
    @SerializedName("requestTypeName")
    @Expose
    private String requestTypeName;

    @SerializedName("requestTypeNameArabic")
    @Expose
    private String requestTypeNameArabic;

    /**
     * requestUserId is a String while the other ids here are Integer, so it should not be compared
     * with them as a number.
     */
    @SerializedName("requestUserId")
    @Expose
    private String requestUserId;

    @SerializedName("requestorName")
    @Expose
    private String requestorName;

    /**
     * Each result object carries its own record count. As an Integer, it stays null when the key
     * is missing.
     */
    @SerializedName("totalRecords")
    @Expose
    private Integer totalRecords;

    /**
     * userName and requestorName are separate keys stored independently; nothing here fills one
     * from the other.
     */
    @SerializedName("userName")
    @Expose
    private String userName;


    public Integer getBusinessRequestId() {
        return businessRequestId;
    }

    public Integer getBusinessRequestTypeId() {
        return businessRequestTypeId;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRequestDescription() {
        return requestDescription;
    }

    public String getRequestTypeName() {
        return requestTypeName;
    }

    public String getRequestTypeNameArabic() {
        return requestTypeNameArabic;
    }

    public String getRequestUserId() {
        return requestUserId;
    }

    public String getRequestorName() {
        return requestorName;
    }

    public Integer getTotalRecords() {
        return totalRecords;
    }

    public String getUserName() {
        return userName;
    }

    public void setBusinessRequestId(Integer businessRequestId) {
        this.businessRequestId = businessRequestId;
    }

    public void setBusinessRequestTypeId(Integer businessRequestTypeId) {
        this.businessRequestTypeId = businessRequestTypeId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRequestDescription(String requestDescription) {
        this.requestDescription = requestDescription;
    }

    public void setRequestTypeName(String requestTypeName) {
        this.requestTypeName = requestTypeName;
    }

    public void setRequestTypeNameArabic(String requestTypeNameArabic) {
        this.requestTypeNameArabic = requestTypeNameArabic;
    }

    public void setRequestUserId(String requestUserId) {
        this.requestUserId = requestUserId;
    }

    public void setRequestorName(String requestorName) {
        this.requestorName = requestorName;
    }

    public void setTotalRecords(Integer totalRecords) {
        this.totalRecords = totalRecords;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
