/*
 * Builds the single screen. A player fragment goes in R.id.player, and R.id.content gets either an
 * album view or the more-apps list, chosen by the launching intent's extras.
 */
package mivavia.com.farhanaliwaris.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import mivavia.com.farhanaliwaris.R;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        Fragment content;
        // The album view needs both extras. With only one of them, or with none as in a launcher
        // start, the more-apps list is shown.
        if (intent.hasExtra("artid") && intent.hasExtra("albid")) {
            content = Fragment_Album_View.newInstance("", intent.getStringExtra("artid"), intent.getStringExtra("albid"));
        } else {
            content = new Fragment_MoreApps();
        }
        getFragmentManager().beginTransaction()
                .add(R.id.player, new Player_Fragment())
                .add(R.id.content, content)
                .commit();
    }
}
