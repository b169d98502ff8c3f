/*
 * Inflates the home layout and sends each of its five buttons to one click handler, which compares
 * the view id and calls the matching Fire method on the static HomeActivity.homeActivity. The
 * fragment keeps no state of its own: HomeActivity must have set homeActivity before any button is
 * pressed, and it is HomeActivity that replaces the container and handles Back (HomeActivityTest
 * checks each button and the return home).
 */
package com.zenrevio.hitmusicnetwork.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenrevio.hitmusicnetwork.HomeActivity;
import com.zenrevio.hitmusicnetwork.R;

/** The home screen: one button for each of HomeActivity's other screens. */
public class HomeFragment extends Fragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        view.findViewById(R.id.btn_listen).setOnClickListener(this);
        view.findViewById(R.id.btn_website).setOnClickListener(this);
        view.findViewById(R.id.btn_facebook).setOnClickListener(this);
        view.findViewById(R.id.btn_twitter).setOnClickListener(this);
        view.findViewById(R.id.btn_contact).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // An id that matches none of the five branches falls through and does nothing.
        if (id == R.id.btn_listen) {
            HomeActivity.homeActivity.FireListennow();
        } else if (id == R.id.btn_website) {
            HomeActivity.homeActivity.FireWebSite();
        } else if (id == R.id.btn_facebook) {
            HomeActivity.homeActivity.FireWebSite_Facebook();
        } else if (id == R.id.btn_twitter) {
            HomeActivity.homeActivity.FireWebSite_Twitter();
        } else if (id == R.id.btn_contact) {
            HomeActivity.homeActivity.FireContact();
        }
    }
}
