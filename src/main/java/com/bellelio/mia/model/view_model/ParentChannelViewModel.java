package com.bellelio.mia.model.view_model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * Holds no state or requests; it only binds to the Application.
 */
public class ParentChannelViewModel extends AndroidViewModel {


    public ParentChannelViewModel(@NonNull Application application) {
        super(application);
    }
}
