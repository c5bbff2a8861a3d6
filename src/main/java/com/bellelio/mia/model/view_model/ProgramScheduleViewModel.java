/*
 * Supplies the program schedule screen with schedule replies and a picked date.
 * getProgramScheduleResponse sends the request parameters through a new AppController, and
 * handleResponse posts status-1 replies to programSchedule; failures are ignored. showDatePicker
 * opens a dialog seeded from myCalendar. Its listener writes the chosen day back into myCalendar
 * and posts it to setDate as dd-MM-yyyy, so the next dialog opens on the last choice. A
 * Room-backed CacheApiRepository stores and reads API replies by URL.
 */
package com.bellelio.mia.model.view_model;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellelio.mia.controller.AppController;
import com.bellelio.mia.model.pojo.ProgramScheduleResponse;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.room.repo.CacheApiRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ProgramScheduleViewModel extends AndroidViewModel {
    private MutableLiveData<ProgramScheduleResponse> programSchedule = new MutableLiveData<>();
    private MutableLiveData<String> setDate = new MutableLiveData<>();
    private CacheApiRepository cacheApiRepository;
    private Calendar myCalendar = Calendar.getInstance();

    /**
     * monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged; index 2 is the
     * third month and formats as 03. Locale.US keeps the digits in ASCII whatever the device
     * locale is.
     */
    private DatePickerDialog.OnDateSetListener date = (DatePicker view, int year, int monthOfYear, int dayOfMonth) -> {
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, monthOfYear);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        handlePickerDateSet(sdf.format(myCalendar.getTime()));
    };

    public ProgramScheduleViewModel(@NonNull Application application) {
        super(application);
        cacheApiRepository = new CacheApiRepository(application);
    }

    private void handleErrorResponse(Object object) {

        if (object != null) {
            ProgramScheduleResponse response = (ProgramScheduleResponse) object;
            if (response.getStatus() == 1) {
                getProgramSchedule().postValue(response);
            }
        }
    }

    private void handlePickerDateSet(final String string) {
        setDate.postValue(string);
    }

    private void handleResponse(Object object) {
        if (object != null) {
            ProgramScheduleResponse response = (ProgramScheduleResponse) object;
            if (response.getStatus() == 1) {
                getProgramSchedule().postValue(response);
            }
        }
    }

    public LiveData<CacheApiResponse> getCachedApiResponse(@NonNull String url) {
        return cacheApiRepository.getResponse(url);
    }

    public MutableLiveData<ProgramScheduleResponse> getProgramSchedule() {
        return programSchedule;
    }

    public void getProgramScheduleResponse(RequestParams parameters) {

        AppController controller = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String errorMessage) {
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse(response);
            }

        });
        controller.provideProgramSchedule(parameters);
    }

    public MutableLiveData<String> getSetDate() {
        return setDate;
    }

    /**
     * Stores a reply that getCachedApiResponse can later read back by its URL.
     */
    public void insert(CacheApiResponse cacheApiResponse) {
        cacheApiRepository.insert(cacheApiResponse);
    }

    public void setProgramSchedule(MutableLiveData<ProgramScheduleResponse> programSchedule) {
        this.programSchedule = programSchedule;
    }

    public void showDatePicker(Context context) {
        new DatePickerDialog(context, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }
}
