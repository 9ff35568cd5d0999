package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The stand-in's HTTPS side. Clients send "CONNECT host:port" to the port of the JVM's https.proxyPort
 * setting; for a host:port the stand-in serves, the tunnel goes on to an HTTPS server here that ends
 * TLS with the stand-in's own certificate and answers as {@link StandInServer} does; other hosts get 502.
 * The certificate is made by the JDK's keytool on each start, naming every served host, and put in
 * a trust store (standin.tlsDir, default target/standin-tls/trust.p12) that the tests' javax.net.ssl.trustStore
 * setting names. The JVM's default TLS context, which an HTTPS request made before this start may have
 * set up without that file, is made again from it.
 */
class Tls {
    private static final String PASSWORD = "standin";
    private static final ExecutorService tunnels = Executors.newCachedThreadPool();

    static void start(int port, Set<String> served, java.util.concurrent.Executor executor) throws Exception {
        Path dir = Paths.get(System.getProperty("standin.tlsDir", "target/standin-tls"));
        Files.createDirectories(dir);
        Path keys = dir.resolve("server.p12");
        Path cert = dir.resolve("standin.cer");
        Path trust = dir.resolve("trust.p12");
        Set<String> names = new TreeSet<>();
        for (String hostPort : served) {
            String host = hostPort.substring(0, hostPort.lastIndexOf(':'));
            names.add((host.matches("[0-9.]+") ? "ip:" : "dns:") + host);
        }
        for (Path file : new Path[] {keys, cert, trust}) {
            Files.deleteIfExists(file);
        }
        keytool("-genkeypair", "-keystore", keys.toString(), "-storetype", "PKCS12", "-storepass", PASSWORD,
                "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stand-in", "-ext", "SAN=" + String.join(",", names));
        keytool("-exportcert", "-keystore", keys.toString(), "-storepass", PASSWORD, "-alias", "standin",
                "-file", cert.toString());
        keytool("-importcert", "-noprompt", "-keystore", trust.toString(), "-storetype", "PKCS12",
                "-storepass", PASSWORD, "-alias", "standin", "-file", cert.toString());

        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(trust)) {
            trusted.load(in, PASSWORD.toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext clients = SSLContext.getInstance("TLS");
        clients.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(clients);
        HttpsURLConnection.setDefaultSSLSocketFactory(clients.getSocketFactory());
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StandInServer::handle);
        https.setExecutor(executor);
        https.start();

        ServerSocket proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        tunnels.execute(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    tunnels.execute(() -> tunnel(client, served, https.getAddress().getPort()));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool " + args[0] + ": " + output);
        }
    }

    /** Answers one CONNECT and, for a served host, copies bytes both ways until either side closes. */
    private static void tunnel(Socket client, Set<String> served, int httpsPort) {
        try (Socket in = client) {
            String request = readHead(in.getInputStream());
            String[] line = request.split("\r\n", 2)[0].split(" ");
            OutputStream toClient = in.getOutputStream();
            if (line.length < 2 || !line[0].equals("CONNECT") || !served.contains(line[1])) {
                toClient.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            try (Socket out = new Socket(InetAddress.getLoopbackAddress(), httpsPort)) {
                toClient.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                toClient.flush();
                tunnels.execute(() -> copy(out, in));
                copy(in, out);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // either side closed
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            head.write(b);
            String text = head.toString(StandardCharsets.ISO_8859_1);
            if (text.endsWith("\r\n\r\n")) {
                return text;
            }
        }
        return head.toString(StandardCharsets.ISO_8859_1);
    }
}
