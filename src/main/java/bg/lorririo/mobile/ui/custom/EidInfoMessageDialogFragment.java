/*
 * Info message dialog variant that passes a message, extra info, an msisdn value and a dialog type
 * to its parent through the arguments bundle. After the parent builds the view, it enlarges the
 * two texts and makes links in the info text clickable.
 */
package bg.lorririo.mobile.ui.custom;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import bg.lorririo.mobile.R;

public class EidInfoMessageDialogFragment extends InfoMessageDialogFragment {

    public static EidInfoMessageDialogFragment newInstance(String message, String info, String msisdn, DialogFragmentType infodialogFragmentType) {

        EidInfoMessageDialogFragment fragment = new EidInfoMessageDialogFragment();

        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("info", info);
        // The type is stored with putSerializable, so it comes back as a Serializable that the
        // reader must cast.
        args.putSerializable("typeE", infodialogFragmentType);
        args.putString("msisdn_param", msisdn);

        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Called after super.onCreateView so the parent's message and info views are in place.
        setTextSizes();
        return rootView;
    }

    private void setTextSizes() {
        // getDimension returns pixels, hence the PX unit.
        messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_large));
        infoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_medium));
        // LinkMovementMethod makes link spans in the info text respond to taps.
        infoTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
