/*
 * Inflates fragment_contact and nothing else; attachToRoot is false because the fragment manager
 * adds the returned view to the container itself.
 */
package com.zenrevio.hitmusicnetwork.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenrevio.hitmusicnetwork.R;

/** The station's contact screen. */
public class ContactActivity extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }
}
