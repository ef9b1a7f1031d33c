/*
 * Stands in for the mobile operator's REST server (the "online/..." API of the self-care backend)
 * that the app reaches through Retrofit: RestServicesApi, EonService and VoucherService. That
 * server cannot be had here, so this one keeps a small operator in memory, loaded from
 * stubs/server/operator-data.json, and answers from it: it checks passwords and SMS codes, hands
 * out and checks session tokens (header X-Nemesis-Token), and works out balances, allowances,
 * bills and statuses at each call. Only the endpoints written so far exist; anything else is 404.
 */
package operator;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server: an HTTP listener on the loopback interface, the routes of the endpoint groups, and
 * the hooks through which a test sees what a phone or a mailbox would have received.
 *
 * <pre>
 *   OperatorServer server = OperatorServer.start(0);
 *   // point the app's REST base URL at server.baseUrl()
 *   String code = server.lastSmsCode("0888123456");
 *   server.stop();
 * </pre>
 */
public final class OperatorServer {

    /** The header every signed-in call carries the session token in. */
    public static final String TOKEN_HEADER = "X-Nemesis-Token";

    /** System property naming another data file. */
    public static final String DATA_PROPERTY = "operator.data";

    /** The data file, relative to the project root (the working directory of Maven and its tests). */
    public static final String DEFAULT_DATA_FILE = "stubs/server/operator-data.json";

    private static final Pattern SMS_CODE = Pattern.compile("<#>\\s*(\\d+)");
    private static final Pattern RESET_TOKEN = Pattern.compile("[?&]token=([^&\\s]+)");

