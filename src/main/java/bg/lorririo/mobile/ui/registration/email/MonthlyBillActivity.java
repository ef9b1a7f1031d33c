/*
 * Shows the monthly bill layout and adds no other behaviour. The content view is set before the
 * base class onCreate runs.
 */
package bg.lorririo.mobile.ui.registration.email;

import android.os.Bundle;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.base.BaseActivity;

public class MonthlyBillActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_montly_bill);

        super.onCreate(savedInstanceState);
    }
}
