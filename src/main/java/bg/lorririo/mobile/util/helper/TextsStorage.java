/*
 * Saves the list of config text entities as one JSON document in a file in the app's private
 * storage, and reads it back with Gson. saveTexts serializes the list and overwrites the file, and
 * getTexts reads the whole file and parses it as a List of ConfigTextEntity.
 */
package bg.lorririo.mobile.util.helper;

import android.content.Context;

import bg.lorririo.mobile.data.rest.response.texts.ConfigTextEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class TextsStorage implements TextsStorageContract {

    public static final String FILE_NAME = "LorririoTextsStorage";

    public static final String TAG = "TextsStorage";

    public static TextsStorage sInstance = new TextsStorage();


    public static TextsStorage getInstance() {
        return sInstance;
    }


    /**
     * Returns the content with a newline after each line, or an empty string when the file is
     * missing or a read fails; getTexts cannot tell that from an empty file.
     */
    private String readTexts(Context context) {
        try (FileInputStream inputStream = context.openFileInput(FILE_NAME);
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            StringBuilder stringBuilder = new StringBuilder();
            String receiveString;
            while ((receiveString = bufferedReader.readLine()) != null) {
                stringBuilder.append(receiveString).append("\n");
            }
            return stringBuilder.toString();
        } catch (IOException ignored) {
        }
        return "";
    }

    @Override
    public List<ConfigTextEntity> getTexts(Context context) {
        String jsonTexts = readTexts(context);
        Gson gson = new Gson();
        // Gson returns null for empty input, so before the first save this gives null rather than
        // an empty list; malformed JSON throws here.
        return gson.fromJson(jsonTexts, new TypeToken<List<ConfigTextEntity>>() {
        }.getType());
    }

    @Override
    public void saveTexts(Context context, List<ConfigTextEntity> texts) {
        File currentFile = new File(context.getFilesDir(), FILE_NAME);
        Gson gson = new Gson();
        String jsonTexts = gson.toJson(texts);
        // MODE_PRIVATE replaces earlier content instead of appending to it.
        try (FileOutputStream outputStream = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE)) {
            outputStream.write(jsonTexts.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
