/*
 * Holds the state behind an episode detail screen. Each public load, update or submit method
 * builds a request, usually a URL from Config.getBaseUrl(), and hands it to a new AppController.
 * The controller's success callback passes the raw response to a private handle method, which
 * casts it, checks getStatus() == 1 and posts it to the matching MutableLiveData for observers.
 * Failure callbacks are empty, so observers only hear of successful replies. loadEpisode records
 * currentEpisodeId, which handleWatchOtherEpisodes later uses to drop that episode from its list,
 * and subscribe records isFavorite, which handleSubscribe copies into the cached channelsFitYou
 * result. A Timer and a Handler cycle a ViewPager until onCleared cancels the timer.
 */
package com.bellelio.mia.model.view_model;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.bellelio.mia.analytics.EventCalls;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.config.Config;
import com.bellelio.mia.controller.AppController;
import com.bellelio.mia.model.pojo.BaseResponse;
import com.bellelio.mia.model.pojo.BaseResponseResultArray;
import com.bellelio.mia.model.pojo.BaseStringResponse;
import com.bellelio.mia.model.pojo.CommentsResponse;
import com.bellelio.mia.model.pojo.Result;
import com.bellelio.mia.model.pojo.TemplateModel;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.room.repo.CacheApiRepository;
import com.bellelio.mia.util.CommonFunctions;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ProgramDetailViewModel extends AndroidViewModel {
    /**
     * These LiveData fields are public and also have getters and setters. A setter replaces the
     * whole object, so observers attached to the old instance stop receiving later posts.
     */
    public MutableLiveData<BaseResponse> episode = new MutableLiveData<>();
    public MutableLiveData<BaseResponse> channelsFitYou = new MutableLiveData<>();
    public MutableLiveData<BaseResponseResultArray> watchOtherEpisodes = new MutableLiveData<>();
    public MutableLiveData<BaseResponseResultArray> synopsisAnchors = new MutableLiveData<>();
    public MutableLiveData<BaseResponse> likeResponse = new MutableLiveData<>();

    public MutableLiveData<BaseResponse> dislikeResponse = new MutableLiveData<>();

    public MutableLiveData<BaseStringResponse> subscribeResponse = new MutableLiveData<>();
    public MutableLiveData<BaseResponseResultArray> ticker = new MutableLiveData<>();
    public MutableLiveData<CommentsResponse> comments = new MutableLiveData<>();
    public MutableLiveData<BaseResponse> viewCount = new MutableLiveData<>();
    public MutableLiveData<BaseResponse> addComment = new MutableLiveData<>();
    public MutableLiveData<BaseResponse> rating = new MutableLiveData<>();
    /**
     * Favorite flag from the latest subscribe call, read when the reply arrives. Zero marks the
     * cached channel as unsubscribed; any other value marks it as subscribed.
     */
    private int isFavorite;
    private CacheApiRepository cacheApiRepository;
    /**
     * Last channelsFitYou reply, kept so handleSubscribe can change its subscribed flag and
     * re-post it without a new request.
     */
    private BaseResponse baseResponseChannelsFitYou;
    /**
     * Id from the latest loadEpisode call, compared as a string with each episode id in the
     * other-episodes reply. It stays empty until loadEpisode runs.
     */
    private String currentEpisodeId = "";

    public ProgramDetailViewModel(@NonNull Application application) {
        super(application);
        cacheApiRepository = new CacheApiRepository(application);

    }

    /**
     * Unlike the other handlers, this one posts without checking getStatus(). It first attaches
     * the submitted text so observers get the comment together with the reply.
     */
    private void handleAddComments(Object object, final String s) {
        if (object != null) {
            BaseResponse addComments = (BaseResponse) object;
            addComments.setGivenComment(s);
            addComment.postValue(addComments);
        }
    }

    private void handleChannelsFitYou(Object object) {
        if (object != null) {
            // The reply is stored before the status check, so a later subscribe reply can still
            // modify it even when it was never posted.
            this.baseResponseChannelsFitYou = (BaseResponse) object;

            if (baseResponseChannelsFitYou.getStatus() == 1) {

                channelsFitYou.postValue(baseResponseChannelsFitYou);
            }
        }
    }

    private void handleComments(Object object) {
        if (object != null) {
            CommentsResponse comment = (CommentsResponse) object;
            if (comment.getStatus() == 1) {
                comments.postValue(comment);
            }
        }
    }

    private void handleDislike(Object object) {
        if (object != null) {
            BaseResponse like = (BaseResponse) object;
            if (like.getStatus() == 1) {
                dislikeResponse.postValue(like);
            }
        }
    }

    private void handleLike(Object object) {
        if (object != null) {
            BaseResponse like = (BaseResponse) object;
            if (like.getStatus() == 1) {
                likeResponse.postValue(like);
            }
        }
    }

    /**
     * The rating arrives as its string form, so a submitted 4 is set as "4" before posting.
     * Replies whose status is not 1 are dropped.
     */
    private void handleRating(Object object, final String s) {
        if (object != null) {
            BaseResponse b = (BaseResponse) object;
            if (b.getStatus() == 1) {
                b.setGivenRating(s);
                rating.postValue(b);
            }
        }
    }

    private void handleSettingsResponse(Object object) {
        if (object != null) {
            BaseResponse baseResponse = (BaseResponse) object;
            if (baseResponse.getStatus() == 1) {
                episode.postValue(baseResponse);
            }
        }
    }

    /**
     * Posts the subscribe reply, then updates the cached channel result. With isFavorite 1,
     * subscribed becomes 1; with 0, it becomes 0. handleChannelsFitYou then re-posts the result
     * only if the cached reply's own status was 1. Nothing happens to the cache if no channel
     * reply has been loaded yet.
     */
    private void handleSubscribe(Object object) {

        if (object != null) {
            BaseStringResponse s = (BaseStringResponse) object;
            if (s.getStatus() == 1) {
                subscribeResponse.postValue(s);
                if (baseResponseChannelsFitYou != null && baseResponseChannelsFitYou.getResult() != null) {
                    if (isFavorite == 0) {
                        baseResponseChannelsFitYou.getResult().setSubscribed(0);
                    } else {
                        baseResponseChannelsFitYou.getResult().setSubscribed(1);
                    }
                    handleChannelsFitYou(baseResponseChannelsFitYou);
                }
            }
        }
    }

    private void handleSynopsisAnchors(Object object) {
        if (object != null) {

            BaseResponseResultArray synopsisAnchors = (BaseResponseResultArray) object;
            if (synopsisAnchors.getStatus() == 1) {
                this.synopsisAnchors.postValue(synopsisAnchors);
            }
        }
    }

    /**
     * Rebuilds the reply's message from the results that CommonFunctions.isLiveNow accepts for
     * their start and end dates. Each result is appended as the upper-cased title, " : " and the
     * description, with no separator between entries. For example, live entries "news"/"a" and
     * "sport"/"b" give "NEWS : aSPORT : b".
     */
    private void handleTicker(Object object) {
        if (object != null) {
            BaseResponseResultArray ratings = (BaseResponseResultArray) object;
            if (ratings.getStatus() == 1) {
                List<Result> resultList = ratings.getResult();
                if (resultList != null) {
                    StringBuilder sb = new StringBuilder();
                    for (Result result : resultList) {
                        if (CommonFunctions.isLiveNow(result.getStartDate(), result.getEndDate()))

                        {
                            sb.append(result.getTitle().toUpperCase() + " : " + result.getDescription());

                        }
                    }
                    // This replaces any message the server sent, even when no result is live.
                    ratings.setMessage(sb.toString());

                }
                // The reply is posted even when its result list is null; in that case the message
                // is left as the server sent it.
                ticker.postValue(ratings);
            }

        }
    }

    /**
     * Filters the current episode out of the other-episodes reply before posting. Only the first
     * matching result is removed, because the method posts and returns right after removing it. If
     * nothing matches, the list is posted unchanged. The result list is iterated directly, so a
     * status-1 reply needs a non-null list.
     */
    private void handleWatchOtherEpisodes(Object object) {
        if (object != null) {
            BaseResponseResultArray episodes = (BaseResponseResultArray) object;
            if (episodes.getStatus() == 1) {
                List<Result> resultList = episodes.getResult();
                Iterator<Result> it = resultList.iterator();
                while (it.hasNext()) {
                    // Prefixing "" turns the id into a String so it can be compared with
                    // currentEpisodeId.
                    if (("" + it.next().getEpisodeId()).equals(currentEpisodeId)) {
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while looping over the same list.
                        it.remove();
                        episodes.setResult(resultList);
                        watchOtherEpisodes.postValue(episodes);
                        return;
                    }
                }
                watchOtherEpisodes.postValue(episodes);
            }
        }
    }

    /**
     * Sends the comment for the given id. The callback keeps the text so the posted reply carries
     * it.
     */
    public void addComment(int id, final String comment) {
        AppController controller = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String errorMessage) {

            }

            @Override
            public void onSuccess(Object response) {
                handleAddComments(response, comment);
            }

        });
        controller.provideAddComments(id, comment);

    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels the pager timer so it stops driving the ViewPager once the ViewModel is cleared.
        // Passing null is enough because the View argument is not read.
        stoptimertask(null);

    }

    public MutableLiveData<BaseResponse> getAddComment() {
        return addComment;
    }

    /**
     * Reads the cached reply for this URL from the Room-backed repository as LiveData.
     */
    public LiveData<CacheApiResponse> getCachedApiResponse(@NonNull String url) {
        return cacheApiRepository.getResponse(url);
    }

    public MutableLiveData<BaseResponse> getChannelsFitYou() {
        return channelsFitYou;
    }

    public MutableLiveData<CommentsResponse> getComments() {
        return comments;
    }

    public MutableLiveData<BaseResponse> getDislikeResponse() {
        return dislikeResponse;
    }

    public MutableLiveData<BaseResponse> getEpisode() {
        return episode;
    }

    public MutableLiveData<BaseResponse> getLikeResponse() {
        return likeResponse;
    }

    public MutableLiveData<BaseResponse> getRating() {
        return rating;
    }

    public MutableLiveData<BaseStringResponse> getSubscribeResponse() {
        return subscribeResponse;
    }

    public MutableLiveData<BaseResponseResultArray> getSynopsisAnchors() {
        return synopsisAnchors;
    }

    public MutableLiveData<BaseResponseResultArray> getTicker() {
        return ticker;
    }

    public MutableLiveData<BaseResponse> getViewCount() {
        return viewCount;
    }

    public MutableLiveData<BaseResponseResultArray> getWatchOtherEpisodes() {
        return watchOtherEpisodes;
    }

    /**
     * Only builds the task; startTimer schedules it. The one-element array gives the anonymous
     * classes a mutable page counter that survives between runs, since captured locals must be
     * effectively final.
     */
    public void initializeTimerTask(final ViewPager viewPager, final List<TemplateModel> images) {
        int[] page = {0};
        // Cycles the pager through its pages, wrapping back to the first one
        timerTask = new TimerTask() {
            public void run() {
                // Timer runs its tasks on its own background thread, so each page change is posted
                // through handler to the thread whose looper handler uses.
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            // The counter wraps before the page is shown. With 3 images, the pages
                            // shown are 0, 1 and 2; then the counter reaches 3, resets, and page 0
                            // is shown again.
                            if (page[0] == images.size()) {
                                page[0] = 0;
                            }
                            viewPager.setCurrentItem(page[0]);
                            page[0]++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        };
    }

    /**
     * Fetches the program by s. handleChannelsFitYou caches the reply for later subscribe updates.
     */
    public void loadChannelsFitYou(final String s) {
        String url = Config.getBaseUrl() + "Programs/" + s;

        AppController controller = new AppController(new AppController.Update() {

            @Override
            public void onFailure(String errorMessage) {

            }

            @Override
            public void onSuccess(Object response) {
                handleChannelsFitYou(response);
            }

        });
        controller.provideChannelsFitYou(url);

    }

    /**
     * Requests one page of comments with skip and limit in the URL path. For example, skip 20 and
     * limit 10 asks for the third page of ten.
     */
    public void loadComments(String episodeId, int skip, int limit) {
        String url = Config.getBaseUrl() + "Episode/" + episodeId + "/Comments/" + skip + "/" + limit;

        AppController controller = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String errorMessage) {

            }

            @Override
            public void onSuccess(Object response) {
                handleComments(response);
            }

        });
        controller.provideComments(url);
    }

    public void loadEpisode(String id) {
        // The id is recorded before the request so that a later loadWatchOtherEpisodes reply can
        // exclude this episode. That filtering depends on this call coming first.
        currentEpisodeId = id;
        String url = Config.getBaseUrl() + "Episode/" + id;


        AppController controller = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String errorMessage) {

            }

            @Override
            public void onSuccess(Object response) {
                handleSettingsResponse(response);

            }
        });
        controller.provideEpisode(url);
    }

    public void loadSynopsisAnchors(String id) {
        String url = Config.getBaseUrl() + "Episode/" + id + "/Anchors";

        AppController controller = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String errorMessage) {

            }

            @Override
            public void onSuccess(Object response) {
                handleSynopsisAnchors(response);

            }
        });
        controller.provideSynopsisAnchors(url);


    }

    /**
     * The ticker is keyed by a channel id, not an episode id.
     */
    public void loadTicker(int id) {
        String url = Config.getBaseUrl() + "Channel/" + id + "/Ticker";

        AppController controller = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String errorMessage) {

            }

            @Override
            public void onSuccess(Object response) {
                handleTicker(response);

            }
        });
        controller.provideTickerUpdates(url);
    }


    /**
     * Both the program id and an episode id go into the path. The reply is still filtered against
     * currentEpisodeId in handleWatchOtherEpisodes.
     */
    public void loadWatchOtherEpisodes(String id, int episodeId, int skip, int limit) {
        String url = Config.getBaseUrl() + "Programs/" + id + "/Episodes/" + episodeId + "/" + skip + "/" + limit;

        AppController controller = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String errorMessage) {

            }

            @Override
            public void onSuccess(Object response) {
                handleWatchOtherEpisodes(response);

            }
        });
        controller.provideWatchOtherEpisodes(url);
    }

    public void setAddComment(MutableLiveData<BaseResponse> addComment) {
        this.addComment = addComment;
    }

    public void setChannelsFitYou(MutableLiveData<BaseResponse> channelsFitYou) {
        this.channelsFitYou = channelsFitYou;
    }

    public void setComments(MutableLiveData<CommentsResponse> comments) {
        this.comments = comments;
    }

    public void setDislikeResponse(MutableLiveData<BaseResponse> dislikeResponse) {
        this.dislikeResponse = dislikeResponse;
    }

    public void setEpisode(MutableLiveData<BaseResponse> episode) {
        this.episode = episode;
    }

    public void setLikeResponse(MutableLiveData<BaseResponse> likeResponse) {
        this.likeResponse = likeResponse;
    }

    public void setRating(MutableLiveData<BaseResponse> rating) {
        this.rating = rating;
    }

    public void setSubscribeResponse(MutableLiveData<BaseStringResponse> subscribeResponse) {
        this.subscribeResponse = subscribeResponse;
    }

    public void setSynopsisAnchors(MutableLiveData<BaseResponseResultArray> synopsisAnchors) {
        this.synopsisAnchors = synopsisAnchors;
    }

    public void setTicker(MutableLiveData<BaseResponseResultArray> ticker) {
        this.ticker = ticker;
    }

    public void setViewCount(MutableLiveData<BaseResponse> viewCount) {
        this.viewCount = viewCount;
    }

    public void setWatchOtherEpisodes(MutableLiveData<BaseResponseResultArray> watchOtherEpisodes) {
        this.watchOtherEpisodes = watchOtherEpisodes;
    }

    public void startTimer(ViewPager viewPager, List<TemplateModel> images) {
        // A new Timer is created on each call because a cancelled Timer cannot schedule again.
        timer = new Timer();
        // The task is rebuilt each time because a TimerTask can be scheduled only once.
        initializeTimerTask(viewPager, images);
        // The first page change comes after 5000 ms, then one every 5000 ms.
        timer.schedule(timerTask, 5000, 5000);
    }

    public void stoptimertask(View v) {
        // Setting timer to null after cancelling makes a second call do nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void submitRating(int id, final int rating) {
        AppController controller = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(Object response) {
                // The rating is echoed back as text together with the reply.
                handleRating(response, String.valueOf(rating));
            }


        });
        controller.submitRating(id, rating);

    }

    public void subscribe(int id, final int favorite) {
        // Set before the request so handleSubscribe reads the value from the latest call when the
        // reply arrives.
        isFavorite = favorite;

        AppController controller = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String errorMessage) {

            }

            @Override
            public void onSuccess(Object response) {
                handleSubscribe(response);

            }
        });
        controller.provideSubscribeUpdate(id, favorite);
    }

    /**
     * timer and timerTask are package-private and are shared by startTimer, initializeTimerTask
     * and stoptimertask. handler is created with no looper argument, so it binds to the looper of
     * the thread that builds the ViewModel.
     */
    final Handler handler = new Handler();
    Timer timer;
    TimerTask timerTask;

    /**
     * Logs an analytics event with the user's email, or the guest value when there is no profile,
     * plus the selected channel and the episode details. When a reply object is given, the event
     * fires only if its status is 1 and episode is non-null, and an empty shareChannel is sent as
     * null. With a null object, only an EPISODE_SHARE action with an episode is logged, and it
     * carries no share channel.
     */
    public void triggerEpisodeEvent(final Result episode, Object object, final String action, final String shareChannel) {

        String email = MiaApplication.getInstance().getUserProfile() != null ? MiaApplication.getInstance().getUserProfile().getEmail_id() : EventCalls.ParameterValues.GUEST_USER;

        if (object != null) {
            // The object is cast to BaseResponse, so callers must pass that type or null.
            if (((BaseResponse) object).getStatus() == 1 && episode != null) {
                EventCalls.episodeEvents(email, MiaApplication.getInstance().getSelectedChannelName(), MiaApplication.getInstance().getSelectedChannelType(), episode.getProgramName(), episode.getName(), episode.getEpisodeId(), action, TextUtils.isEmpty(shareChannel) ? null : shareChannel);
            }

        } else {
            // equals is called on action, so action must not be null on this path.
            if (action.equals("EPISODE_SHARE") && episode != null) {
                EventCalls.episodeEvents(email, MiaApplication.getInstance().getSelectedChannelName(), MiaApplication.getInstance().getSelectedChannelType(), episode.getProgramName(), episode.getName(), episode.getEpisodeId(), action, null);
            }
        }
    }

    public void updateDislike(String episodeId, final Result episode) {
        String url = Config.getBaseUrl() + "Episode/" + episodeId + "/UpdateDisLikes";

        AppController controller = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String errorMessage) {

            }

            @Override
            public void onSuccess(Object response) {
                // State is updated first, then the event is logged from the same reply;
                // triggerEpisodeEvent applies its own status check.
                handleDislike(response);
                triggerEpisodeEvent(episode, response, "EPISODE_DISLIKE", null);

            }

        });
        controller.provideUnlikeUpdates(url);
    }

    public void updateLike(String id, final Result episode) {
        String url = Config.getBaseUrl() + "Episode/" + id + "/UpdateLikes";

        AppController controller = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String errorMessage) {

            }

            @Override
            public void onSuccess(Object response) {
                // Same order as the dislike path: post the like state, then log EPISODE_LIKE only
                // if the reply status is 1.
                handleLike(response);
                triggerEpisodeEvent(episode, response, "EPISODE_LIKE", null);
            }


        });
        controller.provideLikeUpdates(url);
    }

    public void updateViewCount(String id) {
        String url = Config.getBaseUrl() + "Episode/" + id + "/UpdateViews";
        AppController controller = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String errorMessage) {

            }

            @Override
            public void onSuccess(Object response) {
                // The status check is done inline here rather than in a handle method; only
                // status-1 replies reach viewCount.
                if (response != null) {
                    BaseResponse responseMessage = (BaseResponse) response;
                    if (responseMessage.getStatus() == 1) {
                        viewCount.postValue(responseMessage);
                    }
                }

            }
        });
        controller.updateViewCount(url);
    }
}
