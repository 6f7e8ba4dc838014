// Stand-in for the app's backend (trans-api / service / api-host / cert-server / platform and image hosts), which
// can't be had here: own code, a small working HTTPS server inside the test JVM, reached through the hosts file and
// trust store the build makes (tls-setup.sh); nothing in the app changes to reach it.
package com.gardatra.mobile.android.trueme.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One HTTPS server on port 443 of the address the backend host names resolve to (tls-setup.sh), one per JVM, for every host name the app uses (the certificate in
 * target/tls/server.p12 lists them all). It serves POST /api/Trans/get, getV2 and getV3 (StandInProcesses),
 * GET /api/Certs/get and /&lt;name&gt;-&lt;type&gt;.crt (the certificate whose key unwraps the requests) and
 * GET /getImage/&lt;id&gt;/ss (a placeholder logo as a base64 data URL, for ids the store knows). State starts from
 * stubs/server/seed.json. Paths are relative to the working directory (the project root under Maven).
 */
public final class BackendStandIn {
    private static HttpsServer server;
    private static StandInStore store;

    private BackendStandIn() {
    }

    /** Starts the server unless it already runs in this JVM (also when called from another Robolectric sandbox). */
    public static void start() {
        jvmWide("startHere", "");
    }

    /** The last OTP sent to a mobile number (with or without country code) or an e-mail address; null if none. */
    public static String lastOtp(String mobileOrEmail) {
        return (String) jvmWide("lastOtpHere", mobileOrEmail);
    }

    /**
     * Robolectric loads test classes once per sandbox; the copy the system class loader holds is the one JVM-wide
     * instance, so calls go there when that loader can see this class.
     */
    private static Object jvmWide(String method, String arg) {
        try {
            Class<?> shared = Class.forName(BackendStandIn.class.getName(), true, ClassLoader.getSystemClassLoader());
            if (shared != BackendStandIn.class) {
                return shared.getMethod(method, String.class).invoke(null, arg);
            }
        } catch (ClassNotFoundException e) {
            // not on the system class path: this copy is the only one
        } catch (ReflectiveOperationException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        }
        return method.equals("startHere") ? startHere(arg) : lastOtpHere(arg);
    }

    /** Internal: start() in the JVM-wide copy. */
    public static synchronized String startHere(String unused) {
        if (server != null) {
            return null;
        }
        try {
            Path tls = Paths.get("target", "tls", "server.p12");
            StandInCrypto crypto = new StandInCrypto(tls, "changeit");
            store = new StandInStore(Paths.get("stubs", "server", "seed.json"));
            StandInProcesses processes = new StandInProcesses(store, crypto);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(crypto.keyStore, crypto.password);
            // Conscrypt, not the JDK's TLS: Robolectric puts Conscrypt first among the providers, which breaks SunJSSE.
            SSLContext ssl = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("trans-api.example"), 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            s.createContext("/", exchange -> serve(exchange, crypto, processes));
            // Started from a daemon thread so the server's dispatcher thread is a daemon too and never holds the JVM.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            log("listening on " + s.getAddress() + ", certificate " + crypto.certName);
            return null;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in could not start (needs target/tls from tls-setup.sh and port 443)", e);
        }
    }

    /** Internal: lastOtp() in the JVM-wide copy. */
    public static String lastOtpHere(String mobileOrEmail) {
        if (store == null) {
            return null;
        }
        synchronized (store) {
            return store.lastOtp(mobileOrEmail);
        }
    }

    static void log(String line) {
        System.out.println("[backend stand-in] " + line);
    }

    private static void serve(HttpExchange ex, StandInCrypto crypto, StandInProcesses processes) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (method.equals("POST") && path.matches("/api/Trans/get(V2|V3)?")) {
                reply(ex, 200, "application/json; charset=utf-8", processes.answer(path, body));
            } else if (method.equals("GET") && path.equals("/api/Certs/get")) {
                reply(ex, 200, "application/json; charset=utf-8",
                        "{\"certs\":[{\"data\":{\"fileName\":\"" + crypto.certName + "\",\"fileType\":\"" + crypto.certType + "\"}}]}");
            } else if (method.equals("GET") && path.equals("/" + crypto.certName + "-" + crypto.certType + ".crt")) {
                reply(ex, 200, "application/x-pem-file", crypto.certificatePem());
            } else if (method.equals("GET") && path.matches("/getImage/[^/]+/ss") && known(path.split("/")[2])) {
                reply(ex, 200, "text/plain; charset=utf-8", "data:image/png;base64," + Base64.getEncoder().encodeToString(placeholderPng(path.split("/")[2])));
            } else {
                reply(ex, 404, "text/plain; charset=utf-8", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
    }

    /** Logos and pictures exist for the organisation, its locations and the users. */
    private static boolean known(String id) {
        synchronized (store) {
            return id.equals(StandInStore.str(store.org, "id")) || store.location(id) != null || store.users.containsKey(id);
        }
    }

    /** A 64x64 PNG filled with a colour taken from the id, so each logo differs. */
    static byte[] placeholderPng(String id) throws IOException {
        int rgb = (id.hashCode() & 0x7f7f7f) + 0x404040;
        int size = 64;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
