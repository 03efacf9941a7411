/*
 * Shows the launch screen: a single centred text view with the app name, set as the whole content.
 */
package vstc.KONTLD.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import vstc.KONTLD.client.R;

public class BSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView logo = new TextView(this);
        logo.setGravity(Gravity.CENTER);
        // The drawable goes in the top slot, so it sits above the text.
        logo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eye4, 0, 0);
        logo.setText(R.string.app_name);
        setContentView(logo);
    }
}
