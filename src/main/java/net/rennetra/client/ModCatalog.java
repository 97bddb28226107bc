package net.rennetra.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;

/**
 * The mod list shown inside the game.
 *
 * <p>A snapshot of the list is bundled with the client; once per game session
 * the online copy is fetched and, if it yields any entries, replaces it.</p>
 *
 * <p>Every download URL must start with {@code https://cdn.modrinth.com/} and
 * every file name must be a plain file name, never a path. Entries that break
 * these rules are dropped.</p>
 *
 * <p>Turning a mod on or off only takes effect after a restart. Nothing is
 * installed or removed except on request.</p>
 */
public final class ModCatalog {
	private static final String REMOTE =
			"https://catalog-host.example/client/catalog.json";
	private static final String ALLOWED_HOST = "https://cdn.modrinth.com/";

	public record FileRef(String folder, String file, String url, String sha512) {}
	public record Entry(
			String id,
			String type,
			String name,
			String description,
			List<FileRef> files
			) {
		public boolean isMod() {
			return "mod".equals(type);
		}
	}

	private static ModCatalog instance;

	private volatile List<Entry> mods = List.of();
	private final Set<String> busy = ConcurrentHashMap.newKeySet();
	private final Set<Path> pendingRemoval = ConcurrentHashMap.newKeySet();
	private volatile boolean restartNeeded;
	private volatile String lastError;
	private boolean remoteTried;
	private boolean hookAdded;

	private final HttpClient http = HttpClient.newBuilder()
			.followRedirects(HttpClient.Redirect.NORMAL)
			.connectTimeout(Duration.ofSeconds(8))
			.build();

	public static synchronized ModCatalog get() {
		if (instance == null) {
			instance = new ModCatalog();
			try (InputStream in = ModCatalog.class.getResourceAsStream("/assets/koveraclient/catalog.json")) {
				if (in != null) {
					instance.mods = parse(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
				}
			} catch (Exception e) {
				System.err.println("[Kovera Client] Could not read the built-in mod list: " + e);
			}
		}
		return instance;
	}

	public List<Entry> mods() {
		return mods;
	}

	public boolean busy(Entry entry) {
		return busy.contains(entry.id());
	}

	/** True once something was enabled or disabled that only a restart can apply. */
	public boolean restartNeeded() {
		return restartNeeded;
	}

	/** The last failure message, or null. Reading it clears it. */
	public String takeError() {
		String e = lastError;
		lastError = null;
		return e;
	}

	private static Path dir(FileRef ref) {
		return Minecraft.getInstance().gameDirectory.toPath().resolve(ref.folder());
	}

	/** Present and not scheduled for removal. */
	public boolean installed(Entry entry) {
		for (FileRef ref : entry.files()) {
			Path path = dir(ref).resolve(ref.file());
			if (!Files.exists(path) || pendingRemoval.contains(path)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Downloads whatever is missing. Everything is verified against its pinned
	 * hash before it is moved into place.
	 *
	 * <p>A file that already exists is trusted and not checked again.</p>
	 */
	public void enable(Entry entry, Runnable done) {
		if (!busy.add(entry.id())) {
			return;
		}
		Thread thread = new Thread(() -> {
			try {
				for (FileRef ref : entry.files()) {
					Files.createDirectories(dir(ref));
					Path target = dir(ref).resolve(ref.file());
					// Turning a mod on again before it could be removed: the
					// file is still there, so it only has to stop being
					// scheduled for removal.
					pendingRemoval.remove(target);
					if (Files.exists(target)) {
						continue;
					}
					Path tmp = dir(ref).resolve(ref.file() + ".kovera-download");
					HttpRequest request = HttpRequest.newBuilder(URI.create(ref.url()))
							.timeout(Duration.ofMinutes(2))
							.header("User-Agent", "KoveraClient (client-site.example)")
							.build();
					HttpResponse<Path> response =
							http.send(request, HttpResponse.BodyHandlers.ofFile(tmp));
					if (response.statusCode() != 200) {
						Files.deleteIfExists(tmp);
						throw new Exception("download failed (" + response.statusCode() + ")");
					}
					if (!sha512(tmp).equalsIgnoreCase(ref.sha512())) {
						Files.deleteIfExists(tmp);
						throw new Exception("file check failed");
					}
					Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING);
				}
				// A jar that just arrived cannot be loaded into this session.
				if (entry.isMod()) {
					restartNeeded = true;
				}
			} catch (Exception e) {
				lastError = "Couldn't turn on " + entry.name() + ": " + e.getMessage();
				System.err.println("[Kovera Client] " + lastError);
			} finally {
				busy.remove(entry.id());
				Minecraft.getInstance().execute(done);
			}
		}, "Kovera Mods download");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Removes the entry's files, except those another installed entry still
	 * needs.
	 *
	 * <p>A file that cannot be deleted now is marked for removal and deleted
	 * when the game shuts down.</p>
	 */
	public void disable(Entry entry) {
		Set<String> keep = new LinkedHashSet<>();
		for (Entry other : mods) {
			if (other == entry || !installed(other)) {
				continue;
			}
			for (FileRef ref : other.files()) {
				keep.add(ref.folder() + "/" + ref.file());
			}
		}
		for (FileRef ref : entry.files()) {
			if (keep.contains(ref.folder() + "/" + ref.file())) {
				continue;
			}
			Path path = dir(ref).resolve(ref.file());
			try {
				Files.deleteIfExists(path);
			} catch (Exception e) {
				pendingRemoval.add(path);
				addShutdownCleanup();
			}
		}
		if (entry.isMod()) {
			restartNeeded = true;
		}
	}

	private synchronized void addShutdownCleanup() {
		if (hookAdded) {
			return;
		}
		hookAdded = true;
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			if (pendingRemoval.isEmpty()) {
				return;
			}
			// The game is going down, so the file is free by the time this
			// runs; the short wait lets the process actually finish first.
			StringBuilder command = new StringBuilder("ping -n 4 127.0.0.1 >nul");
			for (Path path : pendingRemoval) {
				command.append(" & del /f /q \"").append(path.toAbsolutePath()).append('"');
			}
			try {
				new ProcessBuilder("cmd.exe", "/c", command.toString()).start();
			} catch (Exception ignored) {
			}
		}, "Kovera Mods cleanup"));
	}

	/** Once per session, and only replaces the built-in list if the new one has entries. */
	public void refreshRemote(Runnable done) {
		synchronized (this) {
			if (remoteTried) {
				return;
			}
			remoteTried = true;
		}
		Thread thread = new Thread(() -> {
			try {
				HttpRequest request = HttpRequest.newBuilder(URI.create(REMOTE))
						.timeout(Duration.ofSeconds(6))
						.header("User-Agent", "KoveraClient (client-site.example)")
						.build();
				HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString());
				if (response.statusCode() != 200) {
					return;
				}
				List<Entry> fresh = parse(JsonParser.parseString(response.body()));
				if (!fresh.isEmpty()) {
					mods = fresh;
					Minecraft.getInstance().execute(done);
				}
			} catch (Exception ignored) {
			}
		}, "Kovera Mods list");
		thread.setDaemon(true);
		thread.start();
	}

