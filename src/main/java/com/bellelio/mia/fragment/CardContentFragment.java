package com.bellelio.mia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bellelio.mia.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class CardContentFragment extends Fragment {

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public CardContentFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflating with a null parent means the root layout parameters of item_card are not
        // applied.
        View view = inflater.inflate(R.layout.item_card, null); //create and return a view here.

        return view;
    }
}
