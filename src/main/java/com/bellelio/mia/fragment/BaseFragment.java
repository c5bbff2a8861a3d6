/*
 * Base for the app's fragments. Subclasses supply initView, initViewModel, subscribeLiveData and
 * cacheApiResponse, and get helpers that forward to the application singleton or the hosting
 * MainActivity. The host activity must implement OnFragmentInteractionListener: onAttach enforces
 * this and onDetach drops the reference, so onButtonPressed forwards only while attached.
 */
package com.bellelio.mia.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bellelio.mia.MainActivity;
import com.bellelio.mia.R;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.model.pojo.Radio;
import com.bellelio.mia.model.pojo.Tv;

public abstract class BaseFragment extends Fragment {

    private OnFragmentInteractionListener mListener;

    /**
     * Returns getActivity(), which is null before attach and after detach.
     */
    public final FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    public boolean isLoggedIn() {
        return MiaApplication.getInstance().isLoggedIn();
    }

    public abstract void initView(View view);

    public abstract void initViewModel();

    public abstract void subscribeLiveData();

    public abstract void cacheApiResponse(Object object);

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws RuntimeException at attach time, so a host that lacks the interface fails
        // immediately rather than on a later callback.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Default view for subclasses that do not supply their own; AnchorDetailFragment overrides
     * this.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //if child fragment does not override above then this will rootview will be returned
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void setSelectedRadioChannel(Radio radioChannel) {
        MiaApplication.getInstance().setSelectedRadioChannel(radioChannel);
    }

    public void setSelectedTvChannel(Tv tvChannel) {
        MiaApplication.getInstance().setSelectedTvChannel(tvChannel);
    }

    public void setHeaderImage(String imagePath) {
        MainActivity mainActivity = ((MainActivity) getLifecycleActivity());
        // The null check covers a detached fragment, where getActivity() returns null.
        if (mainActivity != null) {
            mainActivity.setHeaderImage(imagePath);
        }
    }

    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

    /**
     * Scans the services reported by ActivityManager and matches on fully qualified class name. It
     * needs an attached activity to reach the system service.
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getLifecycleActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
