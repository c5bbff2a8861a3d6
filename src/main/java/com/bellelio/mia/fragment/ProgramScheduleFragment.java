/*
 * Shows a channel's programme schedule for one day, with a horizontal strip of the seven days of a
 * week and a vertical list of that day's episodes grouped by time of day. On creation the views
 * are bound, the view model is created, the current day is requested and the LiveData streams are
 * observed, in that order. Each request builds parameters from a dd-MM-yyyy day string, and the
 * schedule observer turns the response into time-of-day groups for the list adapter. Tapping a day
 * in the strip, or picking one from the toolbar date picker, sends a new request for that day,
 * while tapping an episode opens its detail screen.
 */
package com.bellelio.mia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.MainActivity;
import com.bellelio.mia.R;
import com.bellelio.mia.adapter.ProgramScheduleAdapter;
import com.bellelio.mia.adapter.ProgramScheduleDateAdapter;
import com.bellelio.mia.analytics.EventCalls;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.listener.ProgramScheduleClickListener;
import com.bellelio.mia.listener.SingleClickListener;
import com.bellelio.mia.model.pojo.Episode;
import com.bellelio.mia.model.pojo.ProgramScheduleResponse;
import com.bellelio.mia.model.pojo.ProgramScheduleResult;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.model.view_model.ProgramScheduleViewModel;
import com.bellelio.mia.util.CommonFunctions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ProgramScheduleFragment extends BaseFragment implements SingleClickListener, ProgramScheduleClickListener {
    /**
     * Holds the episode list, which handleApidata swaps to visible when episodes arrive and to
     * gone when none do or there is no connection.
     */
    private RecyclerView rvPrograms;
    private RecyclerView rvDates;
    private ProgressBar progressBar;
    /**
     * Replaced with a new adapter whenever the week strip is rebuilt, and its labels are the day
     * strings passed to loadData when a day is tapped.
     */
    ProgramScheduleDateAdapter dateAdapter;
    private ProgramScheduleViewModel viewModel;
    private TextView tvNoSchedule;
    private Toolbar toolbar;
    /**
     * Set by handleApidata and read by onClickListener, whose position and index arguments must
     * address this same list.
     */
    List<ProgramScheduleResult> programGroups;


    /**
     * Formats the device's current moment in the default time zone, so its labels match those that
     * getSevenDates builds.
     */
    private String getCurrentDate() {
        Date dNow = new Date();
        SimpleDateFormat ft = new SimpleDateFormat("dd-MM-yyyy");
        return ft.format(dNow);
    }

    /**
     * A null response is ignored, which leaves the progress bar hidden by the observer and the
     * previous list still on screen.
     */
    private void handleApidata(ProgramScheduleResponse response) {
        if (response == null) {
            return;
        }
        if (response.getResult().getEpisodes() != null && response.getResult().getEpisodes().size() > 0) {
            rvPrograms.setVisibility(View.VISIBLE);
            tvNoSchedule.setVisibility(View.GONE);
            // Each response replaces the groups and gets a new adapter rather than updating the
            // old one.
            programGroups = groupedPrograms(response.getResult().getEpisodes());
            ProgramScheduleAdapter programScheduleAdapter = new ProgramScheduleAdapter(getLifecycleActivity(),
                    programGroups, this);
            rvPrograms.setAdapter(programScheduleAdapter);
        } else {
            rvPrograms.setVisibility(View.GONE);
            tvNoSchedule.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the schedule for one dd-MM-yyyy day, and the response arrives through the LiveData
     * observed in subscribeLiveData. Nothing happens before initViewModel has run.
     */
    private void loadData(String date) {
        if (viewModel == null) {
            return;
        }
        if (!CommonFunctions.checkInternetConnected(getLifecycleActivity())) {
            rvPrograms.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            tvNoSchedule.setVisibility(View.VISIBLE);
            tvNoSchedule.setText(getString(R.string.no_internet));
            return;
        }
        // Stays visible until the schedule observer hides it when the response arrives.
        progressBar.setVisibility(View.VISIBLE);
        RequestParams requestParams = new RequestParams();
        requestParams.setChannelId(String.valueOf(MiaApplication.getInstance().getChannelId()));
        requestParams.setLastCachedTimeStamp("0");
        // The midnight string turns into the UTC epoch seconds of that day's start.
        requestParams.setRequestedDate(getTimeStamp(date + " 00:00:00"));
        viewModel.getProgramScheduleResponse(requestParams);
    }


    /**
     * Rebuilds the week strip around the given date. Only the first call selects today, and later
     * callers select their own day.
     */
    private void setDateData(Date date, boolean isInitialDate) {
        dateAdapter = new ProgramScheduleDateAdapter(getLifecycleActivity(), getSevenDates(date),
                ProgramScheduleFragment.this);
        rvDates.setAdapter(dateAdapter);

        if (isInitialDate) {
            setDateSelection(getCurrentDate());
        }
    }

    /**
     * Clears any highlight first, then highlights and scrolls to the first label equal to the
     * given day. If the day is not in the strip, nothing stays selected.
     */
    private void setDateSelection(String currentDate) {
        if (dateAdapter == null) {
            return;
        }
        if (MiaApplication.getInstance().getSelectedLanguage().equals(Constants.LANGUAGE_AR)) {
            // The comparison is made against the day reformatted under the Arabic locale, so it
            // has to be produced the same way before it can match.
            currentDate = getArabicDate(currentDate);
        }
        dateAdapter.refreshDateView(-1);
        List<String> values = dateAdapter.getmValues();
        if (values == null || values.size() <= 0) {
            return;
        }
        for (int i = 0; i < values.size(); i++) {
            if (currentDate.equals(values.get(i))) {
                dateAdapter.refreshDateView(i);
                rvDates.scrollToPosition(i);
                break;

            }
        }

    }

    private void setUpToolbar(Toolbar toolbar) {

        if (toolbar == null) {
            return;
        }
        // Inflated with no parent and then added to the fragment's own toolbar, which replaces the
        // activity toolbar hidden in initView.
        View rootView = getLayoutInflater().inflate(R.layout.layout_program_schedule_toolbar, null);
        ImageButton ibBack = rootView.findViewById(R.id.ib_back);
        ImageButton ibDatePick = rootView.findViewById(R.id.ib_date_pick);
        ImageButton ibSearch = rootView.findViewById(R.id.ib_Search);
        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getLifecycleActivity() != null && getLifecycleActivity() instanceof MainActivity) {
                    ((MainActivity) getLifecycleActivity()).addSearchFragment();
                }
            }
        });
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLifecycleActivity().onBackPressed();
            }
        });
        ibDatePick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel != null) {
                    // The picked day comes back through viewModel.getSetDate(), which is observed
                    // in subscribeLiveData.
                    viewModel.showDatePicker(getLifecycleActivity());
                }
            }
        });
        toolbar.addView(rootView);
    }


    /**
     * Returns the day that lies increment days after the first day of the week holding date, as
     * dd-MM-yyyy. Time fields are cleared and DAY_OF_WEEK is set to the locale's first weekday,
     * which moves the calendar to the start of that week. For example, an increment of 3 gives the
     * fourth day of that week whatever day date falls on.
     */
    public String addToDate(int increment, Date date) {
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.clear(Calendar.MINUTE);
        c.clear(Calendar.SECOND);
        c.clear(Calendar.MILLISECOND);
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        Date startDate = c.getTime();
        SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        cal.add(Calendar.DATE, increment);
        return fmt.format(cal.getTime());
    }

    @Override
    public void cacheApiResponse(Object response) {

    }

    /**
     * Reads an ISO-style local time with a 24-hour clock in the device time zone.
     * DateFormat.parse(String) stops after the seconds, so any trailing text is ignored. Text that
     * cannot be parsed is logged, and the method returns null.
     */
    public Date convertDateTo24HrFormat(String oldstring) {

        SimpleDateFormat inputParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        Date date = null;
        try {
            date = inputParser.parse(oldstring);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Parses the day with the default locale, then formats it again with the same pattern under
     * the Arabic locale.
     */
    public String getArabicDate(String currentDate) {
        Locale locale = new Locale("ar");
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            date = df.parse(currentDate);
        } catch (Exception ex) {

        }
        SimpleDateFormat destinationDateFormat = new SimpleDateFormat("dd-MM-yyyy", locale);
        String destinationDate = destinationDateFormat.format(date);
        return destinationDate;

    }

    /**
     * Offsets 0 to 6 cover one whole week from its first day, so the date passed in always falls
     * inside the returned seven labels.
     */
    public List<String> getSevenDates(Date date) {

        List<String> list = new ArrayList<>();

        list.add(addToDate(0, date));
        list.add(addToDate(1, date));
        list.add(addToDate(2, date));
        list.add(addToDate(3, date));
        list.add(addToDate(4, date));
        list.add(addToDate(5, date));
        list.add(addToDate(6, date));
        return list;
    }

    /**
     * Parses the day in UTC and returns whole seconds since the epoch. The hh field reads a 00
     * hour as the first hour of the morning, so a midnight string gives a value that is an exact
     * multiple of 86400.
     */
    public String getTimeStamp(String date) {

        String timeStamp;
        Date d = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            d = formatter.parse(date);
            formatter.format(d);
        } catch (ParseException e) {
        }

        timeStamp = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(d.getTime()));
        return timeStamp;
    }

    /**
     * Sorts episodes into up to five time-of-day groups, Early, Morning, Afternoon, Evening and
     * Late, and keeps them in that order. Each boundary is built from the date part of the first
     * episode's start time plus a constant clock time. An episode joins the first group whose
     * start is at or before its own start and whose next boundary is still ahead of it. Late has
     * no upper bound. The caller must pass a non-empty list.
     */
    public List<ProgramScheduleResult> groupedPrograms(List<Episode> episodes) {
        List<ProgramScheduleResult> programList = new ArrayList<>();

        ProgramScheduleResult programScheduleEarly = new ProgramScheduleResult(getString(R.string.early));
        ProgramScheduleResult programScheduleMorning = new ProgramScheduleResult(getString(R.string.morning));
        ProgramScheduleResult programScheduleAfterNoon = new ProgramScheduleResult(getString(R.string.after_noon));
        ProgramScheduleResult programScheduleEvening = new ProgramScheduleResult((getString(R.string.evening)));
        ProgramScheduleResult programScheduleLate = new ProgramScheduleResult((getString(R.string.late)));


        String date_txt_1 = episodes.get(0).getStartTime();
        // Keeps everything up to and including the 'T', so adding a clock time gives a string that
        // convertDateTo24HrFormat can parse.
        date_txt_1 = date_txt_1.substring(0, date_txt_1.indexOf('T') + 1);

        String startEarlyTimeTxt = date_txt_1 + Constants.TIME_EARLY_START;
        String startMorningTimeTxt = date_txt_1 + Constants.TIME_MORNING_START;
        String startAfterNoonTimeTxt = date_txt_1 + Constants.TIME_AFTER_NOON_START;
        String startEveningTimeTxt = date_txt_1 + Constants.TIME_EVENING_START;
        String startLateTimeTxt = date_txt_1 + Constants.TIME_LATE_START;

        //Convert to date type
        Date dateEarly = convertDateTo24HrFormat(startEarlyTimeTxt);
        Date dateMorning = convertDateTo24HrFormat(startMorningTimeTxt);
        Date dateAfterNoon = convertDateTo24HrFormat(startAfterNoonTimeTxt);
        Date dateEvening = convertDateTo24HrFormat(startEveningTimeTxt);
        Date dateLate = convertDateTo24HrFormat(startLateTimeTxt);

        for (int i = 0; i < episodes.size(); i++) {
            String episodeStartTimeTxt = episodes.get(i).getStartTime();
            Date episodeStartTime = convertDateTo24HrFormat(episodeStartTimeTxt);

            // Episodes whose start time cannot be parsed are left out of every group.
            if (episodeStartTime != null) {
                //Pick the time-of-day group the episode starts in
                List<Episode> episodeList = null;
                // The equality test makes each boundary inclusive at its start, because after()
                // and before() are strict. An episode that starts exactly at the morning boundary
                // therefore goes to Morning, not Early.
                if ((dateEarly.getTime() == episodeStartTime.getTime())
                        || (episodeStartTime.after(dateEarly) && episodeStartTime.before(dateMorning))) {
                    episodeList = programScheduleEarly.getEpisodes();
                } else if ((dateMorning.getTime() == episodeStartTime.getTime())
                        || (episodeStartTime.after(dateMorning) && episodeStartTime.before(dateAfterNoon))) {
                    episodeList = programScheduleMorning.getEpisodes();
                } else if ((dateAfterNoon.getTime() == episodeStartTime.getTime())
                        || (episodeStartTime.after(dateAfterNoon) && episodeStartTime.before(dateEvening))) {
                    episodeList = programScheduleAfterNoon.getEpisodes();
                } else if ((dateEvening.getTime() == episodeStartTime.getTime())
                        || (episodeStartTime.after(dateEvening) && episodeStartTime.before(dateLate))) {
                    episodeList = programScheduleEvening.getEpisodes();
                } else if ((dateLate.getTime() == episodeStartTime.getTime())
                        || episodeStartTime.after(dateLate)) {
                    episodeList = programScheduleLate.getEpisodes();
                } else {
                    // Episodes that start before the early boundary on the first episode's date
                    // fall into no group and are dropped.
                    continue;
                }
                episodeList.add(episodes.get(i));

            }
        }

        // Empty groups are left out, so the adapter gets between zero and five groups, always in
        // time-of-day order.
        if (programScheduleEarly.getEpisodes() != null && programScheduleEarly.getEpisodes().size() > 0)
            programList.add(programScheduleEarly);
        if (programScheduleMorning.getEpisodes() != null && programScheduleMorning.getEpisodes().size() > 0)
            programList.add(programScheduleMorning);
        if (programScheduleAfterNoon.getEpisodes() != null && programScheduleAfterNoon.getEpisodes().size() > 0)
            programList.add(programScheduleAfterNoon);
        if (programScheduleEvening.getEpisodes() != null && programScheduleEvening.getEpisodes().size() > 0)
            programList.add(programScheduleEvening);
        if (programScheduleLate.getEpisodes() != null && programScheduleLate.getEpisodes().size() > 0)
            programList.add(programScheduleLate);


        return programList;

    }


    @Override
    public void initView(View rootView) {
        progressBar = rootView.findViewById(R.id.progress_bar);
        rvDates = rootView.findViewById(R.id.rv_dates);
        tvNoSchedule = rootView.findViewById(R.id.tv_no_schedule);
        rvPrograms = rootView.findViewById(R.id.rv_programs);
        toolbar = rootView.findViewById(R.id.toolbar);
        setUpToolbar(toolbar);
        // Hides the activity's own toolbar, since this screen shows the toolbar inflated in
        // setUpToolbar instead.
        if (getLifecycleActivity() instanceof MainActivity) {
            ((MainActivity) getLifecycleActivity()).setToolBarVisibility(false);
        }
        LinearLayoutManager horizontalLayoutManager =
                new LinearLayoutManager(getLifecycleActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvDates.setLayoutManager(horizontalLayoutManager);

        LinearLayoutManager verticalLayoutManagaer = new LinearLayoutManager(getLifecycleActivity());
        rvPrograms.setLayoutManager(verticalLayoutManagaer);
        rvPrograms.setItemAnimator(new DefaultItemAnimator());

        // Logs a page visit with the profile email, or the guest value when no profile exists,
        // along with the selected channel's name and type.
        EventCalls.commonPageVisitEvent((MiaApplication.getInstance().getUserProfile() != null) ?
                MiaApplication.getInstance().getUserProfile().getEmail_id() : EventCalls.ParameterValues.GUEST_USER,
                "PROGRAM_SCHEDULE_PAGE", MiaApplication.getInstance().getSelectedChannelName(),
                MiaApplication.getInstance().getSelectedChannelType().name());

    }

    @Override
    public void initViewModel() {
        // The view model is scoped to this fragment, so it survives a rebuild of the view but is
        // not shared with other screens.
        viewModel = new ViewModelProvider(this).get(ProgramScheduleViewModel.class);
        // Must run after initView has set the strip's layout manager, and before loadData, which
        // does nothing while viewModel is null.
        setDateData(Calendar.getInstance().getTime(), true);
    }


    @Override
    public void onClickListener(int position, int podcastSize, View view) {

        // Position selects the time-of-day group, and podcastSize selects the episode inside that
        // group.
        String programId = String.valueOf(programGroups.get(position).getEpisodes().get(podcastSize).getProgramId());
        String podCastId = String.valueOf(programGroups.get(position).getEpisodes().get(podcastSize).getEpisodeId());
        ProgramDetailFragment fragment = ProgramDetailFragment.newInstance(podCastId, programId, false);
        if (getLifecycleActivity() instanceof MainActivity) {
            ((MainActivity) getLifecycleActivity()).addFragment(fragment);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_program_schedule, container, false);
        initView(rootView);
        initViewModel();
        // The request is sent before the observers are attached. This still works because an
        // observer that becomes active receives the latest value the LiveData holds.
        loadData(getCurrentDate());
        subscribeLiveData();
        return rootView;
    }

    @Override
    public void onItemClickListener(int position, View clickedView) {
        if (dateAdapter.getmValues() != null && dateAdapter.getmValues().size() > 0) {
            // The tapped label is sent as the day to load. The strip's highlight is not changed
            // here.
            loadData(dateAdapter.getmValues().get(position));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void subscribeLiveData() {
        if (viewModel != null) {
            viewModel.getProgramSchedule().observe(getViewLifecycleOwner(), new Observer<ProgramScheduleResponse>() {
                @Override
                public void onChanged(@Nullable ProgramScheduleResponse response) {
                    // Hidden before the response is checked, so it also disappears when the
                    // response is null.
                    progressBar.setVisibility(View.GONE);
                    handleApidata(response);
                }
            });

            viewModel.getSetDate().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(@Nullable String selectedDate) {
                    // A null value is ignored before any parsing or request happens.
                    if (selectedDate == null) {
                        return;
                    }
                    loadData(selectedDate);
                    SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    try {
                        Date date = fmt.parse(selectedDate);
                        // Rebuilds the strip around the picked day's week and then highlights that
                        // day. A string that fails to parse is logged, and in that case the
                        // request from loadData has already been sent.
                        setDateData(date, false);
                        setDateSelection(selectedDate);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }
}
