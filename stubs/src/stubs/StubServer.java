package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

/**
 * Stand-in for the outside servers the app calls (the IP lookup, the offer wall and coins servers, the maps
 * server and the banner ad server). It is not their code: it answers on 127.0.0.1:80 by host and path, and
 * computes each answer from the request and the small data files in stubs/data.
 */
public class StubServer {
	static final File DATA = new File(System.getProperty("stubs.data", "stubs/data"));
	static final Map<String, Float> balances = new HashMap<String, Float>();
	static final Set<String> paid = new HashSet<String>();
	public static final List<String> requests = new ArrayList<String>();
	static int installRequests = 0;
	public static int adTurn = 0;
	static String[] lastAd;
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		server.createContext("/", StubServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			synchronized (requests) {
				requests.add(host + path);
			}
			if (host.equals("iframe.ip138.com")) {
				ipLookup(ex);
			} else if (host.endsWith("adnetwork.example") || host.endsWith("spendserver.example") || host.endsWith("offers.example")) {
				offerWall(ex, host, path, q);
			} else if (host.equals("ditu.google.cn")) {
				maps(ex, path, q);
			} else if (host.equals("api.banner.example")) {
				banner(ex, path);
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	static void ipLookup(HttpExchange ex) throws IOException {
		String ip = ex.getRemoteAddress().getAddress().getHostAddress();
		String prefix = ip.substring(0, ip.lastIndexOf('.'));
		String place = "未知地区";
		for (String[] row : table("cities.txt", " ")) {
			if (row[0].equals(prefix)) {
				place = row[1];
			}
		}
		String page = "<html>\r\n<body><center>您的IP是：[" + ip + "] 来自：" + place + "</center></body>\r\n</html>\r\n";
		send(ex, 200, "text/html; charset=gb2312", page.getBytes(Charset.forName("GBK")));
	}

	static synchronized void offerWall(HttpExchange ex, String host, String path, Map<String, String> q) throws Exception {
		String secret = null;
		for (String[] row : table("apps.txt", " ")) {
			if (row[0].equals(q.get("app_id"))) {
				secret = row[1];
			}
		}
		String user = q.get("userID");
		String signed = q.get("app_id") + secret + q.get("timestamp") + q.get("udid") + user;
		float balance = balances.containsKey(user) ? balances.get(user) : 0f;
		if (path.equals("/AdPublisherConnect")) {
			xml(ex, "<Success>" + verified(q, signed) + "</Success>");
		} else if (path.equals("/GetAmount")) {
			if (!verified(q, signed)) {
				xml(ex, "<Success>false</Success><ErrorMsg>签名错误</ErrorMsg>");
				return;
			}
			xml(ex, "<Success>true</Success><Amount>" + balance + "</Amount><CurrencyName>金币</CurrencyName>");
		} else if (path.equals("/SpendAmount") || path.equals("/AddAmount")) {
			float amount = Float.parseFloat(q.get("amount"));
			if (!verified(q, q.get("amount") + signed)) {
				xml(ex, "<Success>false</Success><ErrorMsg>签名错误</ErrorMsg>");
			} else if (path.equals("/SpendAmount") && amount > balance) {
				xml(ex, "<Success>false</Success><ErrorMsg>金币不足，当前余额" + balance + "</ErrorMsg>");
			} else {
				balance += path.equals("/SpendAmount") ? -amount : amount;
				balances.put(user, balance);
				xml(ex, "<Success>true</Success><Amount>" + balance + "</Amount><CurrencyName>金币</CurrencyName>");
			}
		} else if (path.equals("/android/AdsOffers")) {
			if (!verified(q, signed)) {
				send(ex, 403, "text/html", "<html><body>签名错误</body></html>".getBytes("UTF-8"));
				return;
			}
			StringBuilder page = new StringBuilder("<html><body><ul>");
			for (String[] offer : table("offers.txt", "\\|")) {
				page.append("<li><a href=\"http://ws1.adnetwork.example/RequestInstall?ad_app_id=").append(offer[0])
						.append("&app_id=").append(q.get("app_id")).append("&userID=").append(user).append("\">")
						.append(offer[1]).append("</a> +").append(offer[5]).append("</li>");
			}
			send(ex, 200, "text/html; charset=utf-8", page.append("</ul></body></html>").toString().getBytes("UTF-8"));
		} else if (path.equals("/RequestInstall")) {
			String[] offer = offer(q.get("ad_app_id"));
			if (offer == null) {
				xml(ex, "<Success>false</Success>");
				return;
			}
			installRequests++;
			xml(ex, "<Success>true</Success><AppUrl>http://" + host + "/apk/" + offer[2] + ".apk</AppUrl><AdAppID>" + offer[0]
					+ "</AdAppID><AppName>" + offer[1] + "</AppName><AppInstallVerifier>" + offer[2]
					+ "</AppInstallVerifier><ActivityVerifier>" + offer[3] + "</ActivityVerifier><InstallRequestID>"
					+ installRequests + "</InstallRequestID><IntervalTime>" + offer[4] + "</IntervalTime>");
		} else if (path.startsWith("/apk/")) {
			String name = path.substring(5);
			byte[] apk = new byte[8192];
			for (int i = 0; i < apk.length; i++) {
				apk[i] = (byte) name.charAt(i % name.length());
			}
			send(ex, 200, "application/vnd.android.package-archive", apk);
		} else if (path.equals("/ActivityFeedback")) {
			String[] offer = offer(q.get("adAppID"));
			String order = user + "/" + q.get("adAppID");
			if (offer == null || !verified(q, q.get("app_id") + q.get("adAppID") + q.get("installRequestID") + secret
					+ q.get("timestamp") + q.get("udid") + user) || !paid.add(order)) {
				xml(ex, "<Success>false</Success><ErrorMsg>已奖励或无效的请求</ErrorMsg>");
				return;
			}
			balance += Float.parseFloat(offer[5]);
			balances.put(user, balance);
			xml(ex, "<Success>true</Success><CurrencyName>金币</CurrencyName><ReceiveAmount>" + offer[5]
					+ "</ReceiveAmount><TotalAmount>" + balance + "</TotalAmount><ServerOrderID>" + paid.size()
					+ "</ServerOrderID><AppID>" + q.get("app_id") + "</AppID>");
		} else {
			send(ex, 404, "text/plain", new byte[0]);
		}
	}

	static void maps(HttpExchange ex, String path, Map<String, String> q) throws Exception {
		if (path.equals("/maps/geo")) {
			String[] at = q.get("q").split(",");
			double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
			String nearest = null;
			double best = Double.MAX_VALUE;
			for (String[] row : table("places.txt", " ")) {
				double d = Math.pow(Double.parseDouble(row[0]) - lat, 2) + Math.pow(Double.parseDouble(row[1]) - lng, 2);
				if (d < best) {
					best = d;
					nearest = row[2];
				}
			}
			send(ex, 200, "text/plain; charset=utf-8", ("200,6," + nearest).getBytes("UTF-8"));
		} else if (path.equals("/staticmap")) {
			String[] size = q.get("size").split("x");
			send(ex, 200, "image/png", png(Integer.parseInt(size[0]), Integer.parseInt(size[1]), new Color(0xE0E8D0)));
		} else {
			send(ex, 404, "text/plain", new byte[0]);
		}
	}

	static synchronized void banner(HttpExchange ex, String path) throws Exception {
		if (path.equals("/ad/req")) {
			List<String[]> ads = table("ads.txt", "\\|");
			String[] ad = ads.get(adTurn++ % ads.size());
			if (ad[0].equals("none")) {
				json(ex, "{\"result\":{\"code\":-1,\"msg\":\"no ad\"}}");
				return;
			}
			lastAd = ad;
			String img = ad.length > 6 && !ad[6].isEmpty() ? "\"img\":\"http://api.banner.example" + ad[6] + "\"," : "";
			json(ex, "{\"result\":{\"code\":0,\"msg\":\"\"},\"data\":{\"adid\":" + ad[0] + ",\"type\":" + ad[1] + ",\"opentype\":"
					+ ad[2] + ",\"text\":\"" + ad[3] + "\",\"sd\":\"" + ad[4] + "\",\"url\":\"" + ad[5] + "\"," + img + "\"rqivsec\":30}}");
		} else if (path.equals("/ad/detail")) {
			if (lastAd == null) {
				json(ex, "{\"result\":{\"code\":-1,\"msg\":\"no ad served\"}}");
				return;
			}
			String details = new String(Files.readAllBytes(new File(DATA, "details.json").toPath()), "UTF-8");
			json(ex, details.replace("${adid}", lastAd[0]).replace("${title}", lastAd[3]).replace("${slogan}", lastAd[4]));
		} else if (path.equals("/ad/event")) {
			json(ex, "{\"result\":{\"code\":0,\"msg\":\"\"}}");
		} else if (path.startsWith("/logo/")) {
			int size = Integer.parseInt(path.replaceAll("\\D", ""));
			send(ex, 200, "image/png", png(size, size, Color.ORANGE));
		} else if (path.startsWith("/img/")) {
			send(ex, 200, "image/png", png(320, 48, new Color(path.hashCode() & 0xFFFFFF)));
		} else if (path.startsWith("/gif/")) {
			send(ex, 200, "image/gif", gif(64, 48, new Color[] {Color.RED, Color.GREEN, Color.BLUE}));
		} else {
			send(ex, 404, "text/plain", new byte[0]);
		}
	}

	static String[] offer(String id) throws IOException {
		for (String[] row : table("offers.txt", "\\|")) {
			if (row[0].equals(id)) {
				return row;
			}
		}
		return null;
	}

	static boolean verified(Map<String, String> q, String signed) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest(signed.getBytes("UTF-8"))) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString().equals(q.get("verifier"));
	}