    private final OperatorState mState;
    private final Router mRouter = new Router();
    private final HttpServer mHttp;
    private final ExecutorService mExecutor;
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<>());

    private OperatorServer(OperatorState state, int port) throws IOException {
        mState = state;
        new StartEndpoints(state).register(mRouter);
        new LoginEndpoints(state).register(mRouter);
        new AccountEndpoints(state).register(mRouter);
        new HomeEndpoints(state).register(mRouter);
        new EventEndpoints(state).register(mRouter);
        new RegistrationEndpoints(state).register(mRouter);
        new ServiceSettingsEndpoints(state).register(mRouter);
        new ProfileEndpoints(state).register(mRouter);
        new ServiceEndpoints(state).register(mRouter);
        new AddOnEndpoints(state).register(mRouter);
        new InvoiceEndpoints(state).register(mRouter);
        new RechargeEndpoints(state).register(mRouter);
        new CareEndpoints(state).register(mRouter);
        new EonEndpoints(state).register(mRouter);

        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mHttp.createContext("/", this::serve);
        mExecutor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "operator-server");
            thread.setDaemon(true);
            return thread;
        });
        mHttp.setExecutor(mExecutor);
        mHttp.start();
        log("Listening at " + baseUrl() + " with data from " + state.mDataFile);
    }

    /**
     * Starts a server on the loopback interface with the data file named by the system property
     * operator.data, else stubs/server/operator-data.json. Port 0 takes a free port.
     */
    public static OperatorServer start(int port) {
        String dataFile = System.getProperty(DATA_PROPERTY);
        return start(port, Paths.get(dataFile != null ? dataFile : DEFAULT_DATA_FILE));
    }

    public static OperatorServer start(int port, Path dataFile) {
        try {
            return new OperatorServer(OperatorState.load(dataFile), port);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot start the operator server with " + dataFile.toAbsolutePath(), e);
        }
    }

    /** The base URL for Retrofit, e.g. "http://127.0.0.1:41234/". */
    public String baseUrl() {
        InetSocketAddress address = mHttp.getAddress();
        String host = address.getAddress().getHostAddress();
        if (host.contains(":")) {
            host = "[" + host + "]";
        }
        return "http://" + host + ":" + address.getPort() + "/";
    }

    public int port() {
        return mHttp.getAddress().getPort();
    }

    public void stop() {
        mHttp.stop(0);
        mExecutor.shutdownNow();
        log("Stopped");
    }

    /** Runs the server alone: {@code java operator.OperatorServer [port] [data file]}. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        OperatorServer server = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.baseUrl());
        new CountDownLatch(1).await();
    }

    // ---- hooks for tests ----------------------------------------------------------------------

    /** The code in the last SMS sent to this number (any written form), or null. */
    public String lastSmsCode(String msisdn) {
        String sms = lastSms(msisdn);
        if (sms == null) {
            return null;
        }
        Matcher matcher = SMS_CODE.matcher(sms);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** The last SMS text sent to this number, or null. */
    public String lastSms(String msisdn) {
        synchronized (mState) {
            return OperatorState.last(mState.mSmsOutbox, OperatorState.normalizeMsisdn(msisdn));
        }
    }

    /** Every SMS sent to this number, oldest first. */
    public List<String> smsSentTo(String msisdn) {
        synchronized (mState) {
            List<String> sent = mState.mSmsOutbox.get(OperatorState.normalizeMsisdn(msisdn));
            return sent == null ? Collections.emptyList() : new ArrayList<>(sent);
        }
    }

    /** The last mail sent to this address (the password-reset link), or null. */
    public String lastMail(String email) {
        synchronized (mState) {
            return OperatorState.last(mState.mMailOutbox, email.toLowerCase(Locale.ROOT));
        }
    }

    /** The token of the last password-reset link mailed to this address, or null. */
    public String lastResetToken(String email) {
        String mail = lastMail(email);
        if (mail == null) {
            return null;
        }
        Matcher matcher = RESET_TOKEN.matcher(mail);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** Moves the server's clock on: SMS codes, sessions, bills and validity dates follow it. */
    public void advanceClock(Duration duration) {
        synchronized (mState) {
            mState.advanceClock(duration.toMillis());
        }
    }

    /**
     * Drops every session token, as an idle time-out would; refresh tokens and MSISDN session ids
     * stay good, so the app can sign in again silently.
     */
    public void expireSessions() {
        synchronized (mState) {
            mState.mSessions.clear();
        }
    }

    /** Sets one language's value of a configurable text ("bg_BG", "en_US"), stamped as changed now. */
    public void setText(String code, String language, String value) {
        synchronized (mState) {
            mState.setText(code, language, value);
        }
    }

    /**
     * Sets one value of the service with this id, as the operator's billing would: e.g. "unbilled"
     * of a postpaid number, "balance" or "validDays" of a prepaid one.
     */
    public void setServiceValue(String serviceId, String key, Number value) {
        synchronized (mState) {
            for (JsonObject customer : mState.customers()) {
                for (JsonObject asset : Json.objects(Json.list(customer, "assets"))) {
                    if (serviceId.equals(Json.str(asset, "serviceId"))) {
                        asset.addProperty(key, value);
                    }
                }
            }
        }
    }

    /** Sets the newest released version for a platform ("ANDROID"). */
    public void setAppVersion(String platform, String version) {
        synchronized (mState) {
            JsonObject versions = Json.child(mState.mData, "appVersions");
            if (versions == null) {
                versions = new JsonObject();
                mState.mData.add("appVersions", versions);
            }
            JsonObject release = Json.child(versions, platform);
            if (release == null) {
                release = new JsonObject();
                versions.add(platform, release);
            }
            release.addProperty("version", version);
        }
    }

    /** The requests served so far, as "METHOD /path?query -> status", oldest first. */
    public List<String> requests() {
        synchronized (mRequests) {
            return new ArrayList<>(mRequests);
        }
    }

    // ---- serving ------------------------------------------------------------------------------

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        URI uri = exchange.getRequestURI();
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Call call = new Call(exchange.getRequestMethod(), uri.getRawPath(), uri.getRawQuery(), exchange.getRequestHeaders(), body);
            synchronized (mState) {
                reply = dispatch(call);
            }
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            reply = Reply.badRequest("Unreadable request: " + e.getMessage());
        } catch (RuntimeException e) {
            log("Failed " + exchange.getRequestMethod() + " " + uri + ": " + e);
            e.printStackTrace();
            reply = Reply.error(500, "Internal error: " + e);
        }
        byte[] bytes = reply.bodyBytes();
        exchange.getResponseHeaders().set("Content-Type", reply.mContentType);
        reply.mHeaders.forEach(exchange.getResponseHeaders()::set);
        exchange.sendResponseHeaders(reply.mStatus, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        String line = exchange.getRequestMethod() + " " + uri + " -> " + reply.mStatus;
        mRequests.add(line);
        log(line);
    }

    private Reply dispatch(Call call) throws IOException {
        Router.Route route = mRouter.find(call);
        if (route == null) {
            return mRouter.knowsPath(call)
                    ? Reply.error(405, "Method " + call.mMethod + " not allowed on " + call.mPath)
                    : Reply.notFound("No endpoint " + call.mMethod + " " + call.mPath);
        }
        for (; route != null; route = mRouter.find(call, route)) {
            if (route.mNeedsSession) {
                call.mSession = mState.session(call.token());
                if (call.mSession == null) {
                    return Reply.unauthorized();
                }
            }
            Reply reply = route.mHandler.handle(call);
            if (reply != null) {
                return reply;
            }
        }
        return Reply.notFound("No endpoint takes " + call.mMethod + " " + call.mPath + " with this request");
    }

    static void log(String message) {
        if (!Boolean.getBoolean("operator.quiet")) {
            System.out.println("[operator] " + message);
        }
    }
}
