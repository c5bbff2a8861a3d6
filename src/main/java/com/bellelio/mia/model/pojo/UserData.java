/*
 * Holds the user profile as Gson maps it, with a getter and setter for every field, and parcels it
 * so it can be passed as an argument. Most fields reuse their snake_case key as the Java name;
 * genderId and loginType do not. The Parcel constructor and writeToParcel must keep one order:
 * twelve strings, the nested Image, two more strings, three flag bytes, and loginType last.
 * has_password and is_email_verified are primitives sent as 0 for false and 1 for true. is_active
 * is a nullable Boolean packed as 0 for null, 1 for true and 2 for false.
 */
package com.bellelio.mia.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's profile: the "result" of log-in, sign-up and profile update, the body of
 * the profile update, and the object the app saves as JSON; most fields are named like their keys.
 */
public class UserData implements Parcelable {

    @SerializedName("email_id")
    @Expose
    private String email_id;
    @SerializedName("first_name")
    @Expose
    private String first_name;
    @SerializedName("last_name")
    @Expose
    private String last_name;
    @SerializedName("phone_number")
    @Expose
    private String phone_number;
    /**
     * Formatted "yyyy-MM-dd'T'HH:mm:ss".
     */
    @SerializedName("date_of_birth")
    @Expose
    private String date_of_birth;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("country_id")
    @Expose
    private String country_id;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * "M" or "F"; set by the app from the English gender name.
     */
    @SerializedName("gender_id")
    @Expose
    private String genderId;
    @SerializedName("btv_token")
    @Expose
    private String btv_token;
    @SerializedName("image")
    @Expose
    private Image image;
    @SerializedName("image_key")
    @Expose
    private String image_key;
    @SerializedName("profile_image")
    @Expose
    private String profile_image;
    /**
     * A primitive, so a reply without this key reads as false.
     */
    @SerializedName("has_password")
    @Expose
    private boolean has_password;
    /**
     * Boxed, unlike the other two flags, so a missing key stays null, and that third state is kept
     * through parcelling.
     */
    @SerializedName("is_active")
    @Expose
    private Boolean is_active;
    /**
     * A missing key reads as false, the same as has_password.
     */
    @SerializedName("is_email_verified")
    @Expose
    private boolean is_email_verified;
    /**
     * "email" or "social_media"; set by the app, not by the server.
     */
    @SerializedName("login_type")
    @Expose
    private String loginType;

    /**
     * The no-argument constructor serves Gson and any code that fills a profile through setters
     * before sending or saving it.
     */
    public UserData() {}

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGenderId() {
        return genderId;
    }

    public void setGenderId(String genderId) {
        this.genderId = genderId;
    }

    public String getBtv_token() {
        return btv_token;
    }

    public void setBtv_token(String btv_token) {
        this.btv_token = btv_token;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public String getImage_key() {
        return image_key;
    }

    public void setImage_key(String image_key) {
        this.image_key = image_key;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public boolean isHas_password() {
        return has_password;
    }

    public void setHas_password(boolean has_password) {
        this.has_password = has_password;
    }

    public Boolean getIs_active() {
        return is_active;
    }

    public void setIs_active(Boolean is_active) {
        this.is_active = is_active;
    }

    public boolean isIs_email_verified() {
        return is_email_verified;
    }

    public void setIs_email_verified(boolean is_email_verified) {
        this.is_email_verified = is_email_verified;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected UserData(Parcel in) {
        email_id = in.readString();
        first_name = in.readString();
        last_name = in.readString();
        phone_number = in.readString();
        date_of_birth = in.readString();
        city = in.readString();
        state = in.readString();
        country = in.readString();
        country_id = in.readString();
        gender = in.readString();
        genderId = in.readString();
        btv_token = in.readString();
        // Needs Image's class loader to find its CREATOR; a null image comes back as null.
        image = in.readParcelable(Image.class.getClassLoader());
        image_key = in.readString();
        profile_image = in.readString();
        // Any nonzero byte reads as true, and writeToParcel only ever writes 0 or 1 here.
        has_password = in.readByte() != 0;
        // Worked values: byte 0 gives null, 1 gives true and 2 gives false. Any other byte would
        // also read as false.
        byte tmpIs_active = in.readByte();
        is_active = tmpIs_active == 0 ? null : tmpIs_active == 1;
        is_email_verified = in.readByte() != 0;
        loginType = in.readString();
    }

    /**
     * Android uses this to rebuild a profile, or an array of them, from a Parcel.
     */
    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings from email_id through btv_token are written in the same order the
        // constructor reads them. Swapping two of them would not fail, but it would silently
        // exchange their values.
        dest.writeString(email_id);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(phone_number);
        dest.writeString(date_of_birth);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(country);
        dest.writeString(country_id);
        dest.writeString(gender);
        dest.writeString(genderId);
        dest.writeString(btv_token);
        // flags are handed on to the Image's writeToParcel. The image sits between btv_token and
        // image_key on both the write and read sides.
        dest.writeParcelable(image, flags);
        dest.writeString(image_key);
        dest.writeString(profile_image);
        dest.writeByte((byte) (has_password ? 1 : 0));
        // Three states in one byte: null is 0, true is 1 and false is 2, matching the check in the
        // Parcel constructor. A plain 0/1 scheme would lose the null case.
        dest.writeByte((byte) (is_active == null ? 0 : is_active ? 1 : 2));
        dest.writeByte((byte) (is_email_verified ? 1 : 0));
        // loginType goes last. Any field added to the class needs a matching write and read at the
        // same position.
        dest.writeString(loginType);
    }
}