	private static List<Entry> parse(JsonElement element) {
		List<Entry> entries = new ArrayList<>();
		JsonObject root = element.getAsJsonObject();
		if (root.get("format").getAsInt() != 1) {
			return entries;
		}
		if (root.has("minecraft") && !root.get("minecraft").getAsString().equals("26.3")) {
			return entries;
		}

		for (JsonElement m : root.getAsJsonArray("mods")) {
			JsonObject mod = m.getAsJsonObject();
			List<FileRef> files = new ArrayList<>();
			boolean reject = false;

			for (JsonElement f : mod.getAsJsonArray("files")) {
				JsonObject file = f.getAsJsonObject();
				String fileName = file.get("file").getAsString();
				String url = file.get("url").getAsString();
				String folder = file.has("folder") ? file.get("folder").getAsString() : "mods";
				String expectedExtension = folder.equals("mods") ? ".jar" : ".zip";

				if (!folder.equals("mods") && !folder.equals("resourcepacks") && !folder.equals("shaderpacks")) {
					reject = true;
					break;
				}
				if (!url.startsWith(ALLOWED_HOST)
						|| !fileName.toLowerCase(Locale.ROOT).endsWith(expectedExtension)
						|| fileName.contains("/") || fileName.contains("\\") || fileName.contains("..")) {
					reject = true;
					break;
				}
				files.add(new FileRef(folder, fileName, url, file.get("sha512").getAsString()));
			}

			if (reject || files.isEmpty()) {
				continue;
			}
			entries.add(new Entry(
					mod.get("id").getAsString(),
					mod.has("type") ? mod.get("type").getAsString() : "mod",
					mod.get("name").getAsString(),
					mod.get("description").getAsString(),
					List.copyOf(files)
			));
		}
		return List.copyOf(entries);
	}

	private static String sha512(Path file) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("SHA-512");
		try (InputStream in = Files.newInputStream(file)) {
			byte[] buffer = new byte[65536];
			int read;
			while ((read = in.read(buffer)) > 0) {
				digest.update(buffer, 0, read);
			}
		}
		return HexFormat.of().formatHex(digest.digest());
	}
}
