// Stand-in for the HTTPS side of the "*.example" hosts: a loopback proxy that answers CONNECT and
// ends each tunnel in an HTTPS server with the stand-in server's handler. Its key, for
// *.adhost.example, is made by the JDK's keytool at first use, and the JVM's HTTPS clients trust it.
package adserver;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

final class TlsTunnel {
	private static SSLContext context;
	private final HttpsServer https;
	private final ServerSocket proxy;
	private final ExecutorService pool = Executors.newCachedThreadPool();

	TlsTunnel(HttpHandler handler) throws IOException {
		https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(context()));
		https.setExecutor(pool);
		https.createContext("/", handler);
		https.start();
		proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		pool.execute(this::accept);
	}

	int port() {
		return proxy.getLocalPort();
	}

	void stop() {
		https.stop(0);
		try {
			proxy.close();
		} catch (IOException e) {
		}
		pool.shutdownNow();
	}

	private static synchronized SSLContext context() throws IOException {
		if (context == null) {
			try {
				File store = File.createTempFile("stub-tls", ".p12");
				store.delete();
				store.deleteOnExit();
				Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
						"-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "stubpass", "-alias", "stub",
						"-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=adhost.example",
						"-ext", "SAN=dns:adhost.example,dns:*.adhost.example").inheritIO().start();
				if (keytool.waitFor() != 0) {
					throw new IOException("keytool failed");
				}
				KeyStore keys = KeyStore.getInstance("PKCS12");
				try (InputStream in = new FileInputStream(store)) {
					keys.load(in, "stubpass".toCharArray());
				}
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(keys, "stubpass".toCharArray());
				KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
				trusted.load(null, null);
				trusted.setCertificateEntry("stub", keys.getCertificate("stub"));
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(trusted);
				context = SSLContext.getInstance("TLS");
				context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
				HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
			} catch (IOException e) {
				throw e;
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
		return context;
	}

	private void accept() {
		while (!proxy.isClosed()) {
			try {
				Socket client = proxy.accept();
				pool.execute(() -> tunnel(client));
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Reads the CONNECT request, answers it and joins the client to the HTTPS server. */
	private void tunnel(Socket client) {
		try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
			InputStream in = c.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
				int b = in.read();
				if (b < 0) {
					return;
				}
				head.write(b);
			}
			if (!head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ")) {
				return;
			}
			c.getOutputStream().write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			pool.execute(() -> pump(server, c));
			pump(c, server);
		} catch (IOException e) {
		}
	}

	private static void pump(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				out.flush();
			}
			to.shutdownOutput();
		} catch (IOException e) {
		}
	}
}
