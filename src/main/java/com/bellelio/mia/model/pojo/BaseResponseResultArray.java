/*
 * API reply in which the "result" JSON key is an array, read by Gson straight into a list of
 * Result, alongside the same status, message and paging fields as BaseResponse. apiName and
 * position have no JSON key and are only set through setters. Parcelling needs the Parcel
 * constructor to read exactly the order that writeToParcel writes: a presence byte and an int for
 * each nullable Integer, then apiName, message and the list. Unlike BaseResponse, apiName comes
 * before message here, so parcels of the two classes are laid out differently.
 */
package com.bellelio.mia.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseResponseResultArray extends ParentResponse implements Parcelable {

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

    private String apiName;
    private Integer position;

    @Expose
    @SerializedName("result")
    private List<Result> result;

    /**
     * For example, currentPage 2 followed by a null pageSize is read as byte 1 and int 2, then a
     * lone byte 0. Changing the order on only one side shifts every value read after that point.
     */
    protected BaseResponseResultArray(Parcel in) {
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
        apiName = in.readString();
        message = in.readString();
        // Rebuilt with Result.CREATOR as a new ArrayList; a list that was null when written comes
        // back as null.
        result = in.createTypedArrayList(Result.CREATOR);
    }

    public BaseResponseResultArray(Result... arr) {
    }

    public String getApiName() {
        return apiName;
    }

    public Integer getCurrentPage() {
        return currentPage;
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

    public List<Result> getResult() {
        return result;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getTotalRecords() {
        return totalRecords;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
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

    public void setResult(List<Result> result) {
        this.result = result;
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
            // matches the constructor's readByte checks.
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
        // apiName is written before message. Swapping these writes without swapping the reads
        // would exchange the two strings after unparcelling.
        dest.writeString(apiName);
        dest.writeString(message);
        dest.writeTypedList(result);
    }

    /**
     * Android finds this static CREATOR field to rebuild the object from a parcel; it delegates to
     * the Parcel constructor.
     */
    public static final Creator<BaseResponseResultArray> CREATOR = new Creator<BaseResponseResultArray>() {
        @Override
        public BaseResponseResultArray createFromParcel(Parcel in) {
            return new BaseResponseResultArray(in);
        }

        @Override
        public BaseResponseResultArray[] newArray(int size) {
            return new BaseResponseResultArray[size];
        }
    };
}
