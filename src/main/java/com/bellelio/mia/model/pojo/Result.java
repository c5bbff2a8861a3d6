/*
 * Maps one element of a server JSON response onto a single flat object that serves many response
 * kinds at once: ad campaigns, app configuration and update policy, channel and program listings,
 * episodes, polls, contests, countries, email lookup and profile image data. Gson fills the fields
 * by their @SerializedName keys, and any key missing from a given response leaves its field at
 * null, 0f or false. The object can also be passed between Android components through a Parcel.
 * writeToParcel writes a fixed subset of fields in a fixed order, and the protected constructor,
 * reached through CREATOR, reads them back in that same order. Fields declared after
 * getProfile_dpurl_key, and campaignDetail, take no part in that round trip, so a copy rebuilt
 * from a Parcel holds only their default values.
 */
package com.bellelio.mia.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Result has no no-argument constructor, so Gson creates instances without running any
 * constructor. Field initializers such as the = null on the list fields are therefore skipped,
 * which changes nothing because null is already their default.
 */
public class Result implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("campaign_id")
    @Expose
    private Integer campaignId;
    @SerializedName("adv_interval")
    @Expose
    private Integer advInterval;
    @SerializedName("adv_playtime")
    @Expose
    private Integer advPlaytime;
    @SerializedName("campaign_status")
    @Expose
    private Integer campaignStatus;
    @SerializedName("campaign_type_id")
    @Expose
    private Integer campaignTypeId;
    @SerializedName("channel_type")
    @Expose
    private Integer channelType;
    @SerializedName("campaign_name")
    @Expose
    private String campaignName;
    /**
     * Dates and times in this class are kept as the raw Strings the server sends. Nothing here
     * parses them, so any format handling belongs to callers.
     */
    @SerializedName("campaign_start_date")
    @Expose
    private String campaignStartDate;
    @SerializedName("campaign_end_date")
    @Expose
    private String campaignEndDate;
    @SerializedName("advertisement_script")
    @Expose
    private String advertisementScript;
    @SerializedName("msg_dfp_code")
    @Expose
    private String msgDfpCode;
    @SerializedName("campaign_image_url")
    @Expose
    private String campaignImageUrl;
    @SerializedName("advertisement_text")
    @Expose
    private String advertisementText;
    @SerializedName("advertisement_text_url")
    @Expose
    private String advertisementTextUrl;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("logo_image")
    @Expose
    private String logoImage;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * A JSON array under this key becomes a List, while a missing key or a JSON null leaves the
     * field null. The same holds for every list field here, so callers must null-check before
     * iterating.
     */
    @SerializedName("channel_ui_structure")
    @Expose
    private List<ChannelUiStructure> channelUiStructure = null;
    @SerializedName("api_version")
    @Expose
    private String apiVersion;

    /**
     * Boxed so that an absent key can be told apart from false. writeToParcel encodes this
     * three-way state as a single byte.
     */
    @SerializedName("is_force_update")
    @Expose
    private Boolean isForceUpdate;
    @SerializedName("min_app_version")
    @Expose
    private String minAppVersion;

    @SerializedName("tv")
    @Expose
    private List<Tv> tv = null;
    @SerializedName("radio")
    @Expose
    private List<Radio> radio = null;

    /**
     * Declared after tv and radio but parceled directly after channelUiStructure. The Parcel
     * order, not the declaration order, is what the constructor and writeToParcel must agree on.
     */
    @SerializedName("episodes")
    @Expose
    private List<Episode> episodes = null;

    @SerializedName("programs")
    @Expose
    private List<Program> programs = null;

    @SerializedName("newslist")
    @Expose
    private List<News> newslist = null;

    /**
     * Filled only by Gson or by the Parcel constructor, since the class offers a getter but no
     * setter for it; existingUserEmail below is handled the same way.
     */
    @SerializedName("is_exists")
    @Expose
    private Boolean is_EmailExist;

    @SerializedName("email_id")
    @Expose
    private String existingUserEmail;

    /**
     * Never written to or read from the Parcel, so it is null on any copy made through CREATOR.
     */
    @SerializedName("campaignDetail")
    @Expose
    private List<CampaignDetail> campaignDetail = null;

    /**
     * The Java name differs from the JSON key. Gson matches on the annotation value, so the field
     * can be renamed freely but the string must stay "url"; the same applies to profile_dpurl_key
     * and "key".
     */
    @SerializedName("url")
    @Expose
    private String profile_dpurl;

    @SerializedName("key")
    @Expose
    private String profile_dpurl_key;


    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel data carries no field
     * names, so inserting, removing or reordering a step on one side only shifts every later read
     * onto the wrong bytes. The constructor is protected so that outside code goes through
     * CREATOR.
     */
    protected Result(Parcel in) {
        // Each nullable Integer is a presence byte followed by an int only when that byte is
        // nonzero. An id of 42 arrives as the bytes 1 then 42, while a null id arrives as a lone 0
        // and no int is read.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            campaignId = null;
        } else {
            campaignId = in.readInt();
        }
        if (in.readByte() == 0) {
            advInterval = null;
        } else {
            advInterval = in.readInt();
        }
        if (in.readByte() == 0) {
            advPlaytime = null;
        } else {
            advPlaytime = in.readInt();
        }
        if (in.readByte() == 0) {
            campaignStatus = null;
        } else {
            campaignStatus = in.readInt();
        }
        if (in.readByte() == 0) {
            campaignTypeId = null;
        } else {
            campaignTypeId = in.readInt();
        }
        if (in.readByte() == 0) {
            channelType = null;
        } else {
            channelType = in.readInt();
        }
        // Strings need no presence byte, because readString returns null for a string that was
        // written as null.
        campaignName = in.readString();
        campaignStartDate = in.readString();
        campaignEndDate = in.readString();
        advertisementScript = in.readString();
        msgDfpCode = in.readString();
        campaignImageUrl = in.readString();
        advertisementText = in.readString();
        advertisementTextUrl = in.readString();
        title = in.readString();
        name = in.readString();
        logoImage = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        type = in.readString();
        // createTypedArrayList returns null when writeTypedList was given a null list, so absent
        // lists survive the round trip as null rather than as empty lists.
        channelUiStructure = in.createTypedArrayList(ChannelUiStructure.CREATOR);
        // Episodes come straight after channelUiStructure here, matching writeToParcel, even
        // though the field is declared further down.
        episodes = in.createTypedArrayList(Episode.CREATOR);
        apiVersion = in.readString();
        minAppVersion = in.readString();
        // Decodes the three-state byte: 0 gives null, 1 gives true, and any other value gives
        // false. writeToParcel writes 2 for false, so false travels as 2 and reads back as (2 ==
        // 1), which is false.
        byte tmpIsForceUpdate = in.readByte();
        isForceUpdate = tmpIsForceUpdate == 0 ? null : tmpIsForceUpdate == 1;
        tv = in.createTypedArrayList(Tv.CREATOR);
        radio = in.createTypedArrayList(Radio.CREATOR);
        programs = in.createTypedArrayList(Program.CREATOR);
        newslist = in.createTypedArrayList(News.CREATOR);
        // Uses the same three-state decoding as isForceUpdate, so a missing is_exists key stays
        // null after the round trip.
        byte tmpIs_EmailExist = in.readByte();
        is_EmailExist = tmpIs_EmailExist == 0 ? null : tmpIs_EmailExist == 1;
        existingUserEmail = in.readString();
        // These three strings are the last values in the stream. Nothing after profile_dpurl_key
        // is restored, including campaignDetail and every field declared below
        // getProfile_dpurl_key, so those fields keep null, 0f or false.
        profile_dpurl = in.readString();
        profile_dpurl_key = in.readString();
    }


    /**
     * Android locates this static field by the name CREATOR when unmarshalling a Result, including
     * inside typed lists held by other objects, so renaming it breaks reading.
     */
    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            // Only allocates an array of nulls of the requested size; its entries are filled
            // afterwards by createFromParcel calls.
            return new Result[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(Integer campaignId) {
        this.campaignId = campaignId;
    }

    public Integer getAdvInterval() {
        return advInterval;
    }

    public void setAdvInterval(Integer advInterval) {
        this.advInterval = advInterval;
    }

    public Integer getAdvPlaytime() {
        return advPlaytime;
    }

    public void setAdvPlaytime(Integer advPlaytime) {
        this.advPlaytime = advPlaytime;
    }

    public Integer getCampaignStatus() {
        return campaignStatus;
    }

    public void setCampaignStatus(Integer campaignStatus) {
        this.campaignStatus = campaignStatus;
    }

    public Integer getCampaignTypeId() {
        return campaignTypeId;
    }

    public void setCampaignTypeId(Integer campaignTypeId) {
        this.campaignTypeId = campaignTypeId;
    }

    public Integer getChannelType() {
        return channelType;
    }

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getCampaignStartDate() {
        return campaignStartDate;
    }

    public void setCampaignStartDate(String campaignStartDate) {
        this.campaignStartDate = campaignStartDate;
    }

    public String getCampaignEndDate() {
        return campaignEndDate;
    }

    public void setCampaignEndDate(String campaignEndDate) {
        this.campaignEndDate = campaignEndDate;
    }

    /**
     * Returns the String field typed as Object, so callers must cast it or call toString to use it
     * as text. A null field returns null.
     */
    public Object getAdvertisementScript() {
        return advertisementScript;
    }

    public void setAdvertisementScript(String advertisementScript) {
        this.advertisementScript = advertisementScript;
    }

    /**
     * Gives the same Object-typed view of a String field as getAdvertisementScript.
     */
    public Object getMsgDfpCode() {
        return msgDfpCode;
    }

    public void setMsgDfpCode(String msgDfpCode) {
        this.msgDfpCode = msgDfpCode;
    }

    public String getCampaignImageUrl() {
        return campaignImageUrl;
    }

    public void setCampaignImageUrl(String campaignImageUrl) {
        this.campaignImageUrl = campaignImageUrl;
    }

    public String getAdvertisementText() {
        return advertisementText;
    }

    public void setAdvertisementText(String advertisementText) {
        this.advertisementText = advertisementText;
    }

    /**
     * Also returns a String field typed as Object, so text use needs a cast.
     */
    public Object getAdvertisementTextUrl() {
        return advertisementTextUrl;
    }

    public void setAdvertisementTextUrl(String advertisementTextUrl) {
        this.advertisementTextUrl = advertisementTextUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through the returned list
     * alter this object and whatever it is later parceled into.
     */
    public List<ChannelUiStructure> getChannelUiStructure() {
        return channelUiStructure;
    }

    public void setChannelUiStructure(List<ChannelUiStructure> channelUiStructure) {
        this.channelUiStructure = channelUiStructure;
    }

    public String getApiVersion() {
        return apiVersion;
    }


    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    /**
     * Returns the boxed value, which is null when the response had no is_force_update key.
     * Unboxing it directly in a condition would throw NullPointerException in that case.
     */
    public Boolean getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(Boolean isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public String getMinAppVersion() {
        return minAppVersion;
    }

    public void setMinAppVersion(String minAppVersion) {
        this.minAppVersion = minAppVersion;
    }


    public List<Program> getPrograms() {
        return programs;
    }

    public void setPrograms(List<Program> programs) {
        this.programs = programs;
    }

    public List<Tv> getTv() {
        return tv;
    }

    public void setTv(List<Tv> tv) {
        this.tv = tv;
    }

    public List<Radio> getRadio() {
        return radio;
    }

    public void setRadio(List<Radio> radio) {
        this.radio = radio;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
    }

    /**
     * Only read access exists in this class; the value comes from Gson setting the field
     * reflectively or from the Parcel constructor.
     */
    public Boolean getIs_EmailExist() {
        return is_EmailExist;
    }

    public List<News> getNewslist() {
        return newslist;
    }

    public void setNewslist(List<News> newslist) {
        this.newslist = newslist;
    }

    public String getExistingUserEmail() {
        return existingUserEmail;
    }

    public List<CampaignDetail> getCampaignDetail() {
        return campaignDetail;
    }

    public void setCampaignDetail(List<CampaignDetail> campaignDetail) {
        this.campaignDetail = campaignDetail;
    }

    public String getProfile_dpurl() {
        return profile_dpurl;
    }

    public void setProfile_dpurl(String profile_dpurl) {
        this.profile_dpurl = profile_dpurl;
    }

    public String getProfile_dpurl_key() {
        return profile_dpurl_key;
    }

    /**
     * Fields from here to the end of the class are mapped by Gson but not parceled. Adding one to
     * the Parcel means adding matching write and read steps at the same position in writeToParcel
     * and in the constructor.
     */
    @SerializedName("channel_id")
    @Expose
    private Integer channelId;
    @SerializedName("program_name")
    @Expose
    private String programName;
    @SerializedName("experience")
    @Expose
    private String experience;
    @SerializedName("producer")
    @Expose
    private String producer;
    @SerializedName("director")
    @Expose
    private String director;
    @SerializedName("actors")
    @Expose
    private String actors;
    @SerializedName("is_archived")
    @Expose
    private Boolean isArchived;
    @SerializedName("archive_url")
    @Expose
    private String archiveUrl;
    @SerializedName("sort_order")
    @Expose
    private Integer sortOrder;
    @SerializedName("is_Active")
    @Expose
    private Boolean isActive;
    @SerializedName("episode_count")
    @Expose
    private Integer episodeCount;
    @SerializedName("program_episode_count")
    @Expose
    private Integer programEpisodeCount;
    /**
     * Primitive float, so a missing key leaves 0f and the value can never be null. likePercentage,
     * by contrast, is boxed and can be null.
     */
    @SerializedName("rating")
    @Expose
    private float rating;
    @SerializedName("anchor_id")
    @Expose
    private Integer anchorId;
    @SerializedName("anchor_name")
    @Expose
    private String anchorName;
    /**
     * The field is spelt aveargeRating while the key is average_rating. Gson goes by the
     * annotation, and the getter and setter carry the same spelling as the field.
     */
    @SerializedName("average_rating")
    @Expose
    private float aveargeRating;
    @SerializedName("channels")
    @Expose
    private Channels channels;
    @SerializedName("subscriber_count")
    @Expose
    private Integer subscriberCount;
    @SerializedName("views")
    @Expose
    private Integer views;
    @SerializedName("likes")
    @Expose
    private Integer likes;
    @SerializedName("poll_title")
    @Expose
    private String pollTitle;
    @SerializedName("poll_options")
    @Expose
    private List<PollOption> pollOptions = null;
    @SerializedName("poll_id")
    @Expose
    private Integer pollId;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("dislikes")
    @Expose
    private Integer dislikes;
    @SerializedName("liked")
    @Expose
    private Integer liked;
    @SerializedName("subscribed")
    @Expose
    private Integer subscribed;
    @SerializedName("comment_count")
    @Expose
    private Integer commentCount;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("end_date")
    @Expose
    private String endDate;
    @SerializedName("start_date")
    @Expose
    private String startDate;
    @SerializedName("promo_uri")
    @Expose
    private String promoUri;
    @SerializedName("winner_name")
    @Expose
    private String winnerName;
    @SerializedName("winner_profile_image")
    @Expose
    private String winnerProfileImage;
    @SerializedName("contest_start_date")
    @Expose
    private String contestStartDate;
    @SerializedName("contest_end_date")
    @Expose
    private String contestEndDate;
    @SerializedName("channel_contest_options")
    @Expose
    private List<ChannelContestOption> channelContestOptions = null;
    @SerializedName("contest_id")
    @Expose
    private Integer contestId;
    /**
     * Typed as Object, so Gson picks the runtime type from the JSON shape: a string becomes
     * String, a number Double, true or false Boolean, an object LinkedTreeMap and an array
     * ArrayList. Callers must check the type before casting.
     */
    @SerializedName("winner")
    @Expose
    private Object winner;
    @SerializedName("latest_version_name")
    @Expose
    private String latestVersionName;
    @SerializedName("contact_us_url")
    @Expose
    private String contactUsUrl;
    @SerializedName("privacy_policy_url")
    @Expose
    private String privacy_policy_url;
    /**
     * Primitive boolean, so an absent force_update_can_skip key reads as false. Unlike
     * isForceUpdate, it cannot express an unknown state.
     */
    @SerializedName("force_update_can_skip")
    @Expose
    private boolean forceUpdateCanSkip;
    @SerializedName("force_update_description")
    @Expose
    private String forceUpdateDescription;
    @SerializedName("youtube_api_key")
    @Expose
    private String youtubeApiKey;
    @SerializedName("instagram_link")
    @Expose
    private String instagramLink;
    /**
     * Unlike the Integer ids elsewhere in this class, user_id is held as a String, and Gson's
     * String adapter also accepts a JSON number here and stores its text.
     */
    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("question_type")
    @Expose
    private Integer questionType;

    @SerializedName("poll_start_date")
    @Expose
    private String pollStartDate;

    @SerializedName("poll_end_date")
    @Expose
    private String pollEndDate;

    @SerializedName("user_likes_id")
    @Expose
    private Integer userLikesId;

    @SerializedName("react_type")
    @Expose
    private Integer reactType;

    /**
     * Boxed Float, so it is null when the key is absent. getLikePercentage can therefore return
     * null, and unboxing its result must be guarded.
     */
    @SerializedName("like_percentage")
    @Expose
    private Float likePercentage;


    @SerializedName("contest_name")
    @Expose
    private String contestName;

    @SerializedName("contest_status")
    @Expose
    private Integer contestStatus;

    /**
     * Object-typed like winner, so its runtime class depends on the JSON value the server sends.
     */
    @SerializedName("contest_status_name")
    @Expose
    private Object contestStatusName;

    @SerializedName("image")
    @Expose
    private Image image;
    @SerializedName("episode_id")
    @Expose
    private Integer episodeId;
    @SerializedName("program_id")
    @Expose
    private Integer programId;

    /**
     * Items of the Common/CountryList response. The id is a String, like UserData.country_id.
     */
    @SerializedName("country_id")
    @Expose
    private String countryId;
    @SerializedName("country_name")
    @Expose
    private String countryName;


    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getActors() {
        return actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public Boolean getIsArchived() {
        return isArchived;
    }

    public void setIsArchived(Boolean isArchived) {
        this.isArchived = isArchived;
    }

    public String getArchiveUrl() {
        return archiveUrl;
    }

    public void setArchiveUrl(String archiveUrl) {
        this.archiveUrl = archiveUrl;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Integer getEpisodeCount() {
        return episodeCount;
    }

    public void setEpisodeCount(Integer episodeCount) {
        this.episodeCount = episodeCount;
    }

    public Integer getProgramEpisodeCount() {
        return programEpisodeCount;
    }

    public void setProgramEpisodeCount(Integer programEpisodeCount) {
        this.programEpisodeCount = programEpisodeCount;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public Integer getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(Integer anchorId) {
        this.anchorId = anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public float getAveargeRating() {
        return aveargeRating;
    }

    public void setAveargeRating(float aveargeRating) {
        this.aveargeRating = aveargeRating;
    }


    public Channels getChannels() {
        return channels;
    }

    public void setChannels(Channels channels) {
        this.channels = channels;
    }

    public Integer getSubscriberCount() {
        return subscriberCount;
    }

    public void setSubscriberCount(Integer subscriberCount) {
        this.subscriberCount = subscriberCount;
    }

    public Integer getViews() {
        return views;
    }

    public void setViews(Integer views) {
        this.views = views;
    }

    public Integer getLikes() {
        return likes;
    }

    public void setLikes(Integer likes) {
        this.likes = likes;
    }

    public String getPollTitle() {
        return pollTitle;
    }

    public void setPollTitle(String pollTitle) {
        this.pollTitle = pollTitle;
    }

    public List<PollOption> getPollOptions() {
        return pollOptions;
    }

    public void setPollOptions(List<PollOption> pollOptions) {
        this.pollOptions = pollOptions;
    }

    public Integer getPollId() {
        return pollId;
    }

    public void setPollId(Integer pollId) {
        this.pollId = pollId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public Integer getDislikes() {
        return dislikes;
    }

    public void setDislikes(Integer dislikes) {
        this.dislikes = dislikes;
    }

    public Integer getLiked() {
        return liked;
    }

    public void setLiked(Integer liked) {
        this.liked = liked;
    }

    public Integer getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(Integer subscribed) {
        this.subscribed = subscribed;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getPromoUri() {
        return promoUri;
    }

    public void setPromoUri(String promoUri) {
        this.promoUri = promoUri;
    }

    public String getWinnerName() {
        return winnerName;
    }

    public void setWinnerName(String winnerName) {
        this.winnerName = winnerName;
    }

    public String getWinnerProfileImage() {
        return winnerProfileImage;
    }

    public void setWinnerProfileImage(String winnerProfileImage) {
        this.winnerProfileImage = winnerProfileImage;
    }

    public String getContestStartDate() {
        return contestStartDate;
    }

    public void setContestStartDate(String contestStartDate) {
        this.contestStartDate = contestStartDate;
    }

    public String getContestEndDate() {
        return contestEndDate;
    }

    public void setContestEndDate(String contestEndDate) {
        this.contestEndDate = contestEndDate;
    }

    public List<ChannelContestOption> getChannelContestOptions() {
        return channelContestOptions;
    }

    public void setChannelContestOptions(List<ChannelContestOption> channelContestOptions) {
        this.channelContestOptions = channelContestOptions;
    }

    public Integer getContestId() {
        return contestId;
    }

    public void setContestId(Integer contestId) {
        this.contestId = contestId;
    }

    public Object getWinner() {
        return winner;
    }

    public void setWinner(Object winner) {
        this.winner = winner;
    }


    public String getLatestVersionName() {
        return latestVersionName;
    }

    public void setLatestVersionName(String latestVersionName) {
        this.latestVersionName = latestVersionName;
    }

    public String getContactUsUrl() {
        return contactUsUrl;
    }

    public void setContactUsUrl(String contactUsUrl) {
        this.contactUsUrl = contactUsUrl;
    }

    public String getPrivacy_policy_url() {
        return privacy_policy_url;
    }

    public void setPrivacy_policy_url(String privacy_policy_url) {
        this.privacy_policy_url = privacy_policy_url;
    }


    /**
     * Uses the is prefix usual for a primitive boolean getter. It returns false unless the
     * response or setForceUpdateCanSkip has set true.
     */
    public boolean isForceUpdateCanSkip() {
        return forceUpdateCanSkip;
    }

    public void setForceUpdateCanSkip(boolean forceUpdateCanSkip) {
        this.forceUpdateCanSkip = forceUpdateCanSkip;
    }

    public String getForceUpdateDescription() {
        return forceUpdateDescription;
    }

    public void setForceUpdateDescription(String forceUpdateDescription) {
        this.forceUpdateDescription = forceUpdateDescription;
    }

    public String getYoutubeApiKey() {
        return youtubeApiKey;
    }

    public void setYoutubeApiKey(String youtubeApiKey) {
        this.youtubeApiKey = youtubeApiKey;
    }

    public String getInstagramLink() {
        return instagramLink;
    }

    public void setInstagramLink(String instagramLink) {
        this.instagramLink = instagramLink;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getQuestionType() {
        return questionType;
    }

    public void setQuestionType(Integer questionType) {
        this.questionType = questionType;
    }

    public String getPollStartDate() {
        return pollStartDate;
    }

    public void setPollStartDate(String pollStartDate) {
        this.pollStartDate = pollStartDate;
    }

    public String getPollEndDate() {
        return pollEndDate;
    }

    public void setPollEndDate(String pollEndDate) {
        this.pollEndDate = pollEndDate;
    }

    public Integer getUserLikesId() {
        return userLikesId;
    }

    public void setUserLikesId(Integer userLikesId) {
        this.userLikesId = userLikesId;
    }

    public Integer getReactType() {
        return reactType;
    }

    public void setReactType(Integer reactType) {
        this.reactType = reactType;
    }

    public Float getLikePercentage() {
        return likePercentage;
    }

    public void setLikePercentage(Float likePercentage) {
        this.likePercentage = likePercentage;
    }

    public String getContestName() {
        return contestName;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public Integer getContestStatus() {
        return contestStatus;
    }

    public void setContestStatus(Integer contestStatus) {
        this.contestStatus = contestStatus;
    }

    public Object getContestStatusName() {
        return contestStatusName;
    }

    public void setContestStatusName(Object contestStatusName) {
        this.contestStatusName = contestStatusName;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Integer getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(Integer episodeId) {
        this.episodeId = episodeId;
    }

    public Integer getProgramId() {
        return programId;
    }

    public void setProgramId(Integer programId) {
        this.programId = programId;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring that the parceled contents carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A marker byte precedes each nullable Integer so that null can be written: 0 means null
        // with no int following, and 1 means an int follows. Unboxing in writeInt happens only on
        // the non-null branch, so it cannot throw.
        if (id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(id);
        }
        if (campaignId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(campaignId);
        }
        if (advInterval == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(advInterval);
        }
        if (advPlaytime == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(advPlaytime);
        }
        if (campaignStatus == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(campaignStatus);
        }
        if (campaignTypeId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(campaignTypeId);
        }
        if (channelType == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(channelType);
        }
        // writeString accepts null and records it, so readString on the other side returns null.
        parcel.writeString(campaignName);
        parcel.writeString(campaignStartDate);
        parcel.writeString(campaignEndDate);
        parcel.writeString(advertisementScript);
        parcel.writeString(msgDfpCode);
        parcel.writeString(campaignImageUrl);
        parcel.writeString(advertisementText);
        parcel.writeString(advertisementTextUrl);
        parcel.writeString(title);
        parcel.writeString(name);
        parcel.writeString(logoImage);
        parcel.writeString(description);
        parcel.writeString(imageUrl);
        parcel.writeString(type);
        // A typed list is written as its element count followed by each element through that
        // element's own writeToParcel. A null list is written as a count of -1, which
        // createTypedArrayList turns back into null.
        parcel.writeTypedList(channelUiStructure);
        // episodes is written here, second among the lists, to match the constructor's read order
        // rather than the field declaration order.
        parcel.writeTypedList(episodes);
        parcel.writeString(apiVersion);
        parcel.writeString(minAppVersion);
        // Encodes the nullable Boolean in one byte, with null as 0, true as 1 and false as 2, so
        // the constructor can recover all three states.
        parcel.writeByte((byte) (isForceUpdate == null ? 0 : isForceUpdate ? 1 : 2));
        parcel.writeTypedList(tv);
        parcel.writeTypedList(radio);
        parcel.writeTypedList(programs);
        parcel.writeTypedList(newslist);
        // Uses the same three-state byte encoding as isForceUpdate.
        parcel.writeByte((byte) (is_EmailExist == null ? 0 : is_EmailExist ? 1 : 2));
        parcel.writeString(existingUserEmail);
        parcel.writeString(profile_dpurl);
        // This is the final write, and the constructor's last read must match it. Any field added
        // to the stream needs its write and read placed at matching positions on both sides.
        parcel.writeString(profile_dpurl_key);
    }
}
