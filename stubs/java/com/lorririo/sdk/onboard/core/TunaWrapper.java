/*
 * Stand-in for com.lorririo.sdk.onboard.core.TunaWrapper, the bridge to the onboarding SDK's
 * native core and, through it, to the identification server. Neither the native library nor the
 * server can be had, so this class keeps their state in memory: languages, localised strings,
 * dictionaries and document templates come from tuna-data.json beside this file; the string
 * config is kept in a properties file in the database directory given to init; documents are
 * created, linked, attached, updated, submitted, loaded and dismissed in memory, with the status
 * codes the SDK tests. It opens no network connection and compares no faces or documents: the
 * server side only checks that every attachment is a readable picture, and an on-boarding whose
 * latest linked document of each type was accepted is decided "manual" (left to a person). Only
 * the members the SDK calls are here.
 */
package com.lorririo.sdk.onboard.core;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorririo.sdk.onboard.entity.CreateDocInfo;
import com.lorririo.sdk.onboard.entity.DictRecord;
import com.lorririo.sdk.onboard.entity.DocAction;
import com.lorririo.sdk.onboard.entity.DocPage;
import com.lorririo.sdk.onboard.entity.Field;
import com.lorririo.sdk.onboard.entity.TunaDoc;
import com.lorririo.sdk.onboard.entity.controls.Control;
import com.lorririo.sdk.onboard.entity.controls.FileInput;
import com.lorririo.sdk.onboard.entity.controls.Input;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Entry point of the native core. Configuration, dictionaries and document search are static;
 * session and document work go through the single instance from {@link #get()}.
 */
public class TunaWrapper {

    /**
     * Done.
     */
    public static final int STATUS_OK = 0;
    /**
     * init has not succeeded.
     */
    public static final int STATUS_NOT_INITIALIZED = 1;
    /**
     * Local data error: unknown document, control or occurrence, unreadable file, missing data.
     */
    public static final int STATUS_DB_ERROR = 2;
    /**
     * The server cannot be reached (offline) or its address is not usable.
     */
    public static final int STATUS_SERVER_FAIL = 3;
    /**
     * No session, or the credentials were refused.
     */
    public static final int STATUS_AUTH_FAILED = 4;

    public static final String DATA_FILE_NAME = "tuna-data.json";
    private static final String DATA_FILE_SOURCE_PATH =
            "stubs/java/com/lorririo/sdk/onboard/core/" + DATA_FILE_NAME;
    private static final String CONFIG_FILE_NAME = "tuna_config.properties";
    private static final String CONFIG_LANG = "lang";
    private static final String CONFIG_LANG_LIST = "lang_list";
    private static final String DEFAULT_LANG = "en";

    private static final long DOC_STATUS_NEW = 1;
    private static final long DOC_STATUS_OPENED = 2;
    private static final long DOC_STATUS_UPDATED = 3;

    private static final String KIND_FILE = "file";
    private static final String EVALUATION_ON_BOARDING = "on-boarding";
    private static final String CONTROL_REASON = "reason";
    private static final String CONTROL_DECISION = "decision";
    private static final String DECISION_MANUAL = "manual";
    private static final String DECISION_DECLINE = "decline";
    /**
     * Reason of a submit whose mandatory attachment is missing.
     */
    private static final String REASON_MISSING_ATTACHMENT = "KKD0007";
    /**
     * Largest attachment accepted, in bytes.
     */
    private static final int MAX_ATTACHMENT_SIZE = 20 * 1024 * 1024;

    private static final TunaWrapper instance = new TunaWrapper();

    private int initializationStatus = STATUS_NOT_INITIALIZED;
    @Nullable
    private File configFile;
    @Nullable
    private String logFilePath;
    private final Properties stringConfig = new Properties();
    private List<String> languages = new ArrayList<>();
    private final Map<String, Map<String, String>> strings = new HashMap<>();
    private final Map<String, List<DictRecord>> dictionaries = new HashMap<>();
    private final Map<String, DocTemplate> templates = new HashMap<>();

    private boolean online = true;
    @Nullable
    private String loggedUser;

    private long nextDocId = 1;
    private final TreeMap<Long, DocState> docs = new TreeMap<>();

    private TunaWrapper() {
    }

    @NonNull
    public static TunaWrapper get() {
        return instance;
    }

    // ============================== static: init, config, search ==============================

    /**
     * Opens the core: loads its data and the string config kept in dbDirPath. Without a database
     * directory the config lives in memory only.
     *
     * @param serverUrl   base address of the identification server; must be http or https
     * @param dbDirPath   directory of the core's database, or null
     * @param logFilePath file the core appends its log to, or null
     * @return {@link #STATUS_OK}, {@link #STATUS_SERVER_FAIL} for an unusable address, or
     * {@link #STATUS_DB_ERROR} when the data cannot be read
     */
    public static int init(@NonNull Context context, @NonNull String serverUrl, @Nullable String dbDirPath,
                           @Nullable String logFilePath) {
        synchronized (instance) {
            instance.logFilePath = logFilePath;
            instance.initializationStatus = instance.open(serverUrl, dbDirPath);
            instance.log("init " + serverUrl + ": " + instance.initializationStatus);
            return instance.initializationStatus;
        }
    }

    /**
     * Result of the last init, {@link #STATUS_NOT_INITIALIZED} before the first.
     */
    public static int getInitializationStatus() {
        synchronized (instance) {
            return instance.initializationStatus;
        }
    }

    /**
     * The stored value, or null if the key has none.
     */
    public static String getStringConfig(@NonNull String key) {
        synchronized (instance) {
            return instance.stringConfig.getProperty(key);
        }
    }

    /**
     * Stores the value under key; null removes the key. Written through to the config file.
     */
    public static void setStringConfig(@NonNull String key, @Nullable String value) {
        synchronized (instance) {
            if (value == null) {
                instance.stringConfig.remove(key);
            } else {
                instance.stringConfig.setProperty(key, value);
            }
            instance.saveConfig();
        }
    }

    /**
     * The language applied to localised strings, or null if none was ever applied.
     */
    public static String getLocale() {
        return getStringConfig(CONFIG_LANG);
    }

    /**
     * Records of a dictionary that meet the condition, in the dictionary's order or sorted by the
     * orderBy field ("field" or "field desc").
     *
     * @param condition null for every record, or comparisons of a field (or "id") with a quoted
     *                  text or a number, joined by "and" / "or" ("and" binds first). The operators
     *                  are =, !=, &lt;&gt; and like (% any text, _ one character, letter case
     *                  ignored); a quote inside a text is doubled: key like 'O''N%'
     * @return null if the core is not initialised, the dictionary is unknown or the condition or
     * the order cannot be read
     */
    @Nullable
    public static List<DictRecord> dictionarySearch(@Nullable String dict, @Nullable String condition,
                                                    @Nullable String orderBy) {
        synchronized (instance) {
            if (instance.initializationStatus != STATUS_OK || dict == null) return null;
            List<DictRecord> records = instance.dictionaries.get(dict);
            if (records == null) return null;
            Condition parsed;
            try {
                parsed = Condition.parse(condition);
            } catch (IllegalArgumentException e) {
                instance.log("dictionarySearch " + dict + ": " + e.getMessage());
                return null;
            }
            ArrayList<DictRecord> result = new ArrayList<>();
            for (DictRecord record : records) {
                if (parsed.matches(record)) result.add(record);
            }
            if (!TextUtils.isEmpty(orderBy) && !sortRecords(result, orderBy)) return null;
            return result;
        }
    }

    /**
     * The current user's documents of a type.
     *
     * @param context null for all of them, or the context (entity id) the documents were created
     *                with
     * @return null if the core is not initialised
     */
    @Nullable
    public static List<TunaDoc> docSearch(@NonNull String docType, @Nullable String context) {
        synchronized (instance) {
            if (instance.initializationStatus != STATUS_OK) return null;
            ArrayList<TunaDoc> result = new ArrayList<>();
            for (DocState doc : instance.docs.values()) {
                if (!docType.equals(doc.docType) || !TextUtils.equals(doc.owner, instance.loggedUser)) continue;
                if (context != null && !context.equals(doc.context)) continue;
                result.add(doc.toTunaDoc(instance));
            }
            return result;
        }
    }

    // ================================== session ==================================

    /**
     * Only isOnline matters here: the stand-in server has no rules for mobile data or roaming.
     */
    public synchronized void applyConnectionStatus(boolean isOnline, boolean isMobileData, boolean isRoaming) {
        online = isOnline;
    }

    public synchronized boolean isLogged() {
        return loggedUser != null;
    }

    /**
     * Opens a session for login. The stand-in server keeps no password verifiers, so it accepts any
     * credentials whose three parts are not blank.
     *
     * @return {@link #STATUS_OK}, {@link #STATUS_NOT_INITIALIZED}, {@link #STATUS_SERVER_FAIL}
     * offline, or {@link #STATUS_AUTH_FAILED} for blank credentials
     */
    public synchronized int srpAuth(@Nullable String login, @Nullable String tokenType, @Nullable String tokenValue) {
        int status;
        if (initializationStatus != STATUS_OK) {
            status = STATUS_NOT_INITIALIZED;
        } else if (!online) {
            status = STATUS_SERVER_FAIL;
        } else if (isBlank(login) || isBlank(tokenType) || isBlank(tokenValue)) {
            status = STATUS_AUTH_FAILED;
        } else {
            loggedUser = login;
            status = STATUS_OK;
        }
        log("auth " + login + ": " + status);
        return status;
    }

    public synchronized int logout() {
        if (initializationStatus != STATUS_OK) return STATUS_NOT_INITIALIZED;
        log("logout " + loggedUser);
        loggedUser = null;
        return STATUS_OK;
    }

    /**
     * Brings the dictionaries, strings and templates up to date with the server's copy, the data
     * file.
     */
    public synchronized int sync() {
        int status = checkServer();
        if (status == STATUS_OK) {
            try {
                loadData();
            } catch (IOException | JSONException e) {
                log("sync: " + e.getMessage());
                status = STATUS_DB_ERROR;
            }
        }
        log("sync: " + status);
        return status;
    }

    /**
     * Text of a mnemonic in the applied language, else in English; null if neither has it.
     */
    @Nullable
    public synchronized String getLocalizedString(@NonNull String mnemonic) {
        String lang = stringConfig.getProperty(CONFIG_LANG, DEFAULT_LANG);
        String text = lookUpString(lang, mnemonic);
        return text != null ? text : lookUpString(DEFAULT_LANG, mnemonic);
    }

    // ================================== documents ==================================

    /**
     * A new document of a template type for the current user.
     *
     * @param entity   kind of owner entity, "doc" for the SDK's documents
     * @param entityId the document's context, which docSearch matches
     * @return its page, or null if the core is not initialised or the type is unknown
     */
    @Nullable
    public DocPage docCreate(@Nullable String entity, @Nullable String entityId, @NonNull String docType) {
        return docCreateWithResult(entity, entityId, docType).getDocPage();
    }

    @NonNull
    public synchronized CreateDocInfo docCreateWithResult(@Nullable String entity, @Nullable String entityId,
                                                          @NonNull String docType) {
        CreateDocInfo result = new CreateDocInfo();
        DocTemplate template = templates.get(docType);
        if (initializationStatus != STATUS_OK) {
            result.setStatusCode(STATUS_NOT_INITIALIZED);
        } else if (template == null) {
            result.setStatusCode(STATUS_DB_ERROR);
        } else {
            DocState doc = new DocState(nextDocId++, template, entity, entityId, loggedUser);
            docs.put(doc.id, doc);
            result.setStatusCode(STATUS_OK);
            result.setDocPage(doc.toPage(this));
        }
        log("create " + docType + " [" + entityId + "]: " + result.getStatusCode());
        return result;
    }

    /**
     * Makes docId a part of parentDocId (for example a document of an on-boarding).
     *
     * @return {@link #STATUS_OK}, or {@link #STATUS_DB_ERROR} if either is unknown or the link would
     * make a loop
     */
    public synchronized int linkDocument(long docId, long parentDocId) {
        if (initializationStatus != STATUS_OK) return STATUS_NOT_INITIALIZED;
        DocState doc = docs.get(docId);
        if (doc == null || !docs.containsKey(parentDocId)) return STATUS_DB_ERROR;
        for (Long id = parentDocId; id != null && id != 0; id = parentOf(id)) {
            if (id == docId) return STATUS_DB_ERROR;
        }
        doc.parentId = parentDocId;
        return STATUS_OK;
    }

    /**
     * Marks a new document as opened once its page is shown.
     */
    public synchronized void onDocPageLoad(long docId) {
        DocState doc = docs.get(docId);
        if (doc != null && doc.status == DOC_STATUS_NEW) doc.status = DOC_STATUS_OPENED;
    }

    /**
     * The document's page as it is now.
     *
     * @param fromServer true to take the server's copy, which needs a session and a connection
     * @return null for an unknown document, or when the server's copy cannot be had
     */
    @Nullable
    public synchronized DocPage loadDocument(long docId, boolean fromServer) {
        DocState doc = docs.get(docId);
        if (doc == null || initializationStatus != STATUS_OK) return null;
        if (fromServer && checkServer() != STATUS_OK) return null;
        return doc.toPage(this);
    }

    /**
     * Reads the file behind the descriptor into the control's occurrence, replacing what was
     * there. The descriptor stays the caller's to close. The server checks the file with the next
     * update or submit.
     *
     * @return one element: {@link #STATUS_OK}, or {@link #STATUS_DB_ERROR} for an unknown document
     * or control, an occurrence out of range, a sent document or a file that cannot be read
     */
    @NonNull
    public synchronized int[] docAttachFile(long docId, @NonNull String controlId, int occurrence, int fd,
                                            @NonNull String fileName) {
        ControlState control = fileControl(docId, controlId, occurrence);
        if (control == null) return new int[]{STATUS_DB_ERROR};
        byte[] content;
        try {
            content = readDescriptor(fd);
        } catch (IOException e) {
            log("attach " + fileName + " to " + docId + ": " + e.getMessage());
            return new int[]{STATUS_DB_ERROR};
        }
        control.attachments.put(occurrence, new AttachmentState(fileName, content));
        docs.get(docId).reason = null;
        log("attach " + fileName + " (" + content.length + " bytes) to " + docId + "." + controlId + "." + occurrence);
        return new int[]{STATUS_OK};
    }

    /**
     * Removes the file at the control's occurrence; an empty occurrence is not an error.
     */
    @NonNull
    public synchronized int[] docDelAttachFile(long docId, @NonNull String controlId, int occurrence) {
        ControlState control = fileControl(docId, controlId, occurrence);
        if (control == null) return new int[]{STATUS_DB_ERROR};
        control.attachments.remove(occurrence);
        return new int[]{STATUS_OK};
    }

    /**
     * Sends the document's changes to the server, which checks the new attachments: a file that is
     * not a JPEG or PNG picture gets the control's reject reason.
     */
    public synchronized int sendDocumentUpdate(long docId) {
        int status = checkServer();
        DocState doc = docs.get(docId);
        if (status == STATUS_OK && doc == null) status = STATUS_DB_ERROR;
        if (status == STATUS_OK) {
            doc.checkAttachments();
            if (doc.status < DOC_STATUS_UPDATED) doc.status = DOC_STATUS_UPDATED;
        }
        log("update " + docId + ": " + status);
        return status;
    }

    /**
     * Submits the document with an authorisation token of the given type.
     *
     * @return {@link #STATUS_AUTH_FAILED} for an empty token, else as a "submit" action
     */
    public int sendDocument(long docId, @Nullable String tokenType, @Nullable byte[] tokenValue) {
        if (isBlank(tokenType) || tokenValue == null || tokenValue.length == 0) return STATUS_AUTH_FAILED;
        int[] status = new int[1];
        docAction(docId, DocAction.DOC_ACTION_SUBMIT, status);
        return status[0];
    }

    /**
     * Runs a document action and puts its status in status[0].
     * <ul>
     * <li>"submit" sends the document: the server checks its attachments and either accepts it
     * (status sent) or writes why not into its "reason" control; an on-boarding is decided from its
     * linked documents. A refusal is still status 0: the reason tells it.</li>
     * <li>"dismiss" deletes the document and the documents linked to it.</li>
     * </ul>
     *
     * @return the page after the action, or null after a dismiss or a failure
     */
    @Nullable
    public synchronized DocPage docAction(long docId, @NonNull String actionType, @NonNull int[] status) {
        DocState doc = docs.get(docId);
        int result = initializationStatus != STATUS_OK ? STATUS_NOT_INITIALIZED
                : doc == null ? STATUS_DB_ERROR : STATUS_OK;
        DocPage page = null;
        if (result == STATUS_OK) {
            switch (actionType) {
                case DocAction.DOC_ACTION_SUBMIT:
                    result = checkServer();
                    if (result == STATUS_OK) {
                        submit(doc);
                        page = doc.toPage(this);
                    }
                    break;
                case DocAction.DOC_ACTION_DISMISS:
                    dismiss(docId);
                    break;
                default:
                    result = STATUS_DB_ERROR;
            }
        }
        log(actionType + " " + docId + ": " + result);
        if (status.length > 0) status[0] = result;
        return page;
    }

    // ================================== internals ==================================

    private int open(String serverUrl, @Nullable String dbDirPath) {
        try {
            URL url = new URL(serverUrl);
            if (!"https".equals(url.getProtocol()) && !"http".equals(url.getProtocol())) return STATUS_SERVER_FAIL;
        } catch (IOException e) {
            return STATUS_SERVER_FAIL;
        }
        configFile = dbDirPath == null ? null : new File(dbDirPath, CONFIG_FILE_NAME);
        try {
            loadConfig();
            loadData();
        } catch (IOException | JSONException e) {
            log("init: " + e.getMessage());
            return STATUS_DB_ERROR;
        }
        return STATUS_OK;
    }

    private int checkServer() {
        if (initializationStatus != STATUS_OK) return STATUS_NOT_INITIALIZED;
        if (loggedUser == null) return STATUS_AUTH_FAILED;
        return online ? STATUS_OK : STATUS_SERVER_FAIL;
    }

    @Nullable
    private Long parentOf(long docId) {
        DocState doc = docs.get(docId);
        return doc == null ? null : doc.parentId;
    }

    @Nullable
    private ControlState fileControl(long docId, String controlId, int occurrence) {
        if (initializationStatus != STATUS_OK) return null;
        DocState doc = docs.get(docId);
        if (doc == null || doc.status == TunaDoc.STATUS_SENT) return null;
        ControlState control = doc.controls.get(controlId);
        if (control == null || !KIND_FILE.equals(control.template.kind)) return null;
        if (occurrence < 0 || occurrence >= control.template.maxOccurrences) return null;
        return control;
    }

    private void submit(DocState doc) {
        if (doc.status == TunaDoc.STATUS_SENT) return;
        doc.checkAttachments();
        String reason = doc.firstRejection();
        if (reason == null && EVALUATION_ON_BOARDING.equals(doc.template.evaluation)) {
            doc.setValue(CONTROL_DECISION, decideOnBoarding(doc.id));
        }
        doc.reason = reason;
        if (reason == null) {
            doc.status = TunaDoc.STATUS_SENT;
            doc.sent = System.currentTimeMillis();
        }
    }

    /**
     * Manual review when the on-boarding has linked documents and the server accepted the latest
     * one of each type (a retake stands for the refused attempt before it); declined otherwise.
     * The stand-in compares no faces, so it never accepts by itself.
     */
    private String decideOnBoarding(long onBoardingId) {
        Map<String, DocState> latest = new HashMap<>();
        for (DocState doc : docs.values()) {
            if (doc.parentId == onBoardingId) latest.put(doc.docType, doc);
        }
        for (DocState doc : latest.values()) {
            if (doc.status != TunaDoc.STATUS_SENT || doc.reason != null) return DECISION_DECLINE;
        }
        return latest.isEmpty() ? DECISION_DECLINE : DECISION_MANUAL;
    }

    private void dismiss(long docId) {
        docs.remove(docId);
        ArrayList<Long> children = new ArrayList<>();
        for (DocState doc : docs.values()) {
            if (doc.parentId == docId) children.add(doc.id);
        }
        for (Long child : children) dismiss(child);
    }

    @Nullable
    private String lookUpString(String lang, String mnemonic) {
        Map<String, String> texts = strings.get(lang.toLowerCase(Locale.ENGLISH));
        return texts == null ? null : texts.get(mnemonic);
    }

    /**
     * Reads the descriptor through a duplicate, so the caller's descriptor and its offset are left
     * alone. Where a duplicate cannot be made (a JVM without Android's libcore, as under tests),
     * the file is read again through /proc/self/fd.
     */
    private static byte[] readDescriptor(int fd) throws IOException {
        InputStream in;
        try {
            in = new ParcelFileDescriptor.AutoCloseInputStream(ParcelFileDescriptor.fromFd(fd));
        } catch (IOException | RuntimeException | LinkageError e) {
            in = new FileInputStream("/proc/self/fd/" + fd);
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                if (out.size() > MAX_ATTACHMENT_SIZE) throw new IOException("file larger than " + MAX_ATTACHMENT_SIZE);
            }
            if (out.size() == 0) throw new IOException("empty file");
            return out.toByteArray();
        }
    }

    // ---------------------------------- config and data ----------------------------------

    private void loadConfig() throws IOException {
        stringConfig.clear();
        if (configFile == null || !configFile.isFile()) return;
        try (InputStream in = new FileInputStream(configFile)) {
            stringConfig.load(in);
        }
    }

    private void saveConfig() {
        if (configFile == null) return;
        try (OutputStream out = new FileOutputStream(configFile)) {
            stringConfig.store(out, "onboarding core string config");
        } catch (IOException e) {
            log("config: " + e.getMessage());
        }
    }

    private void loadData() throws IOException, JSONException {
        JSONObject data = new JSONObject(readDataFile());

        ArrayList<String> newLanguages = new ArrayList<>();
        JSONArray languageArray = data.getJSONArray("languages");
        for (int i = 0; i < languageArray.length(); i++) newLanguages.add(languageArray.getString(i));

        HashMap<String, Map<String, String>> newStrings = new HashMap<>();
        JSONObject stringsObject = data.getJSONObject("strings");
        for (Iterator<String> langs = stringsObject.keys(); langs.hasNext(); ) {
            String lang = langs.next();
            JSONObject texts = stringsObject.getJSONObject(lang);
            HashMap<String, String> map = new HashMap<>();
            for (Iterator<String> keys = texts.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, texts.getString(key));
            }
            newStrings.put(lang.toLowerCase(Locale.ENGLISH), map);
        }

        HashMap<String, List<DictRecord>> newDictionaries = new HashMap<>();
        JSONObject dictionaryObject = data.getJSONObject("dictionaries");
        for (Iterator<String> names = dictionaryObject.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONArray records = dictionaryObject.getJSONArray(name);
            ArrayList<DictRecord> list = new ArrayList<>();
            for (int i = 0; i < records.length(); i++) list.add(toRecord(records.getJSONObject(i)));
            newDictionaries.put(name, Collections.unmodifiableList(list));
        }

        HashMap<String, DocTemplate> newTemplates = new HashMap<>();
        JSONObject documentObject = data.getJSONObject("documents");
        for (Iterator<String> types = documentObject.keys(); types.hasNext(); ) {
            String type = types.next();
            newTemplates.put(type, new DocTemplate(type, documentObject.getJSONObject(type)));
        }

        languages = newLanguages;
        strings.clear();
        strings.putAll(newStrings);
        dictionaries.clear();
        dictionaries.putAll(newDictionaries);
        templates.clear();
        templates.putAll(newTemplates);
        stringConfig.setProperty(CONFIG_LANG_LIST, TextUtils.join(",", languages));
        saveConfig();
    }

    /**
     * The data file as a class path resource beside this class, else from the source tree: found
     * from where this class was loaded, then from the working directory.
     */
    private static String readDataFile() throws IOException {
        InputStream in = TunaWrapper.class.getResourceAsStream(DATA_FILE_NAME);
        if (in == null) {
            File file = findSourceDataFile();
            if (file == null) throw new IOException(DATA_FILE_NAME + " not found");
            in = new FileInputStream(file);
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = stream.read(buffer)) != -1) out.write(buffer, 0, read);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    @Nullable
    private static File findSourceDataFile() {
        try {
            URL location = TunaWrapper.class.getProtectionDomain().getCodeSource().getLocation();
            for (File dir = location == null ? null : new File(location.toURI()); dir != null; dir = dir.getParentFile()) {
                File candidate = new File(dir, DATA_FILE_SOURCE_PATH);
                if (candidate.isFile()) return candidate;
            }
        } catch (RuntimeException | URISyntaxException ignore) {
            // no code source on this runtime
        }
        File candidate = new File(System.getProperty("user.dir", "."), DATA_FILE_SOURCE_PATH);
        return candidate.isFile() ? candidate : null;
    }

    /**
     * A JSON text becomes a STRING field, a whole number an INT, any other number a FLOAT and a
     * boolean a BOOL.
     */
    private static DictRecord toRecord(JSONObject json) throws JSONException {
        DictRecord record = new DictRecord();
        record.id = json.getString("id");
        record.type = json.optLong("type", 0);
        record.fields = new ArrayList<>();
        JSONObject fields = json.optJSONObject("fields");
        if (fields == null) return record;
        long order = 1;
        for (Iterator<String> ids = fields.keys(); ids.hasNext(); ) {
            String id = ids.next();
            Object value = fields.get(id);
            Field field = new Field();
            field.id = id;
            field.label = id;
            field.order = order++;
            if (value instanceof Boolean) {
                field.dataType = Field.BOOL;
                field.intData = (Boolean) value ? 1 : 0;
            } else if (value instanceof Integer || value instanceof Long) {
                field.dataType = Field.INT;
                field.intData = ((Number) value).longValue();
            } else if (value instanceof Number) {
                field.dataType = Field.FLOAT;
                field.floatData = ((Number) value).doubleValue();
                field.floatPrecision = Math.max(0, new java.math.BigDecimal(value.toString()).scale());
            } else {
                field.dataType = Field.STRING;
                field.strData = String.valueOf(value);
            }
            field.displayValue = String.valueOf(value);
            record.fields.add(field);
        }
        return record;
    }

    /**
     * Sorts by "field" or "field asc|desc": numbers by value, texts by text, records without the
     * field first.
     *
     * @return false if the order cannot be read
     */
    private static boolean sortRecords(List<DictRecord> records, String orderBy) {
        String[] parts = orderBy.trim().split("\\s+");
        if (parts.length > 2) return false;
        final boolean descending;
        if (parts.length == 2) {
            if (parts[1].equalsIgnoreCase("desc")) descending = true;
            else if (parts[1].equalsIgnoreCase("asc")) descending = false;
            else return false;
        } else {
            descending = false;
        }
        final String fieldId = parts[0];
        Collections.sort(records, (a, b) -> {
            int order = compareValues(Condition.fieldOf(a, fieldId), Condition.fieldOf(b, fieldId));
            return descending ? -order : order;
        });
        return true;
    }

    private static int compareValues(@Nullable Field a, @Nullable Field b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (Condition.isNumeric(a) && Condition.isNumeric(b)) {
            return Double.compare(Condition.numberOf(a), Condition.numberOf(b));
        }
        return Condition.textOf(a).compareTo(Condition.textOf(b));
    }

    private void log(String message) {
        if (logFilePath == null) return;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        try (FileWriter out = new FileWriter(logFilePath, true)) {
            out.write(time + " " + message + "\n");
        } catch (IOException ignore) {
            // the log is best effort
        }
    }

    private static boolean isBlank(@Nullable String text) {
        return text == null || text.trim().isEmpty();
    }

    // ================================== state classes ==================================

    /**
     * A document type from the data file: its title mnemonic, how the server evaluates a submit and
     * its controls.
     */
    private static final class DocTemplate {
        final String docType;
        final String title;
        final String evaluation;
        final List<ControlTemplate> controls = new ArrayList<>();

        DocTemplate(String docType, JSONObject json) throws JSONException {
            this.docType = docType;
            title = json.optString("title", docType);
            evaluation = json.optString("evaluation", "document");
            JSONArray array = json.getJSONArray("controls");
            for (int i = 0; i < array.length(); i++) controls.add(new ControlTemplate(array.getJSONObject(i)));
        }
    }

    private static final class ControlTemplate {
        final String id;
        final String kind;
        final boolean mandatory;
        final boolean readonly;
        final boolean visible;
        final int maxOccurrences;
        @Nullable
        final String rejectReason;

        ControlTemplate(JSONObject json) throws JSONException {
            id = json.getString("id");
            kind = json.optString("kind", "input");
            mandatory = json.optBoolean("mandatory", false);
            readonly = json.optBoolean("readonly", false);
            visible = json.optBoolean("visible", true);
            maxOccurrences = json.optInt("maxOccurrences", 1);
            rejectReason = json.has("rejectReason") ? json.getString("rejectReason") : null;
        }
    }

    private static final class AttachmentState {
        final String name;
        final byte[] content;
        boolean checked;
        @Nullable
        String rejReason;

        AttachmentState(String name, byte[] content) {
            this.name = name;
            this.content = content;
        }

        /**
         * JPEG (FF D8 FF) or PNG (89 'P' 'N' 'G') by the first bytes.
         */
        boolean isPicture() {
            if (content.length >= 3 && (content[0] & 0xff) == 0xff && (content[1] & 0xff) == 0xd8
                    && (content[2] & 0xff) == 0xff) return true;
            return content.length >= 4 && (content[0] & 0xff) == 0x89 && content[1] == 'P'
                    && content[2] == 'N' && content[3] == 'G';
        }
    }

    private static final class ControlState {
        final ControlTemplate template;
        @Nullable
        String value;
        final TreeMap<Integer, AttachmentState> attachments = new TreeMap<>();

        ControlState(ControlTemplate template) {
            this.template = template;
        }

        Control toControl() {
            Control control;
            if (KIND_FILE.equals(template.kind)) {
                FileInput fileInput = new FileInput();
                fileInput.type = "image";
                fileInput.attachments = new ArrayList<>();
                for (Map.Entry<Integer, AttachmentState> entry : attachments.entrySet()) {
                    FileInput.Attachment attachment = new FileInput.Attachment();
                    attachment.occurrence = entry.getKey();
                    attachment.name = entry.getValue().name;
                    attachment.rejReason = entry.getValue().rejReason;
                    fileInput.attachments.add(attachment);
                }
                fileInput.occ = attachments.isEmpty() ? 0 : attachments.lastKey();
                control = fileInput;
            } else {
                Input input = new Input();
                input.type = Control.TYPE_ALPHANUM;
                control = input;
            }
            control.id = template.id;
            control.label = template.id;
            control.value = value;
            control.isMandatory = template.mandatory;
            control.isReadonly = template.readonly;
            control.isVisible = template.visible;
            control.repeatable = template.maxOccurrences > 1;
            control.maxOccurrences = template.maxOccurrences;
            control.lastOcc = true;
            return control;
        }
    }

    private static final class DocState {
        final long id;
        final DocTemplate template;
        final String docType;
        @Nullable
        final String entity;
        @Nullable
        final String context;
        @Nullable
        final String owner;
        final long created = System.currentTimeMillis();
        final LinkedHashMap<String, ControlState> controls = new LinkedHashMap<>();
        long parentId;
        long status = DOC_STATUS_NEW;
        long sent;
        /**
         * Why the server refused the last submit; shown in the "reason" control.
         */
        @Nullable
        String reason;

        DocState(long id, DocTemplate template, @Nullable String entity, @Nullable String context,
                 @Nullable String owner) {
            this.id = id;
            this.template = template;
            this.docType = template.docType;
            this.entity = entity;
            this.context = context;
            this.owner = owner;
            for (ControlTemplate control : template.controls) controls.put(control.id, new ControlState(control));
        }

        void setValue(String controlId, String value) {
            ControlState control = controls.get(controlId);
            if (control != null) control.value = value;
        }

        void checkAttachments() {
            for (ControlState control : controls.values()) {
                for (AttachmentState attachment : control.attachments.values()) {
                    if (attachment.checked) continue;
                    attachment.checked = true;
                    attachment.rejReason = attachment.isPicture() ? null : control.template.rejectReason;
                }
            }
        }

        /**
         * The first reject reason of an attachment, or the missing-attachment reason for an empty
         * mandatory file control; null if the server accepts the document.
         */
        @Nullable
        String firstRejection() {
            for (ControlState control : controls.values()) {
                if (!KIND_FILE.equals(control.template.kind)) continue;
                if (control.template.mandatory && control.attachments.isEmpty()) return REASON_MISSING_ATTACHMENT;
                for (AttachmentState attachment : control.attachments.values()) {
                    if (attachment.rejReason != null) return attachment.rejReason;
                }
            }
            return null;
        }

        int attachCount() {
            int count = 0;
            for (ControlState control : controls.values()) count += control.attachments.size();
            return count;
        }

        DocPage toPage(TunaWrapper core) {
            setValue(CONTROL_REASON, reason);
            DocPage page = new DocPage();
            page.setId(id);
            page.setStyle(template.evaluation);
            String title = core.getLocalizedString(template.title);
            page.setTitle(title != null ? title : template.title);
            ArrayList<Control> list = new ArrayList<>();
            for (ControlState control : controls.values()) list.add(control.toControl());
            page.setControls(list);
            ArrayList<DocAction> actions = new ArrayList<>();
            boolean open = status != TunaDoc.STATUS_SENT;
            actions.add(action(DocAction.DOC_ACTION_SUBMIT, open));
            actions.add(action(DocAction.DOC_ACTION_DISMISS, true));
            page.setDocActions(actions);
            return page;
        }

        private static DocAction action(String type, boolean enabled) {
            DocAction action = new DocAction();
            action.setType(type);
            action.setLabel(type);
            action.setVisible(enabled);
            action.setEnabled(enabled);
            return action;
        }

        TunaDoc toTunaDoc(TunaWrapper core) {
            TunaDoc doc = new TunaDoc();
            doc.id = id;
            doc.docType = docType;
            String title = core.getLocalizedString(template.title);
            doc.docTypeLoc = title != null ? title : docType;
            doc.name = context;
            doc.attachCount = attachCount();
            doc.status = status;
            doc.kind = parentId == 0 ? 0 : 1;
            doc.createdTime = created;
            doc.created = created;
            doc.sent = sent;
            return doc;
        }
    }

    // ================================== dictionary conditions ==================================

    /**
     * A parsed dictionary condition: alternatives ("or") of comparisons that must all hold ("and").
     */
    private static final class Condition {
        private static final Pattern TOKEN = Pattern.compile(
                "\\s*(?:('(?:[^']|'')*')|(-?\\d+(?:\\.\\d+)?)|(!=|<>|=)|([A-Za-z_][A-Za-z0-9_.-]*))");

        private final List<List<Comparison>> alternatives;

        private Condition(List<List<Comparison>> alternatives) {
            this.alternatives = alternatives;
        }

        static Condition parse(@Nullable String text) {
            ArrayList<List<Comparison>> alternatives = new ArrayList<>();
            if (text == null || text.trim().isEmpty()) return new Condition(alternatives);
            List<String> tokens = tokenize(text);
            ArrayList<Comparison> all = new ArrayList<>();
            int i = 0;
            while (true) {
                if (i + 3 > tokens.size()) throw new IllegalArgumentException("incomplete condition: " + text);
                String field = tokens.get(i);
                String operator = tokens.get(i + 1).toLowerCase(Locale.ENGLISH);
                String literal = tokens.get(i + 2);
                if (field.startsWith("'") || !(operator.equals("=") || operator.equals("!=")
                        || operator.equals("<>") || operator.equals("like"))) {
                    throw new IllegalArgumentException("bad comparison in: " + text);
                }
                all.add(new Comparison(field, operator, literal));
                i += 3;
                if (i == tokens.size()) break;
                String joiner = tokens.get(i).toLowerCase(Locale.ENGLISH);
                if (joiner.equals("or")) {
                    alternatives.add(all);
                    all = new ArrayList<>();
                } else if (!joiner.equals("and")) {
                    throw new IllegalArgumentException("expected and/or in: " + text);
                }
                i++;
            }
            alternatives.add(all);
            return new Condition(alternatives);
        }

        private static List<String> tokenize(String text) {
            ArrayList<String> tokens = new ArrayList<>();
            Matcher matcher = TOKEN.matcher(text);
            int position = 0;
            while (position < text.length()) {
                if (text.substring(position).trim().isEmpty()) break;
                if (!matcher.find(position) || matcher.start() != position) {
                    throw new IllegalArgumentException("cannot read condition at " + position + ": " + text);
                }
                tokens.add(matcher.group().trim());
                position = matcher.end();
            }
            return tokens;
        }

        boolean matches(DictRecord record) {
            if (alternatives.isEmpty()) return true;
            for (List<Comparison> all : alternatives) {
                boolean ok = true;
                for (Comparison comparison : all) {
                    if (!comparison.matches(record)) {
                        ok = false;
                        break;
                    }
                }
                if (ok) return true;
            }
            return false;
        }

        @Nullable
        static Field fieldOf(DictRecord record, String fieldId) {
            if (record.fields == null) return null;
            for (Field field : record.fields) {
                if (fieldId.equals(field.id)) return field;
            }
            return null;
        }

        static boolean isNumeric(Field field) {
            long type = field.dataType & Field.TUNA_DATATYPE_MASK;
            return type == Field.INT || type == Field.FLOAT || type == Field.BOOL;
        }

        static double numberOf(Field field) {
            return (field.dataType & Field.TUNA_DATATYPE_MASK) == Field.FLOAT ? field.floatData : field.intData;
        }

        static String textOf(Field field) {
            if (!isNumeric(field)) return field.strData == null ? "" : field.strData;
            return (field.dataType & Field.TUNA_DATATYPE_MASK) == Field.FLOAT
                    ? Double.toString(field.floatData) : Long.toString(field.intData);
        }

        private static final class Comparison {
            final String field;
            final String operator;
            final boolean literalIsText;
            final String literal;
            @Nullable
            final Pattern likePattern;

            Comparison(String field, String operator, String token) {
                this.field = field;
                this.operator = operator;
                literalIsText = token.startsWith("'");
                literal = literalIsText ? token.substring(1, token.length() - 1).replace("''", "'") : token;
                likePattern = operator.equals("like") ? likeToPattern(literal) : null;
            }

            private static Pattern likeToPattern(String like) {
                StringBuilder regex = new StringBuilder();
                for (char c : like.toCharArray()) {
                    if (c == '%') regex.append(".*");
                    else if (c == '_') regex.append('.');
                    else regex.append(Pattern.quote(String.valueOf(c)));
                }
                return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
            }

            boolean matches(DictRecord record) {
                String value;
                boolean equal;
                if (field.equals("id")) {
                    value = record.id == null ? "" : record.id;
                    equal = value.equals(literal);
                } else {
                    Field recordField = fieldOf(record, field);
                    if (recordField == null) return false;
                    value = textOf(recordField);
                    if (!literalIsText && isNumeric(recordField)) {
                        equal = numberOf(recordField) == Double.parseDouble(literal);
                    } else {
                        equal = value.equals(literal);
                    }
                }
                switch (operator) {
                    case "like":
                        return likePattern.matcher(value).matches();
                    case "=":
                        return equal;
                    default:
                        return !equal;
                }
            }
        }
    }
}