	static List<String[]> table(String name, String separator) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(new File(DATA, name).toPath(), Charset.forName("UTF-8"))) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				rows.add(line.split(separator, -1));
			}
		}
		return rows;
	}

	static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	static BufferedImage solid(int width, int height, Color color) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		return image;
	}

	static byte[] png(int width, int height, Color color) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(solid(width, height, color), "png", out);
		return out.toByteArray();
	}

	// An animated GIF, one solid frame a colour, each shown for 200 ms
	static byte[] gif(int width, int height, Color[] colors) throws IOException {
		ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageOutputStream stream = ImageIO.createImageOutputStream(out);
		writer.setOutput(stream);
		writer.prepareWriteSequence(null);
		for (Color color : colors) {
			BufferedImage image = solid(width, height, color);
			IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null);
			String format = meta.getNativeMetadataFormatName();
			IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
			IIOMetadataNode control = new IIOMetadataNode("GraphicControlExtension");
			control.setAttribute("disposalMethod", "none");
			control.setAttribute("userInputFlag", "FALSE");
			control.setAttribute("transparentColorFlag", "FALSE");
			control.setAttribute("delayTime", "20");
			control.setAttribute("transparentColorIndex", "0");
			root.appendChild(control);
			meta.setFromTree(format, root);
			writer.writeToSequence(new IIOImage(image, null, meta), null);
		}
		writer.endWriteSequence();
		stream.close();
		return out.toByteArray();
	}

	static void xml(HttpExchange ex, String body) throws IOException {
		send(ex, 200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response>" + body + "</Response>").getBytes("UTF-8"));
	}

	static void json(HttpExchange ex, String body) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", body.getBytes("UTF-8"));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
