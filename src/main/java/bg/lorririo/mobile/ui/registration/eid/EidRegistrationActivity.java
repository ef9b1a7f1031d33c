/*
 * Opens a screen that only shows the eID registration layout. Callers launch it through the static
 * startActivity helper, which builds an explicit intent from the given activity.
 */
package bg.lorririo.mobile.ui.registration.eid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import bg.lorririo.mobile.R;

public class EidRegistrationActivity extends AppCompatActivity {
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, EidRegistrationActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eid_registration);
    }
}
