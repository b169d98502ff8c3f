/*
 * Builds the listen screen from the static stream list and the shared radio manager, and keeps its
 * labels in step with the radio through a receiver registered only while the fragment is resumed.
 * The play button toggles: it stops the radio if HomeActivity.mRadioManager reports playing,
 * otherwise starts the first URL, or shows the connection toast when no stream list has been
 * fetched. Labels never change on the click itself; they change when HomeActivity's "Update"
 * broadcast arrives.
 */
package com.zenrevio.hitmusicnetwork.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenrevio.hitmusicnetwork.HomeActivity;
import com.zenrevio.hitmusicnetwork.R;
import com.zenrevio.hitmusicnetwork.TextClass;
import com.zenrevio.hitmusicnetwork.Webservice;

/**
 * The Listen-now screen: plays or stops the first stream of TextClass and shows the radio's state
 * from HomeActivity's "Update" broadcasts.
 */
public class ListennowActivity extends Fragment {
    TextView status;
    TextView nowPlaying;
    Button play;

    /**
     * Extras are checked in the order loading, start, stop, update, so an intent that carries more
     * than one is handled by the first match only.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("loading")) {
                status.setText("Loading...");
            } else if (intent.hasExtra("start")) {
                status.setText("Playing");
                play.setText("Stop");
            } else if (intent.hasExtra("stop")) {
                status.setText("Stopped");
                play.setText("Play");
            } else if (intent.hasExtra("update")) {
                // Song names come from the MyPref preferences, not from the intent; missing keys
                // give empty strings, so before any title arrives the line shows only a newline.
                SharedPreferences pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                // Song on the first line and the artistname value on the second; ListenNowTest
                // reads index 1 after splitting on the newline.
                nowPlaying.setText(pref.getString("songname", "") + "\n" + pref.getString("artistname", ""));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listennow, container, false);
        status = view.findViewById(R.id.status);
        nowPlaying = view.findViewById(R.id.nowplaying);
        play = view.findViewById(R.id.btn_play);
        // StreamLbl is null until the stream list is fetched, and then the station label keeps its
        // layout text; once set, it must hold at least one label for index 0.
        if (TextClass.StreamLbl != null) {
            ((TextView) view.findViewById(R.id.station)).setText(TextClass.StreamLbl[0]);
        }
        // Broadcasts sent while another screen was showing were missed, so the button is set from
        // the radio's live state when the view is rebuilt.
        if (HomeActivity.mRadioManager.isPlaying()) {
            play.setText("Stop");
        }
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HomeActivity.mRadioManager.isPlaying()) {
                    HomeActivity.mRadioManager.stopRadio();
                } else if (TextClass.Urls == null) {
                    Webservice.getInstance().showmessage(getContext(), R.string.internet_connection);
                } else {
                    // Only the first stream is ever played from this screen.
                    HomeActivity.mRadioManager.startRadio(TextClass.Urls[0]);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the two calls paired, so the
        // receiver never touches views of a screen that is not resumed.
        requireContext().registerReceiver(updateReceiver, new IntentFilter("Update"));
    }

    @Override
    public void onPause() {
        super.onPause();
        requireContext().unregisterReceiver(updateReceiver);
    }
}
