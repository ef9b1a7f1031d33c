/*
 * Supplies UI text that stored strings in SharedPreferenceManager can override, falling back to
 * bundled Android resources. getText resolves one resource id. updateConfigTextInView walks a view
 * tree and rewrites the text of three custom view types, using each view's config tag.
 * updateStrings hands a new list of entities to SharedPreferenceManager. Nothing is cached here,
 * so every lookup reads from SharedPreferenceManager again.
 */
package bg.lorririo.mobile.util.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import bg.lorririo.mobile.data.rest.response.texts.ConfigTextEntity;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.ui.custom.CustomKeyValueView;
import bg.lorririo.mobile.util.SharedPreferenceManager;

import java.util.List;

public class TextsConfigManager {

    /**
     * Created eagerly when the class loads; the field is public and not final, so getInstance
     * returns whatever it holds at call time.
     */
    public static TextsConfigManager sInstance = new TextsConfigManager();

    public static TextsConfigManager getInstance() {
        return sInstance;
    }

    public String getText(Context context, int resId) {
        String res = "";
        if (context != null) {
            // The resource's entry name is the override key, so for a string declared as foo, a
            // stored text under key foo wins over the bundled one.
            String configTag = context.getResources().getResourceEntryName(resId);
            SharedPreferenceManager preferences = SharedPreferenceManager.getInstance(context);
            res = preferences.getConfigText(configTag);
            // A null or empty override falls back to the packaged string, while a null context
            // skips both lookups and yields an empty string.
            if (TextUtils.isEmpty(res)) {
                res = context.getString(resId);
            }
        }
        return res;
    }

    public void updateConfigTextInView(Context context, View cardView) {
        if ((context != null) && (cardView != null)) {
            boolean isButton = cardView instanceof CustomButton;

            // Containers are only descended into and never updated themselves, so a custom view
            // that is also a ViewGroup has its own tag ignored.
            if (cardView instanceof ViewGroup) {
                for (int i = 0; ; i++) {
                    // The child count is read again on each pass, and an empty group ends the loop
                    // at once.
                    if (i < ((ViewGroup) cardView).getChildCount()) {
                        View nestedView = ((ViewGroup) cardView).getChildAt(i);
                        updateConfigTextInView(context, nestedView);
                    } else {
                        break;
                    }
                }
            } else {
                if (cardView instanceof CustomFontTextView) {
                    CustomFontTextView textView = (CustomFontTextView) cardView;
                    String configTag = textView.getTextConfigTag();
                    String configText = SharedPreferenceManager.getInstance(context).getConfigText(configTag);
                    // A missing or empty override leaves the current text as it is; the two
                    // branches below follow the same rule.
                    if (!TextUtils.isEmpty(configText)) {
                        textView.setText(configText);
                    }
                } else if (cardView instanceof CustomKeyValueView) {
                    CustomKeyValueView infoView = (CustomKeyValueView) cardView;
                    String configTag = infoView.getTextConfigTag();
                    String configText = SharedPreferenceManager.getInstance(context).getConfigText(configTag);
                    if (!TextUtils.isEmpty(configText)) {
                        infoView.setTitle(configText);
                    }
                } else if (isButton) {
                    CustomButton customButton = (CustomButton) cardView;
                    String configTag = customButton.getTextConfigTag();
                    String configText = SharedPreferenceManager.getInstance(context).getConfigText(configTag);
                    if (!TextUtils.isEmpty(configText)) {
                        customButton.setText(configText);
                    }
                }
            }
        }
    }

    public void updateStrings(Context context, List<ConfigTextEntity> list) {
        // A null context or a null list does nothing.
        if ((context != null) && (list != null)) {
            SharedPreferenceManager preferenceManager = SharedPreferenceManager.getInstance(context);
            preferenceManager.updateConfigText(list);
        }
    }
}
