/*
 * Inflates the player bar and exposes its play button through a static field, so other screens can
 * change the button's image.
 */
package mivavia.com.farhanaliwaris.main;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import mivavia.com.farhanaliwaris.R;

public class Player_Fragment extends Fragment {
    // Fragment_Album_View switches this to btn_pause when a track starts.
    public static ImageButton btnPlay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.player_fragment, container, false);
        // The field is overwritten each time a view is created, so it points to the button of the
        // latest view. It stays null until the first view is created.
        btnPlay = rootView.findViewById(R.id.btnPlay);
        return rootView;
    }
}
