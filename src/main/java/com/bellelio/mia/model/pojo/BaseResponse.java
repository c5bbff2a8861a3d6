/*
 * Generic API reply holding a status, a message, paging counters and either one Result or a list
 * of them, filled by Gson from the JSON keys or by BaseResponseDeserializer through the setters.
 * apiName, position and the cache flag have no JSON key and are only set through setters.
 * Parcelling needs writeToParcel and the Parcel constructor to handle fields in the same order,
 * with a presence byte before each nullable Integer. The rating, the comment and the cache flag
 * are not parcelled, so an unparcelled copy has empty strings and false for them.
 */
package com.bellelio.mia.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseResponse extends ParentResponse implements Parcelable {

    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("total_records")
    private Integer totalRecords;
    @Expose
    @SerializedName("current_page")
    private Integer currentPage;
    @Expose
    @SerializedName("page_size")
    private Integer pageSize;
    @Expose
    @SerializedName("next_page")
    private Integer nextPage;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Has no annotations and so no snake_case JSON key; it is parcelled together with position.
     */
    private String apiName;
    private Integer position;
    /**
     * Starts as false and is not written to the parcel, so it is false again after unparcelling.
     */
    private boolean isFromCache = false;

    /**
     * Public and initialised to empty strings; neither field is written to the parcel.
     */
    public String givenRating = "";
    public String givenComment = "";

    @Expose
    @SerializedName("result")
    private Result result;


    /**
     * The list form comes from the separate "result_array" key, not from "result".
     */
    @Expose
    @SerializedName("result_array")
    private List<Result> resultArray;

    /**
     * Reads in exactly the order writeToParcel writes: a presence byte and then an int for each of
     * position, status, totalRecords, currentPage, pageSize and nextPage, then the two strings,
     * the single Result and the list. For example, position 3 reads as byte 1 followed by int 3,
     * while a null status is a lone byte 0 with no int after it.
     */
    protected BaseResponse(Parcel in) {
        if (in.readByte() == 0) {
            position = null;
        } else {
            position = in.readInt();
        }
        if (in.readByte() == 0) {
            status = null;
        } else {
            status = in.readInt();
        }
        if (in.readByte() == 0) {
            totalRecords = null;
        } else {
            totalRecords = in.readInt();
        }

        if (in.readByte() == 0) {
            currentPage = null;
        } else {
            currentPage = in.readInt();
        }
        if (in.readByte() == 0) {
            pageSize = null;
        } else {
            pageSize = in.readInt();
        }
        if (in.readByte() == 0) {
            nextPage = null;
        } else {
            nextPage = in.readInt();
        }
        message = in.readString();
        apiName = in.readString();
        result = in.readParcelable(Result.class.getClassLoader());
        // Rebuilt with Result.CREATOR as a new ArrayList; a list that was null when written comes
        // back as null.
        resultArray = in.createTypedArrayList(Result.CREATOR);
    }

    public BaseResponse(Result... arr) {
    }

    public String getApiName() {
        return apiName;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public String getGivenComment() {
        return givenComment;
    }

    public String getGivenRating() {
        return givenRating;
    }

    public String getMessage() {
        return message;
    }

    public Integer getNextPage() {
        return nextPage;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getPosition() {
        return position;
    }

    public Result getResult() {
        return result;
    }

    public List<Result> getResultArray() {
        return resultArray;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getTotalRecords() {
        return totalRecords;
    }

    public boolean isFromCache() {
        return isFromCache;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }

    public void setGivenComment(String givenComment) {
        this.givenComment = givenComment;
    }

    public void setGivenRating(String givenRating) {
        this.givenRating = givenRating;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNextPage(Integer nextPage) {
        this.nextPage = nextPage;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setResultArray(List<Result> resultArray) {
        this.resultArray = resultArray;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTotalRecords(Integer totalRecords) {
        this.totalRecords = totalRecords;
    }

    @Override
    public int describeContents() {
        // Nothing such as a file descriptor is parcelled, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as read in the Parcel constructor
        if (position == null) {
            // Byte 0 marks null with no int after it, and byte 1 is followed by the value, which
            // matches the readByte checks in the constructor.
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(position);
        }
        if (status == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(status);
        }
        if (totalRecords == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(totalRecords);
        }
        if (currentPage == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(currentPage);
        }
        if (pageSize == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(pageSize);
        }
        if (nextPage == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(nextPage);
        }
        dest.writeString(message);
        dest.writeString(apiName);

        // flags are passed on to Result's own writeToParcel. writeTypedList writes -1 for a null
        // list, which createTypedArrayList reads back as null.
        dest.writeParcelable(result, flags);
        dest.writeTypedList(resultArray);
    }

    /**
     * Android finds this static CREATOR field to rebuild the object from a parcel; it delegates to
     * the Parcel constructor.
     */
    public static final Creator<BaseResponse> CREATOR = new Creator<BaseResponse>() {
        @Override
        public BaseResponse createFromParcel(Parcel in) {
            return new BaseResponse(in);
        }

        @Override
        public BaseResponse[] newArray(int size) {
            return new BaseResponse[size];
        }
    };
}
