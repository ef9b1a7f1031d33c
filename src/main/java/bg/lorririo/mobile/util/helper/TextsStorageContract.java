/*
 * Declares reading and writing the list of config text entities for a Context, as TextsStorage
 * implements it.
 */
package bg.lorririo.mobile.util.helper;

import android.content.Context;

import bg.lorririo.mobile.data.rest.response.texts.ConfigTextEntity;

import java.util.List;

public interface TextsStorageContract {
    List<ConfigTextEntity> getTexts(Context context);

    void saveTexts(Context context, List<ConfigTextEntity> texts);
}
